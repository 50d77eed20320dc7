/*
 * Mutable message record that holds its user as a full User object, beside content and date
 * Strings, an int read flag, an int sender key and a String kf_key.
 */
package com.hn.model;

public class MailRead {

	private int mailRead_id;
	// 用户id
	private User user_id;
	// 内容
	private String mailRead_content;
	// 发送时间
	private String mailRead_date;
	/**
	 * Separate from mailRead_id; nothing here keeps the two in step.
	 */
	private int read_id;
	// 是否已读
	private int mailRead_yes;
	// 发送邮件人的的key值
	private int mailRead_key;
    // 客服key值
	private String kf_key;
	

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

	/**
	 * Returns a User, not a number; the numeric id needs getId() on it, after a null check.
	 */
	public User getUser_id() {
		return user_id;
	}

	public void setUser_id(User user_id) {
		this.user_id = user_id;
	}

	public int getMailRead_yes() {
		return mailRead_yes;
	}

	public void setMailRead_yes(int mailRead_yes) {
		this.mailRead_yes = mailRead_yes;
	}

	public String getMailRead_date() {
		return mailRead_date;
	}

	public void setMailRead_date(String mailRead_date) {
		this.mailRead_date = mailRead_date;
	}

	public int getRead_id() {
		return read_id;
	}

	public void setRead_id(int read_id) {
		this.read_id = read_id;
	}

	public int getMailRead_key() {
		return mailRead_key;
	}

	/**
	 * This key is an int while kf_key is a String, so the two keys cannot be compared directly.
	 */
	public void setMailRead_key(int mailRead_key) {
		this.mailRead_key = mailRead_key;
	}

	public String getKf_key() {
		return kf_key;
	}

	public void setKf_key(String kf_key) {
		this.kf_key = kf_key;
	}
	


}
