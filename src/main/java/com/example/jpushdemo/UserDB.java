/*
 * Keeps one row per chat peer, keyed by user id, in its own SQLite file, and like MessageDB opens
 * and closes the database around each call. addUser inserts or overwrites through REPLACE, and
 * getUser(String) never returns null. read(Cursor) relies on the column order in COLUMNS.
 */
package com.example.jpushdemo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天对象数据库 user.db（退出时按文件名删除，所以每次操作后都关闭，下次再打开时重建）
 */
public class UserDB extends SQLiteOpenHelper {

	private static final String TABLE = "users";
	/**
	 * Order matters: read passes indexes 0 to 3 to the Users constructor in exactly this order.
	 */
	private static final String[] COLUMNS = { "user_id", "nickname", "head_icon", "robot" };

	public UserDB(Context context) {
		super(context, "user.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (user_id TEXT PRIMARY KEY, nickname TEXT, head_icon TEXT, robot TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 所有聊天对象 */
	public List<Users> getUser() {
		List<Users> list = new ArrayList<Users>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.query(TABLE, COLUMNS, null, null, null, null, null);
		while (c.moveToNext()) {
			list.add(read(c));
		}
		c.close();
		db.close();
		return list;
	}

	/** 按id查找，没有时返回只有id的Users */
	public Users getUser(String userId) {
		Users u = null;
		// A null id skips the query entirely and yields an empty Users whose id is null.
		if (userId != null) {
			SQLiteDatabase db = getReadableDatabase();
			Cursor c = db.query(TABLE, COLUMNS, "user_id=?", new String[] { userId }, null, null, null);
			if (c.moveToFirst()) {
				u = read(c);
			}
			c.close();
			db.close();
		}
		// Unknown ids still get an object, so callers need no null check but may find a null
		// nickname, icon and robot.
		if (u == null) {
			u = new Users();
			u.setUserId(userId);
		}
		return u;
	}

	/** 新增或更新聊天对象 */
	public void addUser(Users u) {
		ContentValues cv = new ContentValues();
		cv.put("user_id", u.getUserId());
		cv.put("nickname", u.getNickname());
		cv.put("head_icon", u.getHeadIcon());
		cv.put("robot", u.getRobot());
		SQLiteDatabase db = getWritableDatabase();
		// REPLACE deletes any row with the same user_id before inserting. Repeated pushes from one
		// sender therefore refresh nickname, icon and robot instead of failing on the primary key.
		db.insertWithOnConflict(TABLE, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
		db.close();
	}

	/** 删除聊天对象 */
	public void delUser(Users u) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete(TABLE, "user_id=?", new String[] { u.getUserId() });
		db.close();
	}

	private Users read(Cursor c) {
		return new Users(c.getString(0), c.getString(1), c.getString(2), c.getString(3));
	}
}
