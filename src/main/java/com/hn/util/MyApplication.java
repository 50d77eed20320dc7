/*
 * A process-wide singleton that collects activities so that exit() can finish them all at once.
 */
package com.hn.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录打开的界面，退出时统一关闭（不是 android.app.Application，只是一个单例）
 */
public class MyApplication {
	private static MyApplication instance;
	/**
	 * Holds the activities until exit(). Activities are never removed one by one, and adding one
	 * twice keeps both entries.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();

	private MyApplication() {
	}

	/**
	 * Synchronized so that concurrent first calls share one instance.
	 */
	public static synchronized MyApplication getInstance() {
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}

	/** 添加界面 */
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/** 关闭所有添加过的界面 */
	public void exit() {
		for (Activity activity : activityList) {
			// Activities already finishing are skipped. The list is emptied afterwards, so a later
			// exit starts from nothing.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}
}
