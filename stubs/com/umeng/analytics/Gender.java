// Stand-in for Umeng analytics' com.umeng.analytics.Gender (the analytics service can't be had).
package com.umeng.analytics;

public enum Gender {
	Male(1), Female(2);

	private final int value;

	Gender(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}
}
