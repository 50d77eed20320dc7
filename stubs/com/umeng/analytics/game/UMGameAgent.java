// Stand-in for Umeng game analytics' com.umeng.analytics.game.UMGameAgent (the analytics service can't
// be had): every call is a no-op.
package com.umeng.analytics.game;

import android.content.Context;

public class UMGameAgent {
	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static void setPlayerInfo(String userId, int age, int sex, String source) {
	}

	public static void pay(double money, double coin, int source) {
	}

	public static void startLevel(String level) {
	}

	public static void finishLevel(String level) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
