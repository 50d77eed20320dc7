package com.hn.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreference工具类
 */
public class SharePreferenceUtil {

	/**
	 * All values live in the private preferences file named at construction; instances opened on
	 * the same file name read and write the same keys.
	 */
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;



	/**
	 * One editor is created per instance and reused by every setter. Each setter writes one key
	 * and commits synchronously, so the value is on disk when the call returns.
	 */
	public SharePreferenceUtil(Context context, String file) {
			sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
		 editor = sp.edit();
	}

	/**
	 * 保存会员信息
	 * @param huiyuan
	 */
	public void sethuiyuan(String huiyuan) {
		// The key strings are the stored names; renaming one leaves values saved under the old
		// name unread.
		editor.putString("huiyuan",huiyuan);
		editor.commit();
	}
	/**
	 * 获取会员信息
	 * @return
	 */
	public String gethuiyuan() {
		// A key that was never saved reads as an empty string, so "unset" and "saved as empty"
		// look the same to callers.
		return sp.getString("huiyuan", "");
	}


	/**
	 * 保存别名
	 * @param alias
	 */
	public void setalias(String alias) {
		editor.putString("alias",alias);
		editor.commit();
	}
	/**
	 * 查询别名
	 * @return
	 */
	public String getalias() {
		return sp.getString("alias", "");
	}


	
	
	/**
	 * 保存用户ID
	 * @param id
	 */
	public void setid(String id) {
		editor.putString("id", id);
		editor.commit();
	}
	/**
	 * 获取用户ID
	 * @return
	 */
	public String getid() {
		return sp.getString("id", "");
	}


	/**
	 * 设置性别
	 * @param sex
	 */
	public void setSex(String sex) {
		editor.putString("sex", sex);
		editor.commit();
	}
	/**
	 * 获取性别
	 * @return
	 */
	public String getSex() {
		return sp.getString("sex", "");
	}


	/**
	 * 设置地区
	 * @param shi
	 */
	public void setShi(String shi) {
		editor.putString("shi", shi);
		editor.commit();
	}
	/**
	 * 获取地区
	 * @return
	 */
	public String getShi() {
		return sp.getString("shi", "");
	}


	/**
	 * 设置地区
	 * @param shen
	 */
	public void setShen(String shen) {
		editor.putString("shen", shen);
		editor.commit();
	}
	/**
	 * 获取地区
	 * @return
	 */
	public String getShen() {
		return sp.getString("shen", "");
	}


	/**
	 * 保存昵称
	 * @param name
	 */
	public void setName(String name) {
		editor.putString("name",name);
		editor.commit();
	}
	/**
	 * 获取昵称
	 * @return
	 */
	public String getName() {
		return sp.getString("name","");
	}


	
	

	/**
	 * 查询头像
	 * @return
	 */
	public String getHead() {
		return sp.getString("head","");
	}
	/**
	 * 保存头像
	 * @param head
	 */
	public void setHead(String head) {
		editor.putString("head", head);
		editor.commit();
	}


/**
	 * 查询my_robot
	 * @return
	 */
	public String getMy_robot() {
		return sp.getString("my_robot","");
	}
	/**
	 * 保存my_robot
	 * @param my_robot
	 */
	public void setMy_robot(String my_robot) {
		editor.putString("my_robot", my_robot);
		editor.commit();
	}
}
