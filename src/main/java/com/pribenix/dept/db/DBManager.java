/*
 * Creates the tables for three SQLite helpers. init only forwards to createDB, which handles each
 * helper in turn: it opens the writable database, runs the helper's table-creation statement and
 * closes the connection in finally. Each helper has its own try block, so a failure in one still
 * lets the next run.
 */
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
            // On a fresh install getWritableDatabase has already run SearchDBHelper.onCreate with
            // this same statement, so this call succeeds only when the table is missing.
            db.execSQL(SearchDBHelper.CREATE_TABLE_ARTICLE);
        } catch (Exception e) {
        } finally {
            // db stays null if the helper or getWritableDatabase threw, so this check keeps
            // finally from throwing.
            if (db != null) {
                db.close();
            }
        }

        ChapterDBHelper cdh = null;
        SQLiteDatabase cdb = null;
        try {
            cdh = new ChapterDBHelper(context);
            cdb = cdh.getWritableDatabase();
            cdb.execSQL(ChapterDBHelper.CREATE_TABLE_ARTICLE);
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
            bdb.execSQL(BookDBHelper.CREATE_TABLE_ARTICLE);
        } catch (Exception e) {
        } finally {
            if (bdb != null) {
                bdb.close();
            }
        }
    }

}
