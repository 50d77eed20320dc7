/*
 * Plain mutable record for one stored picture: an int id, the picture path, the User it belongs to
 * and an int check_id, each read and written only through its getter and setter.
 */
package com.hn.model;

public class Userphoto {
	
	private int id;
	private String userphoto_path;//图片路径
	/**
	 * Holds a whole User object, not a numeric key, despite the field name.
	 */
	private User user_id;
	private int check_id;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getUserphoto_path() {
		return userphoto_path;
	}
	public void setUserphoto_path(String userphoto_path) {
		this.userphoto_path = userphoto_path;
	}
	
	public User getUser_id() {
		return user_id;
	}
	public void setUser_id(User user_id) {
		this.user_id = user_id;
	}
	public int getCheck_id() {
		return check_id;
	}
	public void setCheck_id(int check_id) {
		this.check_id = check_id;
	}
	
}
