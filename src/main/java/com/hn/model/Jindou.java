/*
 * Mutable entry with the same field layout as Jinbi under jd_ names, holding the amounts as ints
 * and the date as a String.
 */
package com.hn.model;

public class Jindou {

	/**
	 * Key of the entry itself, separate from jd_user_id.
	 */
	private int jd_id;
	// 用户名id
	private int jd_user_id;
	// 操作时间
	private String jd_date;
	// 加了数量
	private int jd_up;
	// 扣了数量
	private int jd_down;
	// 说明
	private String jd_remember;

	

	public int getJd_id() {
		return jd_id;
	}

	public void setJd_id(int jd_id) {
		this.jd_id = jd_id;
	}

	public int getJd_user_id() {
		return jd_user_id;
	}

	public void setJd_user_id(int jd_user_id) {
		this.jd_user_id = jd_user_id;
	}

	public String getJd_date() {
		return jd_date;
	}

	/**
	 * Stores the String as given; no date format is checked.
	 */
	public void setJd_date(String jd_date) {
		this.jd_date = jd_date;
	}

	public int getJd_up() {
		return jd_up;
	}

	public void setJd_up(int jd_up) {
		this.jd_up = jd_up;
	}

	public int getJd_down() {
		return jd_down;
	}

	/**
	 * Replaces the stored amount.
	 */
	public void setJd_down(int jd_down) {
		this.jd_down = jd_down;
	}

	public String getJd_remember() {
		return jd_remember;
	}

	public void setJd_remember(String jd_remember) {
		this.jd_remember = jd_remember;
	}

}
