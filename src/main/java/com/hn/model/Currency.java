package com.hn.model;

/**
 * 货币信息
 * @ClassName: Currency 
 */
public class Currency {

	/**
	 * 
	* @Fields currency_id : 主键ID
	 */
	private int currency_id;
	
	/**
	 * 
	* @Fields gold : 金币
	 */
	private String gold;
	
	/**
	 * 
	* @Fields jindou : 金豆
	 */
	private String jindou;
	
	/**
	 * 
	* @Fields user : 用户ID
	 */
	private User user;

	public int getCurrency_id() {
		return currency_id;
	}

	public void setCurrency_id(int currency_id) {
		this.currency_id = currency_id;
	}

	public String getGold() {
		return gold;
	}

	/**
	 * Gold is kept as a String, so any arithmetic must parse it first and handle null before a
	 * value is set.
	 */
	public void setGold(String gold) {
		this.gold = gold;
	}

	public String getJindou() {
		return jindou;
	}

	public void setJindou(String jindou) {
		this.jindou = jindou;
	}

	/**
	 * Holds the whole User object, not a numeric id.
	 */
	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	
	
}
