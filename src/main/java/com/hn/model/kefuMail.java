/*
 * Mutable record for one mail item: its own id, two more int identifiers, the text content and a
 * sent value. No setter checks or converts what it is given.
 */
package com.hn.model;

public class kefuMail {
	private int mailRead_id;
	private String mailRead_content;
	private int read_id;
	private int user_id;
	/**
	 * Kept as a String rather than a boolean or timestamp, so this class fixes no format for it.
	 */
	private String sent;
	public int getMailRead_id() {
		return mailRead_id;
	}
	public void setMailRead_id(int mailRead_id) {
		this.mailRead_id = mailRead_id;
	}
	public String getMailRead_content() {
		return mailRead_content;
	}
	public void setMailRead_content(String mailRead_content) {
		this.mailRead_content = mailRead_content;
	}
	public int getRead_id() {
		return read_id;
	}
	public void setRead_id(int read_id) {
		this.read_id = read_id;
	}
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public String getSent() {
		return sent;
	}
	public void setSent(String sent) {
		this.sent = sent;
	}
}
