/*
 * Mutable user profile of one int id and seventeen Strings, each with a pass-through getter and
 * setter and no validation. Many other model classes hold a User object rather than a numeric key,
 * so those classes reach ids and profile values through this type.
 */
package com.hn.model;

public class User {
	/**
	 * Numeric key that classes holding a User read through getId(); it is 0 until set.
	 */
	private int id;
	//帐号
	private String user_mobile;
	//名字
	private String user_name;
	//密码
	private String user_password;
	//年龄
	private String user_age;
	//1是男，0是女
	private String user_sex;
	//学历
	private String user_xueli;
	//身高
	private String user_height;
	//星座
	private String user_constellation;
	//内心独白说些什么
	private String user_saywhat;
	//体重
	private String user_weight;
	//体重尺寸各用户都用的是同一个标准
	private String user_weight_size;
	//微信号码
	private String user_weixin;
	//用户头像
	private String user_photo_head;
	//身份省
	private String user_area_shen;
	//身份城市
	private String user_area_shi;
	//用户粉丝点赞数
	private String User_zan;
	// 客服id
	private String robot;

	

	/**
	 * Returned as a String, unlike the int id.
	 */
	public String getRobot() {
		return robot;
	}

	public void setRobot(String robot) {
		this.robot = robot;
	}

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

	public String getUser_password() {
		return user_password;
	}

	/**
	 * Stores the String as passed; this class applies no transformation.
	 */
	public void setUser_password(String user_password) {
		this.user_password = user_password;
	}

	public String getUser_age() {
		return user_age;
	}

	/**
	 * Age, height and weight are Strings, so callers comparing them must parse them and handle
	 * null or non-numeric text.
	 */
	public void setUser_age(String user_age) {
		this.user_age = user_age;
	}

	public String getUser_sex() {
		return user_sex;
	}

	/**
	 * Takes any String; the 1 and 0 convention in the field comment is not checked.
	 */
	public void setUser_sex(String user_sex) {
		this.user_sex = user_sex;
	}

	public String getUser_xueli() {
		return user_xueli;
	}

	public void setUser_xueli(String user_xueli) {
		this.user_xueli = user_xueli;
	}

	public String getUser_height() {
		return user_height;
	}

	public void setUser_height(String user_height) {
		this.user_height = user_height;
	}

	public String getUser_constellation() {
		return user_constellation;
	}

	public void setUser_constellation(String user_constellation) {
		this.user_constellation = user_constellation;
	}

	public String getUser_saywhat() {
		return user_saywhat;
	}

	public void setUser_saywhat(String user_saywhat) {
		this.user_saywhat = user_saywhat;
	}

	public String getUser_weight() {
		return user_weight;
	}

	public void setUser_weight(String user_weight) {
		this.user_weight = user_weight;
	}

	public String getUser_weight_size() {
		return user_weight_size;
	}

	public void setUser_weight_size(String user_weight_size) {
		this.user_weight_size = user_weight_size;
	}

	public String getUser_weixin() {
		return user_weixin;
	}

	public void setUser_weixin(String user_weixin) {
		this.user_weixin = user_weixin;
	}

	public String getUser_photo_head() {
		return user_photo_head;
	}

	public void setUser_photo_head(String user_photo_head) {
		this.user_photo_head = user_photo_head;
	}

	public String getUser_area_shen() {
		return user_area_shen;
	}

	public void setUser_area_shen(String user_area_shen) {
		this.user_area_shen = user_area_shen;
	}

	public String getUser_area_shi() {
		return user_area_shi;
	}

	public void setUser_area_shi(String user_area_shi) {
		this.user_area_shi = user_area_shi;
	}

	/**
	 * The count is a String, so adding to it requires parsing first.
	 */
	public String getUser_zan() {
		return User_zan;
	}

	/**
	 * The field name begins with a capital U, so the parameter user_zan does not shadow it and the
	 * bare assignment reaches the field.
	 */
	public void setUser_zan(String user_zan) {
		User_zan = user_zan;
	}
	
	
}
