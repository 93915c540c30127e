/*
 * Keeps a history of search keywords in the SEARCH table of SearchDBHelper's database. Callers get
 * one shared object from getInstanse, though the public constructor also allows separate ones.
 * Each operation opens a database from the helper and stores it in the db field (and the cursor
 * field for reads). It closes them in finally, so nothing stays open between calls. inserSearch
 * removes older copies of a keyword before adding it, and getSearchs returns names newest first.
 */
package com.pribenix.dept.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.blankj.utilcode.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class SearchDB {
    private static SearchDB instanse = null;

    private SearchDBHelper dh = null;
    /**
     * Each method reassigns these fields and closes them in its own finally block.
     */
    private SQLiteDatabase db = null;
    private Cursor cursor = null;

    public SearchDB() {
        dh = new SearchDBHelper(Utils.getApp());
    }

    public static synchronized SearchDB getInstanse() {
        if (instanse == null) {
            instanse = new SearchDB();
        }
        return instanse;
    }

    // 插入搜索记录
    public void inserSearch(String name) {
        // Deleting first moves a repeated keyword to the top: its old rows go, and the new row
        // gets a larger autoincrement _mid. delByName closes its own connection before this method
        // opens one.
        delByName(name);

        try {
            db = dh.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(SearchDBHelper.name, name);
            db.insert(SearchDBHelper.TABLE_NAME, null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    // 获取所有搜索记录
    public List<String> getSearchs() {
        List<String> names = new ArrayList<>();

        try {
            db = dh.getReadableDatabase();
            // 把表中的数据全部取出
            cursor = db.query(SearchDBHelper.TABLE_NAME, null, null,
                    null, null, null, SearchDBHelper.mid + " desc");
            // On an empty table moveToNext returns false at once, so an empty list is returned.
            while (cursor.moveToNext()) {
                // 储存在 cursor 中的是一行中从左到右各个数据的索引，可以通过 cursor.getString(索引)得到指定数据
                String name = cursor.getString(cursor.getColumnIndex(SearchDBHelper.name));
                names.add(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }

        // After an exception the list holds whatever rows were read before the failure.
        return names;
    }

    // 根据关键字删除记录
    public void delByName(String name) {
        try {
            db = dh.getReadableDatabase();
            // Removes every row whose name matches exactly; the value is bound as a parameter, not
            // spliced into the SQL.
            db.delete(SearchDBHelper.TABLE_NAME, SearchDBHelper.name + "=?", new String[]{name});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    // 删除所有记录
    public void delAll() {
        try {
            db = dh.getWritableDatabase();
            // A null where clause deletes every row.
            db.delete(SearchDBHelper.TABLE_NAME, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
