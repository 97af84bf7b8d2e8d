/*
 * Stores and reads string settings by key in the AppConfig table of the app database. Each call
 * holds GlobalData.threadDBLock, so reads and writes from different threads do not interleave, and
 * insert is a delete then an insert under that one lock, so a key written through this class ends
 * with a single row.
 */
package com.belrero.yccxy.sqlserver;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belrero.yccxy.common.GlobalData;
import com.belrero.yccxy.utils.DatabaseHelper;

/**
 * 应用配置（键值）；AppConfig表没有主键，insert会替换该键已有的值
 */
public class AppConfigDAL {

    Context context;
    DatabaseHelper mDbHelper = null;
    SQLiteDatabase mDb = null;

    public AppConfigDAL(Context context) {
        this.context = context;
        // The writable database is opened once here and reused by every later select and insert.
        mDbHelper = DatabaseHelper.getInstance(context);
        mDb = mDbHelper.getWritableDatabase();
    }

    /** The value of the key, or null when absent. */
    public String select(String key) {
        String value = null;
        synchronized (GlobalData.threadDBLock) {
            Cursor cursor = mDb.rawQuery("select Value from AppConfig where KeyName=?", new String[]{key});
            if (cursor.moveToFirst())
                value = cursor.getString(0);
            cursor.close();
        }
        return value;
    }

    public boolean insert(String key, String value) {
        synchronized (GlobalData.threadDBLock) {
            mDb.execSQL("delete from AppConfig where KeyName=?", new String[]{key});
            mDb.execSQL("insert into AppConfig ([KeyName],[Value]) values (?,?)", new String[]{key, value});
        }
        return true;
    }
}
