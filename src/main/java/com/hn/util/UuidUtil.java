/*
 * Returns a random UUID as its 32 hex digits with the dashes removed.
 */
package com.hn.util;

import java.util.UUID;

/**
 * 生成只含字母和数字的唯一串（用作推送别名的前缀）
 */
public class UuidUtil {
	public static String getUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
