/*
 * Mutable set of match criteria for one User, all held as Strings, with pass-through accessors and
 * no range or format checks.
 */
package com.hn.model;

// 匹配条件
public class Userlike {
	/**
	 * Key of the record itself, separate from the User held in user_id.
	 */
	private int id;
	// 查找地区
	private String user_area_like;
	// 年龄(开始年龄user_age1_like)
	private String user_age_like;
	// 身高(开始身高user_height1_like)
	private String user_height_like;
	// 学历
	private String user_xueli_like;
	// 最小体重
	private String user_weight1_like;
	// 最大体重
	private String user_weight2_like;
	// 开始身高
	private String user_height1_like;
	// 开始年龄
	private String user_age1_like;
	// 用户id
	private User user_id;

	public String getUser_xueli_like() {
		return user_xueli_like;
	}

	public void setUser_xueli_like(String user_xueli_like) {
		this.user_xueli_like = user_xueli_like;
	}

	public String getUser_weight1_like() {
		return user_weight1_like;
	}

	/**
	 * Minimum and maximum weight are independent Strings; nothing checks that both parse as
	 * numbers or that the minimum is not above the maximum.
	 */
	public void setUser_weight1_like(String user_weight1_like) {
		this.user_weight1_like = user_weight1_like;
	}

	public String getUser_weight2_like() {
		return user_weight2_like;
	}

	public void setUser_weight2_like(String user_weight2_like) {
		this.user_weight2_like = user_weight2_like;
	}

	public String getUser_height1_like() {
		return user_height1_like;
	}

	/**
	 * Pairs with user_height_like in the same way the age fields pair with user_age_like; no
	 * ordering is enforced between either pair.
	 */
	public void setUser_height1_like(String user_height1_like) {
		this.user_height1_like = user_height1_like;
	}

	/**
	 * Returns a User object despite the _id name; it is null until set.
	 */
	public User getUser_id() {
		return user_id;
	}

	public void setUser_id(User user_id) {
		this.user_id = user_id;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Stored as one String exactly as given.
	 */
	public String getUser_area_like() {
		return user_area_like;
	}

	public void setUser_area_like(String user_area_like) {
		this.user_area_like = user_area_like;
	}

	public String getUser_age_like() {
		return user_age_like;
	}

	public void setUser_age_like(String user_age_like) {
		this.user_age_like = user_age_like;
	}

	public String getUser_height_like() {
		return user_height_like;
	}

	public void setUser_height_like(String user_height_like) {
		this.user_height_like = user_height_like;
	}

	public String getUser_age1_like() {
		return user_age1_like;
	}

	public void setUser_age1_like(String user_age1_like) {
		this.user_age1_like = user_age1_like;
	}

	
}
