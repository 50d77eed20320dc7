/*
 * Mutable sign-in record for one User, holding a flag, a date String and a day count with plain
 * accessors.
 */
package com.hn.model;

// 用户登入签到
public class UserState {

	private int id;
	// 1已签到,0未签到
	private int userstate_sign;
	// 日期(yyyy-MM-dd)
	private String userstate_date;
	// 当前签到的天数
	private int userstate_day;
	// 当前登入用户
	private User user;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUserstate_sign() {
		return userstate_sign;
	}

	/**
	 * Any int is stored; nothing limits it to 0 or 1.
	 */
	public void setUserstate_sign(int userstate_sign) {
		this.userstate_sign = userstate_sign;
	}

	public int getUserstate_day() {
		return userstate_day;
	}

	/**
	 * Only stores the count; nothing here increments it or resets it when the date changes.
	 */
	public void setUserstate_day(int userstate_day) {
		this.userstate_day = userstate_day;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getUserstate_date() {
		return userstate_date;
	}

	public void setUserstate_date(String userstate_date) {
		this.userstate_date = userstate_date;
	}

	
	
}
