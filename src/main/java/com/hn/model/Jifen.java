/*
 * Mutable entry that names its user by a bare int id and keeps the increase and the decrease as
 * two separate ints, beside a date String and a note.
 */
package com.hn.model;

public class Jifen {

	private int jf_id;
	private int jf_user_id;
	private String jf_date;
	private int jf_up;
	private int jf_down;
	private String jf_remember;

	public int getJf_id() {
		return jf_id;
	}

	public void setJf_id(int jf_id) {
		this.jf_id = jf_id;
	}

	public int getJf_user_id() {
		return jf_user_id;
	}

	public void setJf_user_id(int jf_user_id) {
		this.jf_user_id = jf_user_id;
	}

	public String getJf_date() {
		return jf_date;
	}

	public void setJf_date(String jf_date) {
		this.jf_date = jf_date;
	}

	public int getJf_up() {
		return jf_up;
	}

	/**
	 * Overwrites the value and accepts negative numbers; nothing here computes a balance from
	 * jf_up and jf_down.
	 */
	public void setJf_up(int jf_up) {
		this.jf_up = jf_up;
	}

	public int getJf_down() {
		return jf_down;
	}

	public void setJf_down(int jf_down) {
		this.jf_down = jf_down;
	}

	public String getJf_remember() {
		return jf_remember;
	}

	public void setJf_remember(String jf_remember) {
		this.jf_remember = jf_remember;
	}
	

}
