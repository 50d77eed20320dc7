/*
 * Flat, mutable report row built only from ints and Strings: unlike Jubao it holds no User object,
 * so user details sit here as plain text beside three int ids.
 */
package com.hn.model;

public class MyJubao {

	/**
	 * Three separate int ids; nothing here relates id, jubao_id and jb_id.
	 */
	private int id;
	private int jubao_id;
	private int jb_id;
	/**
	 * jb_user_name and user_name are two independent Strings.
	 */
	private String jb_user_name;
	private String jb_content;
	private String jb_style;
	private String user_name;
	/**
	 * Stored and returned unchanged.
	 */
	private String openid;
	
	
	public int getJubao_id() {
		return jubao_id;
	}
	public void setJubao_id(int jubao_id) {
		this.jubao_id = jubao_id;
	}
	public int getJb_id() {
		return jb_id;
	}
	public void setJb_id(int jb_id) {
		this.jb_id = jb_id;
	}
	public String getJb_user_name() {
		return jb_user_name;
	}
	public void setJb_user_name(String jb_user_name) {
		this.jb_user_name = jb_user_name;
	}
	public String getJb_content() {
		return jb_content;
	}
	public void setJb_content(String jb_content) {
		this.jb_content = jb_content;
	}
	public String getJb_style() {
		return jb_style;
	}
	public void setJb_style(String jb_style) {
		this.jb_style = jb_style;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getOpenid() {
		return openid;
	}
	public void setOpenid(String openid) {
		this.openid = openid;
	}
	
}
