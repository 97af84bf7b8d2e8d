/*
 * Opens the app's SQLite database "yccxy" and defines its five tables. The DAL classes share one
 * instance through getInstance. onCreate builds every table on a fresh install. onUpgrade adds the
 * tables introduced after version 1, so an existing database keeps its data.
 */
package com.belrero.yccxy.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on databases created with a lower
     * one. A new table must then be added to both onCreate and onUpgrade.
     */
    public static final int DATABASE_VERSION = 3;
    //数据库名称  v版本号
    public static final String DATABASE_NAME = "yccxy";
    /**
     * The single shared helper. getInstance is synchronized, so concurrent first calls still
     * create only one.
     */
    private static DatabaseHelper instance;

    //加载页
    private static final String LOADPAGE_SETTING_CREATE = "CREATE TABLE [loadpage_setting] ([_id] NVARCHAR NOT NULL PRIMARY KEY , [_images] BLOB,[_minshowtime] INTEGER,  [_flag] INTEGER, [_intime] NVARCHAR, [_text] NVARCHAR, [_name] NVARCHAR);";

    //地图
    private static final String SimpleMapPub_CREATE = "CREATE TABLE [SimpleMapPub] ([id] NVARCHAR2,[mapid] NVARCHAR2, [pubcode] NVARCHAR2,[x] NVARCHAR2, [y] NVARCHAR2);";


    //AppConfig
    private static final String AppConfig_CREATE = "CREATE TABLE [AppConfig] ([KeyName] NVARCHAR2, [Value] NVARCHAR2);";

    //点赞
    private static final String Praise_CREATE = "CREATE TABLE [Praise] ([forumid] NVARCHAR2,[userid] NVARCHAR2);";

    //聊天记录
    private static final String CHAT_CREATE = "CREATE TABLE [ChatMessage]([msgid] INT,[content] NVARCHAR2,[createtime] NVARCHAR2,[nickname] NVARCHAR2,[position] NVARCHAR2,[programid] NVARCHAR2);";

    /**
     * Only the context from the first call is kept; later calls ignore theirs.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null)
            instance = new DatabaseHelper(context);
        return instance;
    }

    public DatabaseHelper(Context context, String name,
                          SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    public void onCreate(SQLiteDatabase db) {

        //加载页
        db.execSQL(LOADPAGE_SETTING_CREATE);

        //地图
        db.execSQL(SimpleMapPub_CREATE);

        //AppConfig
        db.execSQL(AppConfig_CREATE);

        //点赞
        db.execSQL(Praise_CREATE);

        // 聊天记录
        db.execSQL(CHAT_CREATE);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Steps are cumulative: going from 1 to 3 runs both, creating Praise and ChatMessage,
        // while going from 2 to 3 creates only ChatMessage.
        if (oldVersion < 2) {
            db.execSQL(Praise_CREATE);
        }
        if (oldVersion < 3) {
            db.execSQL(CHAT_CREATE);
        }
    }
}
