/*
 * Defines the single SQLite table that ChapterDB reads and writes: the database file name, its
 * version, the column-name constants, and the create statement built from them. ChapterDB uses
 * these constants both as ContentValues keys and for cursor column lookups, so each constant's
 * value is the actual column name in the table.
 */
package com.pribenix.dept.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.blankj.utilcode.util.LogUtils;

public class ChapterDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "Charpter.db";
    /**
     * SQLiteOpenHelper runs onCreate only when the database file does not exist yet, and it calls
     * onUpgrade when this number is higher than the stored version.
     */
    private static final int VERSION = 1;

    public static final String TABLE_NAME = "CHARPTER";

    public static final String mid = "_mid";
    public static final String chapterid = "chapterid";
    public static final String bookId = "bookId";
    public static final String createdAt = "createdAt";

    public static final String fileType = "fileType";
    public static final String audioUrl = "audioUrl";
    public static final String audioS = "audioS";
    public static final String audioDuration = "audioDuration";

    public static final String audioVolume = "audioVolume";
    public static final String audioBitrate = "audioBitrate";
    public static final String status = "status";
    public static final String rank = "rank";

    public static final String _name = "name";
    public static final String audioOld = "audioOld";
    public static final String audio = "audio";
    public static final String userid = "userid";
    public static final String localFilePath = "localFilePath";

    /**
     * Every column is text except the autoincrement key and rank, which is INTEGER so that "rank
     * asc" sorts numerically: ranks 2 and 10 come back as 2, then 10, where text would give "10"
     * before "2". chapterid has no unique constraint; duplicates are kept out only by the check in
     * ChapterDB.insert.
     */
    public static final String CREATE_TABLE_ARTICLE = "create table " + TABLE_NAME + "(" + mid + " integer primary key autoincrement,"
            + chapterid + " text, "
            + bookId + " text,"
            + createdAt + " text,"
            + fileType + " text,"
            + audioUrl + " text,"
            + audioS + " text,"
            + audioDuration + " text,"
            + audioVolume + " text,"
            + audioBitrate + " text,"
            + status + " text,"
            + rank + " INTEGER,"
            + _name + " text,"
            + audioOld + " text,"
            + audio + " text,"
            + userid + " text,"
            + localFilePath + " text" + ")";

    public ChapterDBHelper(Context context) {
        this(context, DB_NAME, null, VERSION);
    }

    public ChapterDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtils.e("Charpter数据库已创建");
        // Runs once, inside the helper's first open of a new database file.
        db.execSQL(CREATE_TABLE_ARTICLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
