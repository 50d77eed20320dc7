package com.hn.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.hn.pmapp.R;
import com.hn.pmapp.fragment.MainActivity;

public class MyNotification {
/**
 * 发送通知
 * @param c
 * @param a
 */
	public static void sendNotifaiction(Context c,Activity a){
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) c.getSystemService(ns);
		int icon = R.drawable.icon_addpic_focused;        // 通告栏上图标的id
		CharSequence tickerText = "我的小助手"; // 状态栏显示的通知文本提示
		long when = System.currentTimeMillis();   // 通告时间
		Notification notification = new Notification(icon, tickerText, when);

		Context context = c.getApplicationContext();
		// 通知栏标题
		CharSequence contentTitle = "我的通知栏标展开标题";
		// 通知栏内容
		CharSequence contentText = "我的通知栏展开详细内容";
		// 点击通知后跳转的页面
		Intent notificationIntent = new Intent(a, MainActivity.class);
		// With request code 0 and no flags, repeated calls get a matching PendingIntent for the
		// same target.
		PendingIntent contentIntent = PendingIntent.getActivity(a, 0, notificationIntent, 0);
	
		notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
       
		// The fixed id 1 makes each call replace the previous notification rather than add
		// another.
		mNotificationManager.notify(1, notification);
	}
}
