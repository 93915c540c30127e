package com.pribenix.dept.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DBManager {

    public static void init(Context context) {
        createDB(context);
    }

    // Tables that already exist make execSQL throw; those errors are ignored on purpose
    private static void createDB(Context context) {
        SearchDBHelper dbHelper = null;
        SQLiteDatabase db = null;
        try {
            dbHelper = new SearchDBHelper(context);
            db = dbHelper.getWritableDatabase();
            db.execSQL(SearchDBHelper.CREATE_TABLE_ARTICLE);
        } catch (Exception e) {
        } finally {
            if (db != null) {
                db.close();
            }
        }

        ChapterDBHelper cdh = null;
        SQLiteDatabase cdb = null;
        try {
            cdh = new ChapterDBHelper(context);
            cdb = cdh.getWritableDatabase();
            cdb.execSQL("create table CHARPTER(_mid integer primary key autoincrement,chapterid text, bookId text,createdAt text,fileType text,audioUrl text,audioS text,audioDuration text,audioVolume text,audioBitrate text,status text,rank INTEGER,name text,audioOld text,audio text,userid text,localFilePath text)");
        } catch (Exception e) {
        } finally {
            if (cdb != null) {
                cdb.close();
            }
        }

        BookDBHelper bdh = null;
        SQLiteDatabase bdb = null;
        try {
            bdh = new BookDBHelper(context);
            bdb = bdh.getWritableDatabase();
            bdb.execSQL("create table BOOK(_mid integer primary key autoincrement,bookId text, useStatus text,authorize text,newArrival text,hotListening text,readSum text,likeSum text,collectSum text,showChapters text,createTime text,updateTime text,bookName text,authorName text,anchorName text,summary text,classTypeName text,search text,cover text,imageText text,chapters text,finished text,collectId text,bought text,listenAll text,deptId text,versionId text,classId text,_userId text,deptBookId text,deptName text,type text, listened text)");
        } catch (Exception e) {
        } finally {
            if (bdb != null) {
                bdb.close();
            }
        }
    }

}
