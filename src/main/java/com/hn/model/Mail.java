/*
 * Mutable message record that names its user by a bare int id. It shares field names with MailRead
 * but differs in shape: user_id is an int here and a User there, and this class carries a title
 * String but no int sender key.
 */
package com.hn.model;

public class Mail {

	private int read_id;
	// 用户id
	private int user_id;
	// 发送时间
	private String mailRead_date;
	// 标题
	private String mailRead_name;
	// 内容
	private String mailRead_content;
	// 是否已读
	private int mailRead_yes;
    // 客服key值
	private String kf_key;
	/**
	 * Separate from read_id; the class keeps both ints without linking them.
	 */
	private int mailRead_id;

	public String getMailRead_name() {
		return mailRead_name;
	}

	public void setMailRead_name(String mailRead_name) {
		this.mailRead_name = mailRead_name;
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

	public String getMailRead_date() {
		return mailRead_date;
	}

	public void setMailRead_date(String mailRead_date) {
		this.mailRead_date = mailRead_date;
	}

	public int getMailRead_yes() {
		return mailRead_yes;
	}

	/**
	 * Any int is stored; nothing limits the flag to two values.
	 */
	public void setMailRead_yes(int mailRead_yes) {
		this.mailRead_yes = mailRead_yes;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public int getMailRead_id() {
		return mailRead_id;
	}

	public void setMailRead_id(int mailRead_id) {
		this.mailRead_id = mailRead_id;
	}

	public String getKf_key() {
		return kf_key;
	}

	public void setKf_key(String kf_key) {
		this.kf_key = kf_key;
	}
	

}
