/*
 * Carries one pushed message from MyReceiver to each registered listener. It is built from the
 * push text and the sender JSON and is never changed after construction. Nickname and head icon
 * come straight from optString, so they may be empty strings.
 */
package com.hn.model;

/**
 * 推送来的聊天消息，交给MyReceiver的监听者
 */
public class Messages {

	private String user_id;// 发送人id
	private String nickname;
	private String headIcon;
	private String message;

	public Messages(String user_id, String nickname, String headIcon, String message) {
		this.user_id = user_id;
		this.nickname = nickname;
		this.headIcon = headIcon;
		this.message = message;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getHeadIcon() {
		return headIcon;
	}

	public String getMessage() {
		return message;
	}
}
