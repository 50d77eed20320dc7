/*
 * Holds one membership tier as an int key and six Strings, each stored and returned unchanged.
 */
package com.hn.model;

// 会员制度
public class Member {
	/**
	 * HuiYuanBank carries an int member_id with the same name.
	 */
	private int member_id;
	// 会员有效型
	private String validity;
	// 会员权益
	private String members;
	// 每天会员发布的最大邮件数量
	private String member_mailsent;
	// 会员专属图标名称
	private String logo;
	// 每天可同时赠送的点赞数
	private String member_zan;
	// 每天可同时赠送的礼品数
	private String member_gift;

	public int getMember_id() {
		return member_id;
	}

	public void setMember_id(int member_id) {
		this.member_id = member_id;
	}

	public String getMembers() {
		return members;
	}

	public void setMembers(String members) {
		this.members = members;
	}

	public String getValidity() {
		return validity;
	}

	/**
	 * Free text; no format is checked.
	 */
	public void setValidity(String validity) {
		this.validity = validity;
	}

	/**
	 * Daily limits such as this one are Strings, so callers must parse them and handle null or
	 * non-numeric text.
	 */
	public String getMember_mailsent() {
		return member_mailsent;
	}

	public void setMember_mailsent(String member_mailsent) {
		this.member_mailsent = member_mailsent;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getMember_zan() {
		return member_zan;
	}

	public void setMember_zan(String member_zan) {
		this.member_zan = member_zan;
	}

	public String getMember_gift() {
		return member_gift;
	}

	/**
	 * Replaces the value; no limit is checked.
	 */
	public void setMember_gift(String member_gift) {
		this.member_gift = member_gift;
	}

}
