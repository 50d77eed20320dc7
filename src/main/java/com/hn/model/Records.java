/*
 * Mutable holder linking a User object to one content String under an int key, with no logic.
 */
package com.hn.model;

// 历史记录
public class Records {
	private int records_id;
	//关联用户编号
	private User user;
	//浏览记录
	private String records_content;
	public int getRecords_id() {
		return records_id;
	}
	public void setRecords_id(int records_id) {
		this.records_id = records_id;
	}
	
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public String getRecords_content() {
		return records_content;
	}
	/**
	 * Replaces the whole String; nothing appends to it.
	 */
	public void setRecords_content(String records_content) {
		this.records_content = records_content;
	}
	
}
