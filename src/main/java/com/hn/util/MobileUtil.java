/*
 * Checks whether a string has the mainland mobile number format.
 */
package com.hn.util;

/**
 * 手机号校验
 */
public class MobileUtil {
	/** 11 位大陆手机号：1 开头，第二位 3-9 */
	public static boolean isMobileNO(String mobiles) {
		// matches needs the whole string to fit, so 13912345678 passes and a leading +86 or a
		// space fails.
		return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
	}
}
