/*
 * Handles JPush custom-message broadcasts that carry chat text plus a JSON description of the
 * sender. It saves or refreshes the sender in UserDB, then offers the message to every registered
 * listener. It compares MessageDB's row count for that sender before and after to learn whether a
 * listener already stored the message. If none did, it stores the message as unread and, when no
 * activity is visible and notifications are allowed, posts a notification that opens MainActivity.
 */
package com.example.jpushdemo;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.hn.model.ChatMessage;
import com.hn.model.Messages;
import com.hn.pmapp.fragment.MainActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送接收：聊天消息。
 * EXTRA_MESSAGE 为消息内容，EXTRA_EXTRA 为发送人的JSON：
 * {"user_id": "12", "nickname": "小美", "headIcon": "http://app.example/pms/12/x.jpg", "robot": "1"}
 */
public class MyReceiver extends BroadcastReceiver {

	private static final String CHANNEL = "chat";

	/** 新消息监听（打开的聊天界面、消息页） */
	public static ArrayList<onNewMessageListener> msgListeners = new ArrayList<onNewMessageListener>();

	public interface onNewMessageListener {
		void onNewMessage(Messages msg);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			return;
		}
		String text = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
		String extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
		// Without both the text and the sender JSON there is nothing to store or show, so the
		// broadcast is ignored.
		if (text == null || extra == null) {
			return;
		}
		JSONObject from;
		try {
			from = new JSONObject(extra);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		String userId = from.optString("user_id");
		// optString returns an empty string for a missing key, so a sender without an id is
		// dropped here before anything is saved.
		if (TextUtils.isEmpty(userId)) {
			return;
		}
		Messages msg = new Messages(userId, from.optString("nickname"), from.optString("headIcon"), text);
		ExampleApplication app = (ExampleApplication) context.getApplicationContext();
		// 保存发送人
		app.getUserDB().addUser(new Users(userId, msg.getNickname(), msg.getHeadIcon(), from.optString("robot")));
		// 交给监听者：与该发送人的聊天界面打开时，由它显示并存为已读
		MessageDB messageDB = app.getMessageDB();
		// The counts before and after the listeners run tell whether one of them inserted the
		// message. Example: 5 rows before and 6 after means an open chat stored it, so the
		// receiver does nothing more.
		int before = messageDB.count(userId);
		// Iterates over a copy, so a listener can register or unregister during its callback
		// without a ConcurrentModificationException.
		for (onNewMessageListener l : new ArrayList<onNewMessageListener>(msgListeners)) {
			l.onNewMessage(msg);
		}
		if (messageDB.count(userId) > before) {
			return;
		}
		// 没有打开的聊天：存为未读
		ChatMessage chatMessage = new ChatMessage();
		chatMessage.setComing(true);
		chatMessage.setMessage(text);
		chatMessage.setUserId(userId);
		chatMessage.setNickname(msg.getNickname());
		chatMessage.setIcon(msg.getHeadIcon());
		chatMessage.setReaded(false);
		messageDB.add(userId, chatMessage);
		// The message is stored as unread in every case; the notification appears only when the
		// app is in the background and do-not-disturb is off.
		if (!ExampleApplication.isForeground && ExampleApplication.miandarao) {
			notify(context, msg);
		}
	}

	/** 通知栏提示，点击打开应用 */
	private void notify(Context context, Messages msg) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent i = new Intent(context, MainActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		// FLAG_IMMUTABLE exists from API 23 on, so it is added only there.
		if (Build.VERSION.SDK_INT >= 23) {
			flags |= PendingIntent.FLAG_IMMUTABLE;
		}
		PendingIntent pi = PendingIntent.getActivity(context, 0, i, flags);
		Notification.Builder b;
		if (Build.VERSION.SDK_INT >= 26) {
			// Channels are needed from API 26 on. Creating a channel that already exists has no
			// further effect, so this runs on every notification.
			nm.createNotificationChannel(new NotificationChannel(CHANNEL, "聊天消息", NotificationManager.IMPORTANCE_DEFAULT));
			b = new Notification.Builder(context, CHANNEL);
		} else {
			b = new Notification.Builder(context);
		}
		String title = TextUtils.isEmpty(msg.getNickname()) ? "新消息" : msg.getNickname();
		b.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setTicker(title + "：" + msg.getMessage())
				.setContentTitle(title)
				.setContentText(msg.getMessage())
				.setWhen(System.currentTimeMillis())
				.setAutoCancel(true)
				.setContentIntent(pi);
		// The sender id's hash serves as the notification id. A new message from the same sender
		// replaces the previous notification, while different senders get separate ones unless
		// their hashes collide.
		nm.notify(msg.getUser_id().hashCode(), b.build());
	}
}
