/*
 * Records which user praised which forum entry in the Praise table, and checks whether that pair
 * already exists. Both methods hold GlobalData.threadDBLock.
 */
package com.belrero.yccxy.sqlserver;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belrero.yccxy.common.GlobalData;
import com.belrero.yccxy.utils.DatabaseHelper;

public class PraiseDAL {

    Context context;
    DatabaseHelper mDbHelper = null;
    SQLiteDatabase mDb = null;

    public PraiseDAL(Context context) {
        this.context = context;
        mDbHelper = DatabaseHelper.getInstance(context);
        mDb = mDbHelper.getReadableDatabase();
    }

    /**
     * Exceptions from the query are not caught here and reach the caller. Returns true when at
     * least one row matches.
     */
    public boolean haspraise(String userid, String forumid) {
        boolean result = false;
        synchronized (GlobalData.threadDBLock) {
            String sql = "select userid from Praise where userid =? and forumid=?";
            Cursor cursor = mDb.rawQuery(sql, new String[]{userid, forumid});
            if (cursor.moveToFirst()) {
                result = true;
            }
            cursor.close();
        }
        return result;
    }

    public boolean insert(String userid, String forumid) {
        boolean result = false;
        try {
            synchronized (GlobalData.threadDBLock) {
                String sql = "insert into  Praise ([forumid],[userid]) values (?,?)";
                // Values are bound forumid first to match the column list, the reverse of the
                // parameter order. There is no key or check, so praising again adds a duplicate
                // row.
                mDb.execSQL(sql, new String[]{forumid, userid});
                result = true;
            }
        } catch (Exception ex) {
        }
        return result;
    }
}
