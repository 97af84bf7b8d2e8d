/*
 * Reads and writes chat messages in the ChatMessage SQLite table, a page at a time for one
 * program. The constructor takes the database from the shared helper. Select and Insert each run
 * inside the GlobalData.threadDBLock monitor, so calls from different threads take turns. Select
 * maps each row through convert.
 */
package com.belrero.yccxy.sqlserver;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belrero.yccxy.common.GlobalData;
import com.belrero.yccxy.model.BrocastChatMDL;
import com.belrero.yccxy.utils.DatabaseHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BrocastChatDAL {

	Context context;
	DatabaseHelper mDbHelper = null;
	SQLiteDatabase mDb = null;

	public BrocastChatDAL(Context context) {
		this.context = context;
		mDbHelper = DatabaseHelper.getInstance(context);
		mDb = mDbHelper.getReadableDatabase();
	}

	public List<BrocastChatMDL> Select(String programid, String fromid,
			String pagesize, String isautoload) {
		List<BrocastChatMDL> result = null;
		try {
			synchronized (GlobalData.threadDBLock) {
				String sql = "";
				// "autoload" pages forward: rows with msgid above fromid, lowest first. Any other
				// value pages backward: rows below fromid, newest first. With fromid "50" and
				// pagesize "20", autoload gives up to 20 rows starting just above 50.
				if ("autoload".equals(isautoload)) {
					sql = "select msgid,content,createtime,nickname,position,programid from ChatMessage where programid=? and msgid>? order by msgid limit 0,?";
				} else {
					sql = "select msgid,content,createtime,nickname,position,programid from ChatMessage where programid=? and msgid<? order by msgid desc limit 0,?";
				}
				Cursor cursor = mDb.rawQuery(sql, new String[] { programid,
						fromid, pagesize });
				result = new LinkedList<BrocastChatMDL>();
				while (cursor.moveToNext()) {
					BrocastChatMDL item = convert(cursor);
					result.add(item);
				}
				cursor.close();
			}
		} catch (Exception ex) {
			// On any failure the caller gets an empty list, not null, so it can iterate without a
			// check.
			result = new ArrayList<BrocastChatMDL>();
		}
		return result;
	}

	public boolean Insert(BrocastChatMDL item) {
		boolean result = false;
		try {
			synchronized (GlobalData.threadDBLock) {
				String sql = "insert into ChatMessage (msgid,content,createtime,nickname,position,programid) values (?,?,?,?,?,?)";
				mDb.execSQL(
						sql,
						new Object[] { item.getMsgid(), item.getContent(),
								item.getCreatetime(), item.getNickname(),
								item.getPosition(), item.getProgramid() });
				// Reached only when execSQL did not throw; on any error the method returns false.
				result = true;
			}
		} catch (Exception ex) {

		}
		return result;
	}

	/**
	 * Reads columns by position, so the select lists in Select must keep this order. msgid is read
	 * as an int and turned back into text. If a read throws, the remaining fields stay unset, but
	 * the item is still returned.
	 */
	private BrocastChatMDL convert(Cursor cursor) {
		BrocastChatMDL item = new BrocastChatMDL();
		try {
			item.setMsgid(cursor.getInt(0) + "");
			item.setContent(cursor.getString(1));
			item.setCreatetime(cursor.getString(2));
			item.setNickname(cursor.getString(3));
			item.setPosition(cursor.getString(4));
			item.setProgramid(cursor.getString(5));
		} catch (Exception ex) {
		}
		return item;
	}
}
