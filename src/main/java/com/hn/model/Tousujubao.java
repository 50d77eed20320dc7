package com.hn.model;

/**
 * 投诉举报
 * @ClassName: Tousujubao 
 */
public class Tousujubao {

	/**
	 * 
	* @Fields id : (主键)
	 */
	private int id;
	/**
	 * 
	* @Fields user_id : 用户id
	 */
	private User user_id;
	/**
	 * 
	* @Fields userphoto_path : 举报图片
	 */
	private String userphoto_path;
	
	/**
	 * 
	* @Fields check_id : (0未处理 1处理中 ...)
	 */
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
	/**
	 * Holds a User object despite the name.
	 */
	public User getUser_id() {
		return user_id;
	}
	public void setUser_id(User user_id) {
		this.user_id = user_id;
	}
	/**
	 * A new object starts at 0, which the field note gives as the unprocessed state.
	 */
	public int getCheck_id() {
		return check_id;
	}
	public void setCheck_id(int check_id) {
		this.check_id = check_id;
	}
	
	
	
	
}
