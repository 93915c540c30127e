/*
 * Stores and reads cached chapter records in a local SQLite table, one row per chapter and user,
 * each carrying the path of a downloaded audio file on disk. Callers reach it through the
 * getInstanse singleton. Every method opens a connection from the shared ChapterDBHelper, keeps it
 * in the db field and any query result in the cursor field, and closes what it opened in its
 * finally block. Read methods return only rows whose localFilePath still names an existing file,
 * and getChapters also deletes rows whose file is gone. Exceptions are printed and swallowed, so
 * failures show up as empty lists, false, or no change.
 */
package com.pribenix.dept.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.pribenix.dept.biz.bean.ChapterBean;

import java.util.ArrayList;
import java.util.List;

public class ChapterDB {
    /**
     * Created lazily on the first getInstanse call; the constructor is public as well, so other
     * code can still build separate instances.
     */
    private static ChapterDB instanse = null;
    private ChapterDBHelper dh = null;
    /**
     * Every method reassigns db and cursor, so these fields only ever hold the connection and
     * cursor of the most recent call, not a long-lived handle.
     */
    private SQLiteDatabase db = null;
    private Cursor cursor = null;

    public ChapterDB() {
        // Built against the application context returned by Utils.getApp().
        dh = new ChapterDBHelper(Utils.getApp());
    }

    /**
     * The synchronized block keeps two threads from each creating an instance on the first call.
     */
    public synchronized static ChapterDB getInstanse() {
        if (null == instanse) {
            instanse = new ChapterDB();
        }
        return instanse;
    }

    /**
     * A row is skipped when one with the same chapterid and userid already exists; bookId is not
     * part of that check, so the same chapter id under another book for the same user is not
     * inserted.
     */
    public void insert(ChapterBean chapterBean) {
        android.util.Log.e("----", "----");
        android.util.Log.e("数据库", "" + chapterBean.getUserid());
        android.util.Log.e("数据库", "" + getIsAdd(chapterBean.getChapterid() + "", chapterBean.getUserid() + ""));
        // Each getIsAdd call opens and closes its own connection, so this check and the one logged
        // above are separate queries, both finished before db is opened for the insert.
        if (getIsAdd(chapterBean.getChapterid() + "", chapterBean.getUserid() + ""))
            return;
        try {
            db = dh.getWritableDatabase();
            ContentValues values = new ContentValues();
            // The schema declares chapterid, bookId, userid and the audio numbers as text columns,
            // so SQLite stores these ints as text, for example chapterid 305 becomes "305".
            values.put(ChapterDBHelper.chapterid, chapterBean.getChapterid());
            values.put(ChapterDBHelper.bookId, chapterBean.getBookId());
            values.put(ChapterDBHelper.rank, chapterBean.getRank());
            values.put(ChapterDBHelper._name, chapterBean.getName());
            values.put(ChapterDBHelper.audioOld, chapterBean.getAudioOld());
            values.put(ChapterDBHelper.audio, chapterBean.getAudio());
            values.put(ChapterDBHelper.audioS, chapterBean.getAudioS());
            values.put(ChapterDBHelper.audioDuration, chapterBean.getAudioDuration());
            values.put(ChapterDBHelper.audioVolume, chapterBean.getAudioVolume());
            values.put(ChapterDBHelper.audioBitrate, chapterBean.getAudioBitrate());
            values.put(ChapterDBHelper.status, chapterBean.getStatus());
            values.put(ChapterDBHelper.createdAt, chapterBean.getCreatedAt());
            values.put(ChapterDBHelper.fileType, chapterBean.getFileType());
            values.put(ChapterDBHelper.audioUrl, chapterBean.getAudioUrl());
            values.put(ChapterDBHelper.userid, chapterBean.getUserid());
            values.put(ChapterDBHelper.localFilePath, chapterBean.getLocalFilePath());
            db.insert(ChapterDBHelper.TABLE_NAME, null, values);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != db)
                db.close();
        }
    }

    /**
     * Returns true as soon as any row matches, and false when none does or the query throws.
     */
    public boolean getIsAdd(String chapterid, String userid) {
        try {

            db = dh.getWritableDatabase();
            // The arguments are strings, and they match because the stored ids are text too:
            // chapterid "305" and userid "7" find the row inserted from the ints 305 and 7.
            cursor = db.query(ChapterDBHelper.TABLE_NAME, null, "chapterid=? and userid=?", new String[]{chapterid, userid}, null, null, null);
            if (null != cursor && cursor.moveToFirst()) {
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (null != db)
                db.close();

            if (null != cursor)
                cursor.close();
        }
        return false;
    }

    /**
     * Covers every user and book with no ordering; rows whose file is missing are left out of the
     * list but, unlike in getChapters, stay in the table.
     */
    public List<ChapterBean> getAll() {
        List<ChapterBean> list = new ArrayList<>();
        try {
            db = dh.getWritableDatabase();
            cursor = db.query(ChapterDBHelper.TABLE_NAME, null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                String localFilePath = cursor.getString(cursor.getColumnIndex(ChapterDBHelper.localFilePath));
                // Rows with no path, or whose path does not name an existing file, are dropped
                // here.
                boolean aFile = FileUtils.isFile(localFilePath);
                if (aFile) {
                    // getInt on these text columns lets SQLite convert the stored text back to a
                    // number, so "305" reads as 305.
                    int chapterid = cursor.getInt(cursor.getColumnIndex(ChapterDBHelper.chapterid));
                    int bookId = cursor.getInt(cursor.getColumnIndex(ChapterDBHelper.bookId));
                    int rank = cursor.getInt(cursor.getColumnIndex(ChapterDBHelper.rank));
                    String name = cursor.getString(cursor.getColumnIndex(ChapterDBHelper._name));
                    String audioOld = cursor.getString(cursor.getColumnIndex(ChapterDBHelper.audioOld));
                    String audio = cursor.getString(cursor.getColumnIndex(ChapterDBHelper.audio));

                    int audioS = cursor.getInt(cursor.getColumnIndex(ChapterDBHelper.audioS));
                    int audioDuration = cursor.getInt(cursor.getColumnIndex(ChapterDBHelper.audioDuration));
                    int audioVolume = cursor.getInt(cursor.getColumnIndex(ChapterDBHelper.audioVolume));
                    String audioBitrate = cursor.getString(cursor.getColumnIndex(ChapterDBHelper.audioBitrate));
                    String status = cursor.getString(cursor.getColumnIndex(ChapterDBHelper.status));
                    String createdAt = cursor.getString(cursor.getColumnIndex(ChapterDBHelper.createdAt));
                    String fileType = cursor.getString(cursor.getColumnIndex(ChapterDBHelper.fileType));
                    String audioUrl = cursor.getString(cursor.getColumnIndex(ChapterDBHelper.audioUrl));
                    int userid = cursor.getInt(cursor.getColumnIndex(ChapterDBHelper.userid));

                    ChapterBean chapterBean = new ChapterBean();
                    chapterBean.setChapterid(chapterid);
                    chapterBean.setBookId(bookId);
                    chapterBean.setRank(rank);
                    chapterBean.setName(name);
                    chapterBean.setAudio(audio);
                    chapterBean.setAudioOld(audioOld);

                    chapterBean.setAudioS(audioS);
                    chapterBean.setAudioDuration(audioDuration);
                    chapterBean.setAudioVolume(audioVolume);
                    chapterBean.setAudioBitrate(audioBitrate);
                    chapterBean.setStatus(status);
                    chapterBean.setCreatedAt(createdAt);
                    chapterBean.setFileType(fileType);
                    chapterBean.setAudioUrl(audioUrl);
                    chapterBean.setLocalFilePath(localFilePath);
                    chapterBean.setUserid(userid);
                    list.add(chapterBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != db)
                db.close();

            if (null != cursor)
                cursor.close();
        }
        return list;
    }

    /**
     * Returns the user's chapters for one book sorted by rank ascending, and removes rows whose
     * audio file no longer exists as a side effect.
     */
    public List<ChapterBean> getChapters(String userid, int bookId) {
        List<ChapterBean> list = new ArrayList<>();
        try {
            // The delete in the loop below runs on this connection; getReadableDatabase normally
            // returns the same writable database that getWritableDatabase would.
            db = dh.getReadableDatabase();
            cursor = db.query(ChapterDBHelper.TABLE_NAME, null, "userid=? and bookId=?", new String[]{userid, bookId + ""}, null, null, "rank asc");
            while (cursor.moveToNext()) {
                String localFilePath = cursor.getString(cursor.getColumnIndex(ChapterDBHelper.localFilePath));
                // chapterid is read before the file check because the delete in the else branch
                // needs it.
                int chapterid = cursor.getInt(cursor.getColumnIndex(ChapterDBHelper.chapterid));
                boolean aFile = FileUtils.isFile(localFilePath);
                if (aFile) {
                    int bookId2 = cursor.getInt(cursor.getColumnIndex(ChapterDBHelper.bookId));
                    int rank = cursor.getInt(cursor.getColumnIndex(ChapterDBHelper.rank));
                    String name = cursor.getString(cursor.getColumnIndex(ChapterDBHelper._name));
                    String audioOld = cursor.getString(cursor.getColumnIndex(ChapterDBHelper.audioOld));
                    String audio = cursor.getString(cursor.getColumnIndex(ChapterDBHelper.audio));

                    int audioS = cursor.getInt(cursor.getColumnIndex(ChapterDBHelper.audioS));
                    int audioDuration = cursor.getInt(cursor.getColumnIndex(ChapterDBHelper.audioDuration));
                    int audioVolume = cursor.getInt(cursor.getColumnIndex(ChapterDBHelper.audioVolume));
                    String audioBitrate = cursor.getString(cursor.getColumnIndex(ChapterDBHelper.audioBitrate));
                    String status = cursor.getString(cursor.getColumnIndex(ChapterDBHelper.status));
                    String createdAt = cursor.getString(cursor.getColumnIndex(ChapterDBHelper.createdAt));
                    String fileType = cursor.getString(cursor.getColumnIndex(ChapterDBHelper.fileType));
                    String audioUrl = cursor.getString(cursor.getColumnIndex(ChapterDBHelper.audioUrl));
                    int userid2 = cursor.getInt(cursor.getColumnIndex(ChapterDBHelper.userid));

                    ChapterBean chapterBean = new ChapterBean();
                    chapterBean.setChapterid(chapterid);
                    chapterBean.setBookId(bookId2);
                    chapterBean.setRank(rank);
                    chapterBean.setName(name);
                    chapterBean.setAudio(audio);
                    chapterBean.setAudioOld(audioOld);

                    chapterBean.setAudioS(audioS);
                    chapterBean.setAudioDuration(audioDuration);
                    chapterBean.setAudioVolume(audioVolume);
                    chapterBean.setAudioBitrate(audioBitrate);
                    chapterBean.setStatus(status);
                    chapterBean.setCreatedAt(createdAt);
                    chapterBean.setFileType(fileType);
                    chapterBean.setAudioUrl(audioUrl);
                    chapterBean.setLocalFilePath(localFilePath);
                    chapterBean.setUserid(userid2);
                    list.add(chapterBean);
                } else {
                    // 文件已不存在，删除记录（在当前连接上删除：delByChapterId会关闭游标正在读取的数据库）
                    db.delete(ChapterDBHelper.TABLE_NAME, "userid=? and chapterid=? and bookId=?", new String[]{userid, chapterid + "", bookId + ""});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor)
                cursor.close();
            if (null != db)
                db.close();
        }
        return list;
    }

    /**
     * 判断该书是否没有缓存的章节
     */
    public boolean getChaptersIsNull(String userId, int bookId) {
        // hasChapters stays false when the query throws, so an error is reported as the book
        // having no cached chapters.
        boolean hasChapters = false;
        try {
            db = dh.getReadableDatabase();
            cursor = db.query(ChapterDBHelper.TABLE_NAME, null, "userid=? and bookId=?",
                    new String[]{userId, bookId + ""}, null, null, "rank asc");

            // A fresh cursor sits before the first row, so moveToNext is true exactly when at
            // least one row matches; file existence is not checked, so rows whose file is gone
            // still count.
            hasChapters = cursor.moveToNext();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor)
                cursor.close();
            if (null != db)
                db.close();
        }
        return !hasChapters;
    }

    /**
     * 单个删除
     */
    public void delByChapterId(String userid, int bookId, int chapterid) {
        // Removes only the row and leaves the audio file on disk; to remove both, call
        // delFileByChapterId first, since it reads the path from this row and finds nothing once
        // the row is gone.
        try {
            db = dh.getReadableDatabase();
            db.delete(ChapterDBHelper.TABLE_NAME, "userid=? and chapterid=? and bookId=?", new String[]{userid, chapterid + "",
                    bookId + ""});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != db)
                db.close();
        }
    }

    /**
     * Deletes only the file of the first matching row and keeps the row itself; the next
     * getChapters call for that book then finds the file missing and deletes the row.
     */
    public void delFileByChapterId(int bookId, int chapterid, String userid) {
        try {
            db = dh.getWritableDatabase();
            cursor = db.query(ChapterDBHelper.TABLE_NAME, null, "bookId=? and chapterid=? and userid=?", new String[]{bookId + "", chapterid + "", userid}, null, null, null);
            if (null != cursor && cursor.moveToFirst()) {
                String localFilePath = cursor.getString(cursor.getColumnIndex(ChapterDBHelper.localFilePath));
                // Rows with an empty or null path leave the disk untouched.
                if (!StringUtils.isEmpty(localFilePath))
                    FileUtils.delete(localFilePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != db)
                db.close();

            if (null != cursor)
                cursor.close();

        }
    }

    /**
     * 根据bookid将所有缓存的章节删除
     */
    public void delByBookId(String userId, int bookId) {
        try {
            // getChapters runs first: it drops rows whose files are already gone and returns the
            // rest with their paths, which must be read before the rows are deleted below.
            List<ChapterBean> chapters = getChapters(userId, bookId);
            if (null != chapters && chapters.size() > 0) {
                for (ChapterBean chapterBean : chapters) {
                    if (!StringUtils.isEmpty(chapterBean.getLocalFilePath())) {
                        try {
                            FileUtils.delete(chapterBean.getLocalFilePath());
                        } catch (Exception e) {
                            // A file that fails to delete is skipped so that the remaining files
                            // are still tried and the rows are still removed.
                            continue;
                        }
                    }
                }
            }
            // getChapters closed its own connection and overwrote the db field, so a new one is
            // opened for the bulk delete.
            db = dh.getReadableDatabase();
            db.delete(ChapterDBHelper.TABLE_NAME, "userid=? and bookId=?", new String[]{userId, bookId + ""});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != db)
                db.close();
        }
    }

    /**
     * Clears the rows of every user and book; the audio files stay on disk.
     */
    public void delAll() {
        try {
            db = dh.getWritableDatabase();
            db.delete(ChapterDBHelper.TABLE_NAME, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != db)
                db.close();

            if (null != cursor)
                cursor.close();

        }
    }
}
