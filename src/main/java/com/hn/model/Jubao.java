package com.hn.model;

/**
 * Mutable record linking a User object to a second int id plus two Strings, with pass-through
 * accessors.
 */
public class Jubao {
    private int jubao_id;
    /**
     * User reference despite the _id suffix; it is null until set.
     */
    private User user_id;
	/**
	 * Distinct from jubao_id; nothing here relates the two.
	 */
	private int jb_id;
	private String jb_style;
	private String jb_content;
	public int getJubao_id() {
		return jubao_id;
	}
	public void setJubao_id(int jubao_id) {
		this.jubao_id = jubao_id;
	}

	public User getUser_id() {
		return user_id;
	}

	public void setUser_id(User user_id) {
		this.user_id = user_id;
	}

	public String getJb_content() {
		return jb_content;
	}
	public void setJb_content(String jb_content) {
		this.jb_content = jb_content;
	}
	public int getJb_id() {
		return jb_id;
	}
	public void setJb_id(int jb_id) {
		this.jb_id = jb_id;
	}
	public String getJb_style() {
		return jb_style;
	}
	public void setJb_style(String jb_style) {
		this.jb_style = jb_style;
	}
	
	
}
