/*
 * Mutable bean that pairs two int identifiers, userzan_id and beizan_id, with a User object in
 * zan_id, each exposed through a getter and setter.
 */
package com.hn.model;

/**
 * 点赞类
 */
public class Userzan {
	
	private int userzan_id;
	private int beizan_id;
	/**
	 * A User reference rather than an int, unlike the other two fields.
	 */
	private User zan_id;
	public int getUserzan_id() {
		return userzan_id;
	}
	public void setUserzan_id(int userzan_id) {
		this.userzan_id = userzan_id;
	}
	public int getBeizan_id() {
		return beizan_id;
	}
	public void setBeizan_id(int beizan_id) {
		this.beizan_id = beizan_id;
	}
	
	public User getZan_id() {
		return zan_id;
	}
	public void setZan_id(User zan_id) {
		this.zan_id = zan_id;
	}
}
