/*
 * Keeps the SimpleMapPub table of map points: id, map id, code, x and y, all stored as text. The
 * two Select overloads read all rows or one row by id through convert. delete empties the table,
 * one Insert adds a single row, and the list Insert replaces the whole table in one transaction.
 * Every method holds GlobalData.threadDBLock, and errors give an empty list, null or false.
 */
package com.belrero.yccxy.sqlserver;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.belrero.entity.SimpleMapsPubMDL;
import com.belrero.yccxy.common.GlobalData;
import com.belrero.yccxy.utils.DatabaseHelper;

import java.util.LinkedList;
import java.util.List;

public class SimpleMapPubDAL {

    Context context;
    DatabaseHelper mDbHelper = null;
    SQLiteDatabase mDb = null;

    public SimpleMapPubDAL(Context context){
        this.context = context;
        mDbHelper = DatabaseHelper.getInstance(context);
        mDb = mDbHelper.getReadableDatabase();
    }

    /**
     * Returns every row in whatever order SQLite yields, since there is no ORDER BY; on error it
     * returns an empty list.
     */
    public List<SimpleMapsPubMDL> Select() {
        List<SimpleMapsPubMDL> result = null;
        try {
            synchronized (GlobalData.threadDBLock) {
                String sql = "select id,mapid,pubcode,x,y from SimpleMapPub  ";
                Cursor cursor = mDb.rawQuery(sql, null);
                result = new LinkedList<SimpleMapsPubMDL>();
                while (cursor.moveToNext()) {
                    SimpleMapsPubMDL item = convert(cursor);
                    result.add(item);
                }
                cursor.close();
            }
        } catch (Exception ex) {
            result = new LinkedList<SimpleMapsPubMDL>();
        }
        return result;
    }

    //删除
    public boolean delete (){
        // Empties the table; returns true even when it was already empty.
        boolean result = false;
        try {
            synchronized (GlobalData.threadDBLock) {
                String sql = "delete from  SimpleMapPub ";
                mDb.execSQL(sql);
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * The table has no key on id, so several rows may match; only the first is returned.
     * Concatenating with "" turns a null id into the text "null".
     */
    public SimpleMapsPubMDL Select(String id){
        SimpleMapsPubMDL result = null;
        try {
            synchronized (GlobalData.threadDBLock) {
                String sql = "select id,mapid,pubcode,x,y from SimpleMapPub where id=? ";
                Cursor cursor = mDb.rawQuery(sql, new String[]{id + ""});
                if (cursor.moveToNext()) {
                    result = convert(cursor);
                }
                cursor.close();
            }
        } catch (Exception ex) {
            result = null;
        }
        return result;
    }

    /**
     * Reads columns by position, so both select lists must keep the order id, mapid, pubcode, x,
     * y.
     */
    private SimpleMapsPubMDL convert(Cursor cursor) {
        SimpleMapsPubMDL item = new SimpleMapsPubMDL();
        try {
            item.setId(cursor.getString(0));
            item.setMapid(cursor.getString(1));
            item.setPubcode(cursor.getString(2));
            item.setX(cursor.getString(3));
            item.setY(cursor.getString(4));
        } catch (Exception e) {
        }
        return item;
    }

    /**
     * Adds a row without removing existing rows that have the same id.
     */
    public boolean Insert(SimpleMapsPubMDL item){
        boolean result = false;
        try {
            synchronized (GlobalData.threadDBLock) {
                String sql = "insert into SimpleMapPub (id,mapid,pubcode,x,y) values (?,?,?,?,?)";
                mDb.execSQL(sql, new Object[]{item.getId(), item.getMapid(),item.getPubcode(), item.getX(), item.getY()});
                result = true;
            }
        } catch (Exception e) {

        }
        return result;
    }
    /**
     * Replaces the table's contents with items. An empty list clears the table and returns true.
     */
    public boolean Insert(List<SimpleMapsPubMDL> items){
        boolean result = false;
        try {
            synchronized (GlobalData.threadDBLock) {
                String sql = "insert into SimpleMapPub (id,mapid,pubcode,x,y) values (?,?,?,?,?)";
                try {

                    // If any statement throws, setTransactionSuccessful is skipped and
                    // endTransaction rolls back the delete as well. The previous rows survive and
                    // the method returns false.
                    mDb.beginTransaction();
                    String sqldelete = "delete from  SimpleMapPub";
                    mDb.execSQL(sqldelete);
                    for(SimpleMapsPubMDL item:items){
                        mDb.execSQL(sql, new Object[]{item.getId(), item.getMapid(),item.getPubcode(), item.getX(), item.getY()});

                    }
                    mDb.setTransactionSuccessful();
                    result = true;
                } catch (Exception e) {
                    Log.e("", e.toString());
                } finally {

                    // In finally, so the transaction is closed on both the success and the failure
                    // path.
                    mDb.endTransaction();
                }
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }
}
