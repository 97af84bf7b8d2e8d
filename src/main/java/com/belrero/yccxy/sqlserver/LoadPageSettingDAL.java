/*
 * Stores load-page settings in loadpage_setting, keyed by _id, with the image bytes in a BLOB
 * column and a _flag column that marks one chosen row. Every method holds GlobalData.threadDBLock
 * while it uses the database. The two lookups read back only id, name and image bytes, even though
 * Insert writes more columns. Errors are swallowed: lookups give null, Insert and Delete return
 * false, and updateState logs the error.
 */
package com.belrero.yccxy.sqlserver;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.belrero.yccxy.common.GlobalData;
import com.belrero.yccxy.model.LoadPageSettingMDL;
import com.belrero.yccxy.utils.DatabaseHelper;

public class LoadPageSettingDAL {

    Context context;
    DatabaseHelper mDbHelper = null;
    SQLiteDatabase mDb = null;

    public LoadPageSettingDAL(Context context) {
        this.context = context;
        mDbHelper = DatabaseHelper.getInstance(context);
        mDb = mDbHelper.getReadableDatabase();
    }

    /**
     * Returns null when no row has this _id, or on any error.
     */
    public LoadPageSettingMDL Select(String id) {
        LoadPageSettingMDL result = null;
        try {
            synchronized (GlobalData.threadDBLock) {
                String sql = "select _id,_name,_images from loadpage_setting where _id=?  limit 0,1 ";
                // String.valueOf on a null id yields the text "null", so a null id matches no
                // ordinary row instead of failing.
                Cursor cursor = mDb.rawQuery(sql, new String[]{String.valueOf(id)});

                if (cursor.moveToFirst()) {
                    result = new LoadPageSettingMDL();
                    result.setId(cursor.getString(0));
                    // The image is column 2 of the select list (id, name, images), read as raw
                    // bytes.
                    result.setImageStreamString(cursor.getBlob(2));
                    result.setName(cursor.getString(1));
                }
                cursor.close();
            }
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    public boolean Insert(LoadPageSettingMDL item) {
        boolean result = false;
        try {
            synchronized (GlobalData.threadDBLock) {
                String sql = "insert into loadpage_setting (_id,_images,_minshowtime,_intime,_text,_flag,_name) values (?,?,?,?,?,?,?)";
                // Deleting any row with the same _id first makes Insert act as a replace. Without
                // it, the primary key on _id would make inserting an existing id fail.
                String sqladd = "delete from loadpage_setting where _id=?";
                mDb.execSQL(sqladd, new Object[]{String.valueOf(item.getId())});
                mDb.execSQL(sql, new Object[]{item.getId(), item.getImageStreamString(), item.getMinShowTime(), item.getInTime(), item.getText(), item.getFlag(), item.getName()});
                result = true;
            }
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * Same mapping as Select, but matched on _name; only the first matching row is returned.
     */
    public LoadPageSettingMDL hasName(String name) {
        LoadPageSettingMDL result = null;
        try {
            synchronized (GlobalData.threadDBLock) {
                String sql = "select _id,_name,_images from loadpage_setting where _name=? limit 0,1 ";
                Cursor cursor = mDb.rawQuery(sql, new String[]{name});
                if (cursor.moveToFirst()) {
                    result = new LoadPageSettingMDL();
                    result.setId(cursor.getString(0));
                    result.setImageStreamString(cursor.getBlob(2));
                    result.setName(cursor.getString(1));
                }
                cursor.close();
            }
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    public void updateState(String id) {

        try {
            synchronized (GlobalData.threadDBLock) {
                // Clears the flag on every row, then sets it on the given id, so at most one row
                // ends up flagged. An empty id only clears. A null id throws at equals after the
                // clear has already run, and the error is logged.
                String sql = "update  loadpage_setting set _flag = 0";
                mDb.execSQL(sql);
                if (!id.equals("")) {
                    sql = "update  loadpage_setting set _flag = 1 where _id=?";
                    mDb.execSQL(sql, new Object[]{id});
                }
            }
        } catch (Exception e) {
            Log.e("updateState", "" + e);
        }
    }

    public boolean Delete(String id) {
        boolean result = false;
        try {
            synchronized (GlobalData.threadDBLock) {
                // Succeeds and returns true even when no row has this id.
                String sql = "delete from  loadpage_setting where _id=?";
                mDb.execSQL(sql, new Object[]{String.valueOf(id)});
                result = true;
            }
        } catch (Exception ex) {
        }
        return result;
    }
}
