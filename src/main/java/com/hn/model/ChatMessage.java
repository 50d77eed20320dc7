/*
 * Mutable model for one chat line, shared by MessageDB, MyReceiver and the chat list adapter. The
 * date defaults to the moment the object is built, so a message created without setDate carries
 * that time. MessageDB also substitutes the current time when the date has been set to null.
 */
package com.hn.model;

import java.util.Date;

/**
 * 一条聊天消息（存于message.db）
 */
public class ChatMessage {

	private boolean coming;// true：对方发来的，false：自己发出的
	private String message;
	private String userId;// 对方id
	private String nickname;
	private String icon;
	/**
	 * Only matters for incoming messages; MessageDB stores outgoing ones as read regardless of
	 * this value.
	 */
	private boolean readed;
	private Date date = new Date();

	public boolean isComing() {
		return coming;
	}

	public void setComing(boolean coming) {
		this.coming = coming;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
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

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public boolean isReaded() {
		return readed;
	}

	public void setReaded(boolean readed) {
		this.readed = readed;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}
}
