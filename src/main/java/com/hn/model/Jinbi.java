/*
 * Mutable entry shaped like Jifen and Jindou: its own key, a bare int user id, a date String, two
 * separate int amounts and a note.
 */
package com.hn.model;

public class Jinbi {

	/**
	 * Key of the entry itself, distinct from jb_user_id; it is 0 until set.
	 */
	private int jb_id;
	// 用户名id
	private int jb_user_id;
	// 操作时间
	private String jb_date;
	// 加了数量
	private int jb_up;
	// 扣了数量
	private int jb_down;
	// 说明
	private String jb_remember;

	public int getJb_id() {
		return jb_id;
	}

	public void setJb_id(int jb_id) {
		this.jb_id = jb_id;
	}

	public int getJb_user_id() {
		return jb_user_id;
	}

	public void setJb_user_id(int jb_user_id) {
		this.jb_user_id = jb_user_id;
	}

	public String getJb_date() {
		return jb_date;
	}

	public void setJb_date(String jb_date) {
		this.jb_date = jb_date;
	}

	public int getJb_up() {
		return jb_up;
	}

	/**
	 * Replaces the amount rather than adding to it; any int, including a negative one, is stored.
	 */
	public void setJb_up(int jb_up) {
		this.jb_up = jb_up;
	}

	public int getJb_down() {
		return jb_down;
	}

	public void setJb_down(int jb_down) {
		this.jb_down = jb_down;
	}

	public String getJb_remember() {
		return jb_remember;
	}

	public void setJb_remember(String jb_remember) {
		this.jb_remember = jb_remember;
	}
	
	

}
