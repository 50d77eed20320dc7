/*
 * Sets up push at process start, reads the do-not-disturb flag once, and tracks whether any
 * activity is visible by counting starts minus stops. It also hands out one lazily built UserDB,
 * MessageDB and login-preferences helper per process. Callers reach these through the application
 * context, as MyReceiver does.
 */
package com.example.jpushdemo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.hn.util.SharePreferenceUtil;

/**
 * 应用入口：推送初始化，聊天数据库，前后台状态
 */
public class ExampleApplication extends Application {

	/** 是否有界面在前台 */
	public static boolean isForeground = false;
	/** 是否允许消息通知（免打扰勾选时为false） */
	public static boolean miandarao = true;

	private UserDB mUserDB;
	private MessageDB mMessageDB;
	private SharePreferenceUtil mSpUtil;
	private int mStarted;// 处于started状态的界面数

	@Override
	public void onCreate() {
		super.onCreate();
		JPushInterface.init(this);
		// 免打扰设置（MianDaRao 的勾选框存在 save_miandarao 的 "5"）
		miandarao = !getSharedPreferences("save_miandarao", Context.MODE_PRIVATE).getBoolean("5", false);
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityStarted(Activity activity) {
				// Start and stop calls pair up per activity. When one activity starts before the
				// previous one stops, the count stays above zero, so the app is never reported as
				// in the background in between.
				mStarted++;
				isForeground = true;
			}

			@Override
			public void onActivityStopped(Activity activity) {
				mStarted--;
				isForeground = mStarted > 0;
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});
	}

	/**
	 * Built on the first call and reused for the rest of the process, so every caller shares one
	 * helper.
	 */
	public UserDB getUserDB() {
		if (mUserDB == null) {
			mUserDB = new UserDB(this);
		}
		return mUserDB;
	}

	public MessageDB getMessageDB() {
		if (mMessageDB == null) {
			mMessageDB = new MessageDB(this);
		}
		return mMessageDB;
	}

	public SharePreferenceUtil getSpUtil() {
		if (mSpUtil == null) {
			mSpUtil = new SharePreferenceUtil(this, "save_login");
		}
		return mSpUtil;
	}
}
