/*
 * Stores chat messages per peer id in one SQLite table and answers paging, count and unread
 * queries over it. Every method opens the database, runs one statement and closes it, so no
 * connection stays open between calls; the next call reopens the database, and onCreate rebuilds
 * the table if the file is gone. Reads go through the shared SELECT, and read(Cursor) depends on
 * its column order by index.
 */
package com.example.jpushdemo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.hn.model.ChatMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 聊天记录数据库 message.db（退出时按文件名删除，所以每次操作后都关闭，下次再打开时重建）
 */
public class MessageDB extends SQLiteOpenHelper {

	private static final String TABLE = "message";
	/**
	 * Sorts newest first by the autoincrement id, so page order follows insertion order, not the
	 * date column.
	 */
	private static final String SELECT = "SELECT coming, message, user_id, nickname, icon, readed, date FROM "
			+ TABLE + " WHERE user_id=? ORDER BY _id DESC";

	public MessageDB(Context context) {
		super(context, "message.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, coming INTEGER,"
				+ " message TEXT, nickname TEXT, icon TEXT, readed INTEGER, date INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 保存一条与userId的聊天消息 */
	public void add(String userId, ChatMessage m) {
		ContentValues cv = new ContentValues();
		cv.put("user_id", userId);
		cv.put("coming", m.isComing() ? 1 : 0);
		cv.put("message", m.getMessage());
		cv.put("nickname", m.getNickname());
		cv.put("icon", m.getIcon());
		// Outgoing messages are always stored as read; only incoming ones can count as unread.
		cv.put("readed", m.isReaded() || !m.isComing() ? 1 : 0);
		// Falls back to the current time when the message has no date, and stores epoch
		// milliseconds.
		cv.put("date", (m.getDate() == null ? new Date() : m.getDate()).getTime());
		SQLiteDatabase db = getWritableDatabase();
		db.insert(TABLE, null, cv);
		db.close();
	}

	/** 第page页（从1起，最新的在第1页）的size条消息，按时间先后排列 */
	public List<ChatMessage> find(String userId, int page, int size) {
		List<ChatMessage> list = new ArrayList<ChatMessage>();
		SQLiteDatabase db = getReadableDatabase();
		// The offset skips whole pages. Example: page 2 with size 20 gives LIMIT 20 OFFSET 20,
		// which is the 21st to 40th newest rows.
		Cursor c = db.rawQuery(SELECT + " LIMIT ? OFFSET ?", new String[] { userId,
				String.valueOf(size), String.valueOf((page - 1) * size) });
		while (c.moveToNext()) {
			list.add(read(c));
		}
		c.close();
		db.close();
		// The query returned newest first; reversing puts the page in chronological order for
		// display.
		Collections.reverse(list);
		return list;
	}

	/** 最后一条消息，没有时为null */
	public ChatMessage getLastMessage(String userId) {
		// Page 1 with size 1 is the single newest row, and reversing a one-element list leaves it
		// unchanged.
		List<ChatMessage> list = find(userId, 1, 1);
		return list.isEmpty() ? null : list.get(0);
	}

	/** 与userId的消息条数 */
	public int count(String userId) {
		return number("SELECT COUNT(*) FROM " + TABLE + " WHERE user_id=?", new String[] { userId });
	}

	/** 与userId的未读消息数 */
	public int getUnreadCount(String userId) {
		return number("SELECT COUNT(*) FROM " + TABLE + " WHERE readed=0 AND user_id=?", new String[] { userId });
	}

	/** 全部未读消息数 */
	public int getUnreadCount() {
		return number("SELECT COUNT(*) FROM " + TABLE + " WHERE readed=0", null);
	}

	/** 把与userId的消息标为已读 */
	public void updateReaded(String userId) {
		ContentValues cv = new ContentValues();
		cv.put("readed", 1);
		SQLiteDatabase db = getWritableDatabase();
		// Only rows that are still unread are touched, so the update changes nothing when
		// everything is already read.
		db.update(TABLE, cv, "user_id=? AND readed=0", new String[] { userId });
		db.close();
	}

	/** 删除与userId的全部消息 */
	public void deleteMessage(String userId) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete(TABLE, "user_id=?", new String[] { userId });
		db.close();
	}

	private int number(String sql, String[] args) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.rawQuery(sql, args);
		// COUNT(*) yields one row; the fallback to 0 only covers an empty cursor.
		int n = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		db.close();
		return n;
	}

	private ChatMessage read(Cursor c) {
		ChatMessage m = new ChatMessage();
		// Column indexes follow the SELECT list: coming, message, user_id, nickname, icon, readed,
		// date.
		m.setComing(c.getInt(0) == 1);
		m.setMessage(c.getString(1));
		m.setUserId(c.getString(2));
		// A null nickname becomes an empty string, so display code always gets a String.
		m.setNickname(c.getString(3) == null ? "" : c.getString(3));
		m.setIcon(c.getString(4));
		m.setReaded(c.getInt(5) == 1);
		m.setDate(new Date(c.getLong(6)));
		return m;
	}
}
