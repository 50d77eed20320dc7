/*
 * Mutable set of verification data for one User: two image Strings, an int mobile flag and two int
 * pass flags, each with a pass-through accessor.
 */
package com.hn.model;

/**
 * 认证
 * @ClassName: Renzheng 
 */
public class Renzheng {
	
	/**
	 * 
	* @Fields renzheng_id : (主键)
	 */
	private int renzheng_id;
	/**
	 * 
	* @Fields Idcard_zhen : 上传身份证正面（截图编码）
	 */
	private String Idcard_zhen;
	/**
	 * 
	* @Fields Idcard_fan : 上传身份证反面（截图编码）
	 */
	private String Idcard_fan;
	/**
	 * 
	* @Fields mobile_check : 手机是否验证 0是未认证，1是已认证
	 */
	private int mobile_check;
	/**
	 * 
	* @Fields user : 关联用户ID
	 */
	private User user;
	
	/**
	 * 
	* @Fields check_Idcard_zhen : (身份正面通过)
	 */
	private int check_Idcard_zhen;
	/**
	 * 
	* @Fields check_Idcard_fan : (身份反面通过)
	 */
	private int check_Idcard_fan;
	
	
	public int getRenzheng_id() {
		return renzheng_id;
	}
	public void setRenzheng_id(int renzheng_id) {
		this.renzheng_id = renzheng_id;
	}
	
	public String getIdcard_zhen() {
		return Idcard_zhen;
	}
	/**
	 * The field begins with a capital I, so the lowercase parameter does not shadow it and the
	 * bare assignment reaches the field.
	 */
	public void setIdcard_zhen(String idcard_zhen) {
		Idcard_zhen = idcard_zhen;
	}
	public String getIdcard_fan() {
		return Idcard_fan;
	}
	public void setIdcard_fan(String idcard_fan) {
		Idcard_fan = idcard_fan;
	}
	public int getMobile_check() {
		return mobile_check;
	}
	/**
	 * Any int is stored; the 0 and 1 meaning in the field comment is not enforced.
	 */
	public void setMobile_check(int mobile_check) {
		this.mobile_check = mobile_check;
	}
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public int getCheck_Idcard_zhen() {
		return check_Idcard_zhen;
	}
	/**
	 * The two pass flags are set independently, so a record can show one side passed and the other
	 * not.
	 */
	public void setCheck_Idcard_zhen(int check_Idcard_zhen) {
		this.check_Idcard_zhen = check_Idcard_zhen;
	}
	public int getCheck_Idcard_fan() {
		return check_Idcard_fan;
	}
	public void setCheck_Idcard_fan(int check_Idcard_fan) {
		this.check_Idcard_fan = check_Idcard_fan;
	}
	
	
	

}
