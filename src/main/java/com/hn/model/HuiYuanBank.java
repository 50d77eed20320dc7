/*
 * Flat, mutable row that gathers profile, sign-in, currency and membership values in one object
 * without referencing User or Member, so the caller sets every value as a copy. Each getter and
 * setter passes its field through with no checks.
 */
package com.hn.model;

public class HuiYuanBank {

	private int id;
	private String user_mobile;
	private String user_name;
	/**
	 * Age is a String, as in User, so no numeric range applies here.
	 */
	private String user_age;
	private String user_sex;
	private String members;
	/**
	 * Same names and int types as the sign-in fields in UserState; nothing here keeps the two in
	 * step.
	 */
	private int userstate_sign;
	private int userstate_day;
	/**
	 * Dates are free-form Strings; no format is enforced.
	 */
	private String date;
	/**
	 * Gold and jindou are Strings, matching Currency, so any arithmetic on them needs parsing
	 * first.
	 */
	private String gold;
	private String jindou;
	/**
	 * int key with the same name as Member.member_id.
	 */
	private int member_id;
	private int vipdatenum;
	private String kaitong_date;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUser_mobile() {
		return user_mobile;
	}

	public void setUser_mobile(String user_mobile) {
		this.user_mobile = user_mobile;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_age() {
		return user_age;
	}

	public void setUser_age(String user_age) {
		this.user_age = user_age;
	}

	public String getUser_sex() {
		return user_sex;
	}

	public void setUser_sex(String user_sex) {
		this.user_sex = user_sex;
	}

	public String getMembers() {
		return members;
	}

	public void setMembers(String members) {
		this.members = members;
	}

	public int getUserstate_sign() {
		return userstate_sign;
	}

	public void setUserstate_sign(int userstate_sign) {
		this.userstate_sign = userstate_sign;
	}

	public int getUserstate_day() {
		return userstate_day;
	}

	public void setUserstate_day(int userstate_day) {
		this.userstate_day = userstate_day;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getGold() {
		return gold;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public String getJindou() {
		return jindou;
	}

	public void setJindou(String jindou) {
		this.jindou = jindou;
	}

	public int getMember_id() {
		return member_id;
	}

	public void setMember_id(int member_id) {
		this.member_id = member_id;
	}

	public int getVipdatenum() {
		return vipdatenum;
	}

	public void setVipdatenum(int vipdatenum) {
		this.vipdatenum = vipdatenum;
	}

	public String getKaitong_date() {
		return kaitong_date;
	}

	public void setKaitong_date(String kaitong_date) {
		this.kaitong_date = kaitong_date;
	}

}
