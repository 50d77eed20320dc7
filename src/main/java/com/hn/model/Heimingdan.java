/*
 * Mutable holder whose setters overwrite and whose getters return stored values unchanged, with no
 * validation, so unset Strings come back null and unset ints come back as 0.
 */
package com.hn.model;

/**
 * 黑名单
 * @ClassName: Heimingdan 
 */
public class Heimingdan {
	private int heimingdan_id;
	/**
	 * Holds a whole User object, not a number, despite the _id suffix; it is null until setUser_id
	 * is called.
	 */
	private User user_id;
	private String hmd_user_name;
	private String hmd_age;
	private String hmd_area_shi;
    private String hmd_xueli;
    /**
     * Separate from heimingdan_id; nothing here ties the two ints together, so callers must fill
     * each one.
     */
    private int hmd_id;
    private String hmd_photo_head;
    /**
     * setZan replaces the count rather than adding to it.
     */
    private int zan;
	
	public int getHeimingdan_id() {
		return heimingdan_id;
	}
	public void setHeimingdan_id(int heimingdan_id) {
		this.heimingdan_id = heimingdan_id;
	}
	
	public User getUser_id() {
		return user_id;
	}
	public void setUser_id(User user_id) {
		this.user_id = user_id;
	}
	public String getHmd_user_name() {
		return hmd_user_name;
	}
	public void setHmd_user_name(String hmd_user_name) {
		this.hmd_user_name = hmd_user_name;
	}
	public String getHmd_age() {
		return hmd_age;
	}
	public void setHmd_age(String hmd_age) {
		this.hmd_age = hmd_age;
	}
	public String getHmd_area_shi() {
		return hmd_area_shi;
	}
	public void setHmd_area_shi(String hmd_area_shi) {
		this.hmd_area_shi = hmd_area_shi;
	}
	public String getHmd_xueli() {
		return hmd_xueli;
	}
	public void setHmd_xueli(String hmd_xueli) {
		this.hmd_xueli = hmd_xueli;
	}
	public int getHmd_id() {
		return hmd_id;
	}
	public void setHmd_id(int hmd_id) {
		this.hmd_id = hmd_id;
	}
	public String getHmd_photo_head() {
		return hmd_photo_head;
	}
	public void setHmd_photo_head(String hmd_photo_head) {
		this.hmd_photo_head = hmd_photo_head;
	}
	public int getZan() {
		return zan;
	}
	public void setZan(int zan) {
		this.zan = zan;
	}
}
