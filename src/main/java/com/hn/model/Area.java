/*
 * Holds three values with no logic: an int id that defaults to 0 and two Strings that stay null
 * until their setters are called.
 */
package com.hn.model;

public class Area {

	private int pro_id;
	private String pro_Name;
	private String pro_keys;

	public int getPro_id() {
		return pro_id;
	}

	public void setPro_id(int pro_id) {
		this.pro_id = pro_id;
	}

	public String getPro_Name() {
		return pro_Name;
	}

	public void setPro_Name(String pro_Name) {
		this.pro_Name = pro_Name;
	}

	public String getPro_keys() {
		return pro_keys;
	}

	public void setPro_keys(String pro_keys) {
		this.pro_keys = pro_keys;
	}
	

}
