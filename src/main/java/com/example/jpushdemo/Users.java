/*
 * Holds one chat peer as stored in user.db: id, nickname, avatar address and robot flag. The
 * no-argument constructor plus setUserId serve UserDB's fallback for unknown ids. The other fields
 * are set only through the four-argument constructor.
 */
package com.example.jpushdemo;

/**
 * 聊天对象（存于user.db）
 */
public class Users {

	private String userId;
	private String nickname;
	private String headIcon;
	private String robot;// "1"会员 "0"客服号

	public Users() {
	}

	public Users(String userId, String nickname, String headIcon, String robot) {
		this.userId = userId;
		this.nickname = nickname;
		this.headIcon = headIcon;
		this.robot = robot;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickname() {
		return nickname;
	}

	public String getHeadIcon() {
		return headIcon;
	}

	public String getRobot() {
		return robot;
	}

	@Override
	public String toString() {
		return "Users [userId=" + userId + ", nickname=" + nickname
				+ ", headIcon=" + headIcon + ", robot=" + robot + "]";
	}
}
