/*
 * Posts a user id and sex as form fields to a fixed HTTP endpoint through HttpUtil on its own
 * thread, so the caller is not blocked; any exception is printed and dropped, and nothing is
 * returned to the caller.
 */
package com.hn.util;

import java.util.HashMap;
import java.util.Map;

public class ZdFx extends Thread {
	private String user_id;
	private String sex;

	public ZdFx(String user_id, String sex) {
		this.user_id = user_id;
		this.sex = sex;
	}

	@Override
	public void run() {
		super.run();
		try {
			String url = "http://api.example:9999/kflt/mailAction!zidongfaxin";
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", user_id);
			map.put("sex", sex);
			System.out.println(user_id+"《《《《《《《《《《《《《《《");
			HttpUtil.postRequest(url, map);
			System.out.println(sex+"$$$$$$$$$$$$$$$$$$$$$");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
