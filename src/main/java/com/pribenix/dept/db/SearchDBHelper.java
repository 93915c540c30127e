/*
 * Opens the Search.db SQLite database at version 1 and defines its SEARCH table: an autoincrement
 * _mid key and a text _name column. SQLiteOpenHelper calls onCreate when the file is first
 * created. DBManager runs the same statement, and SearchDB uses the column constants.
 */
package com.pribenix.dept.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.blankj.utilcode.util.LogUtils;

public class SearchDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "Search.db"; // 数据库名称

    public static final String TABLE_NAME = "SEARCH";
    public static final String name = "_name";      // 名称名

    public static final String mid = "_mid";

    private static final int VERSION = 1; // 版本号

    public SearchDBHelper(Context context) {
        this(context, DB_NAME, null, VERSION);
    }

    public SearchDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    // 创建对应数据库表的Sql语句
    public static final String CREATE_TABLE_ARTICLE = "create table " + TABLE_NAME + "(" +
            mid + " integer primary key autoincrement, " +
            name + " text" + ")";

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtils.e("Search数据库已创建");
        db.execSQL(CREATE_TABLE_ARTICLE); // 创建数据库
    }

    /**
     * With VERSION fixed at 1 this is never called, and the schema is left unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
