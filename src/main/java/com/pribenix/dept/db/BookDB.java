/*
 * Stores books per user in the BOOK table of Book.db and links each book to its chapters, which
 * ChapterDB keeps. Callers share one instance from getInstanse. inserBook asks getIsAdd whether
 * the book and user pair already exists, then either writes the full row and the chapter or only
 * the chapter. getById lists a user's books and, while reading, deletes any book for which
 * ChapterDB reports no chapters, so reading also prunes. Each method that opens a handle stores it
 * in the db field and closes it in its finally block, so no connection stays open between calls.
 */
package com.pribenix.dept.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.pribenix.dept.biz.bean.BookInfoBean;
import com.pribenix.dept.biz.bean.ChapterBean;

import java.util.ArrayList;
import java.util.List;

public class BookDB {

    /**
     * Helper for Book.db, built in the constructor with the application context; every method asks
     * it for the handle it works on.
     */
    private BookDBHelper dh = null;

    /**
     * Handle shared by all methods; each one reassigns it and closes it in finally, so between
     * calls it refers to a closed database.
     */
    private SQLiteDatabase db = null;

    /**
     * Shared in the same way by getById and getIsAdd; delAll also closes whatever cursor it still
     * refers to.
     */
    private Cursor cursor = null;
    /**
     * Created lazily by getInstanse; the constructor is public, so other code can still build
     * separate instances, each with its own helper.
     */
    private static BookDB instanse;


    public BookDB() {
        dh = new BookDBHelper(Utils.getApp());
    }

    /**
     * Synchronized so that two first calls made at the same time cannot each create an instance;
     * every later call returns the stored one.
     */
    public static synchronized BookDB getInstanse() {
        if (instanse == null) {
            instanse = new BookDB();
        }
        return instanse;
    }

    //插入操作
    public void inserBook(BookInfoBean bean, ChapterBean chapterBean) {
        Log.e("数据库", chapterBean.getUserid() + "");
        // This log line runs its own getIsAdd query, opening and closing the database once more
        // before the real check below.
        Log.e("数据库", getIsAdd(bean.getBookId() + "", chapterBean.getUserid() + "") + "");
        // The book is already stored for this user: only the chapter is added
        if (getIsAdd(bean.getBookId() + "", chapterBean.getUserid() + "")) {
            ChapterDB.getInstanse().insert(chapterBean);
            return;
        }
        try {
            // getIsAdd has just closed the handle, so this asks the helper to open the database
            // again.
            db = dh.getWritableDatabase();
            // Every column except the autoincrement _mid is filled from the bean, using
            // BookDBHelper's column names as keys.
            ContentValues values = new ContentValues();
            values.put(BookDBHelper.bookId, bean.getBookId());
            values.put(BookDBHelper.useStatus, bean.getUseStatus());
            values.put(BookDBHelper.authorize, bean.getAuthorize());
            values.put(BookDBHelper.newArrival, bean.getNewArrival());
            values.put(BookDBHelper.hotListening, bean.getHotListening());
            values.put(BookDBHelper.readSum, bean.getReadSum());
            values.put(BookDBHelper.likeSum, bean.getLikeSum());
            values.put(BookDBHelper.collectSum, bean.getCollectSum());
            values.put(BookDBHelper.createTime, bean.getCreateTime());
            values.put(BookDBHelper.updateTime, bean.getUpdateTime());
            values.put(BookDBHelper.bookName, bean.getBookName());
            values.put(BookDBHelper.authorName, bean.getAuthorName());
            values.put(BookDBHelper.anchorName, bean.getAnchorName());
            values.put(BookDBHelper.summary, bean.getSummary());
            values.put(BookDBHelper.classTypeName, bean.getClassTypeName());
            values.put(BookDBHelper.search, bean.getSearch());
            values.put(BookDBHelper.cover, bean.getCover());
            values.put(BookDBHelper.imageText, bean.getImageText());
            values.put(BookDBHelper.chapters, bean.getChapters());
            values.put(BookDBHelper.finished, bean.getFinished());
            values.put(BookDBHelper.collectId, bean.getCollectId());
            values.put(BookDBHelper.bought, bean.getBought());
            values.put(BookDBHelper.showChapters, bean.getShowChapters());
            values.put(BookDBHelper.listenAll, bean.getListenAll());
            values.put(BookDBHelper.deptId, bean.getDeptId());
            values.put(BookDBHelper.versionId, bean.getVersionId());
            values.put(BookDBHelper.classId, bean.getClassId());
            values.put(BookDBHelper.userId, bean.getUserId());
            values.put(BookDBHelper.deptBookId, bean.getDeptBookId());
            values.put(BookDBHelper.deptName, bean.getDeptName());
            values.put(BookDBHelper.type, bean.getType());
            values.put(BookDBHelper.listened, bean.getListened());
            // A failed insert returns -1 instead of throwing; that result is ignored, and the
            // chapter insert on the next line runs either way.
            db.insert(BookDBHelper.TABLE_NAME, null, values);
            ChapterDB.getInstanse().insert(chapterBean);
        } catch (Exception e) {
            // Failures are only printed, so the caller gets no signal that the book was not
            // stored.
            e.printStackTrace();
        } finally {
            if (null != db)
                db.close();
        }


    }

    //条件查询
    public List<BookInfoBean> getById(String id) {
        // Rows are collected here; after an exception, the books gathered so far are still
        // returned, or an empty list if there were none.
        List<BookInfoBean> books = new ArrayList<>();
        try {
            db = dh.getReadableDatabase();
            // id is matched against the _userId column, so the result is all of one user's books,
            // not a single book.
            cursor = db.query(BookDBHelper.TABLE_NAME, null, BookDBHelper.userId + "=?", new String[]{id}, null, null, null);
            while (cursor.moveToNext()) {
                // bookId and useStatus are stored as text, and getInt relies on SQLite converting
                // them; for example, the text 42 reads as the number 42.
                int bookId = cursor.getInt(cursor.getColumnIndex(BookDBHelper.bookId));

                int useStatus = cursor.getInt(cursor.getColumnIndex(BookDBHelper.useStatus));

                String authorize = cursor.getString(cursor.getColumnIndex(BookDBHelper.authorize));
                String newArrival = cursor.getString(cursor.getColumnIndex(BookDBHelper.newArrival));
                String hotListening = cursor.getString(cursor.getColumnIndex(BookDBHelper.hotListening));
                String createTime = cursor.getString(cursor.getColumnIndex(BookDBHelper.createTime));
                String readSum = cursor.getString(cursor.getColumnIndex(BookDBHelper.readSum));
                String likeSum = cursor.getString(cursor.getColumnIndex(BookDBHelper.likeSum));
                String collectSum = cursor.getString(cursor.getColumnIndex(BookDBHelper.collectSum));
                String bookName = cursor.getString(cursor.getColumnIndex(BookDBHelper.bookName));
                String updateTime = cursor.getString(cursor.getColumnIndex(BookDBHelper.updateTime));
                String authorName = cursor.getString(cursor.getColumnIndex(BookDBHelper.authorName));
                String anchorName = cursor.getString(cursor.getColumnIndex(BookDBHelper.anchorName));
                String summary = cursor.getString(cursor.getColumnIndex(BookDBHelper.summary));
                String classTypeName = cursor.getString(cursor.getColumnIndex(BookDBHelper.classTypeName));

                String imageText = cursor.getString(cursor.getColumnIndex(BookDBHelper.imageText));
                String chapters = cursor.getString(cursor.getColumnIndex(BookDBHelper.chapters));
                String finished = cursor.getString(cursor.getColumnIndex(BookDBHelper.finished));
                String collectId = cursor.getString(cursor.getColumnIndex(BookDBHelper.collectId));
                String bought = cursor.getString(cursor.getColumnIndex(BookDBHelper.bought));
                String showChapters = cursor.getString(cursor.getColumnIndex(BookDBHelper.showChapters));
                String listenAll = cursor.getString(cursor.getColumnIndex(BookDBHelper.listenAll));
                String cover = cursor.getString(cursor.getColumnIndex(BookDBHelper.cover));
                String deptId = cursor.getString(cursor.getColumnIndex(BookDBHelper.deptId));
                String versionId = cursor.getString(cursor.getColumnIndex(BookDBHelper.versionId));
                String classId = cursor.getString(cursor.getColumnIndex(BookDBHelper.classId));
                String userId = cursor.getString(cursor.getColumnIndex(BookDBHelper.userId));
                String deptBookId = cursor.getString(cursor.getColumnIndex(BookDBHelper.deptBookId));
                String deptName = cursor.getString(cursor.getColumnIndex(BookDBHelper.deptName));
                String type = cursor.getString(cursor.getColumnIndex(BookDBHelper.type));
                String listened = cursor.getString(cursor.getColumnIndex(BookDBHelper.listened));
                // Books without stored chapters are removed instead of returned
                if (ChapterDB.getInstanse().getChaptersIsNull(id, bookId)) {
                    // 在当前连接上删除：delByBooId会关闭游标正在读取的数据库
                    db.delete(BookDBHelper.TABLE_NAME, BookDBHelper.userId + "=? and " + BookDBHelper.bookId + "=?", new String[]{id, bookId + ""});
                } else {
                    BookInfoBean booksBean = new BookInfoBean();
                    booksBean.setBookId(bookId);
                    booksBean.setUseStatus(useStatus);
                    booksBean.setAuthorize(authorize);
                    booksBean.setNewArrival(newArrival);
                    booksBean.setHotListening(hotListening);
                    booksBean.setCreateTime(createTime);
                    booksBean.setReadSum(readSum);
                    booksBean.setLikeSum(likeSum);
                    booksBean.setCollectSum(collectSum);
                    booksBean.setBookName(bookName);
                    booksBean.setUpdateTime(updateTime);
                    booksBean.setAuthorName(authorName);
                    booksBean.setAnchorName(anchorName);
                    booksBean.setSummary(summary);
                    booksBean.setClassTypeName(classTypeName);
                    booksBean.setImageText(imageText);
                    booksBean.setChapters(chapters);
                    booksBean.setFinished(finished);
                    booksBean.setCollectId(collectId);
                    booksBean.setBought(bought);
                    booksBean.setShowChapters(showChapters);
                    booksBean.setListenAll(listenAll);
                    booksBean.setDeptId(deptId);
                    booksBean.setVersionId(versionId);
                    booksBean.setClassId(classId);
                    booksBean.setUserId(userId);
                    booksBean.setDeptBookId(deptBookId);
                    booksBean.setDeptName(deptName);
                    booksBean.setType(type);
                    booksBean.setListened(listened);
                    booksBean.setCover(cover);
                    books.add(booksBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //释放数据库的资源
            if (null != cursor)
                cursor.close();
            if (null != db)
                db.close();
        }
        return books;
    }

    //根据user_id删除数据，条件为ID
    public void delByBooId(String userId, int bookId) {
        try {
            db = dh.getReadableDatabase();
            // Removes only the book row; that book's chapters stay in ChapterDB, unlike in
            // delByBooIdWithChapters.
            db.delete(BookDBHelper.TABLE_NAME, BookDBHelper.userId + "=? and " + BookDBHelper.bookId + "=?", new String[]{userId, bookId + ""});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //释放数据库的资源
            if (null != db)
                db.close();
        }

    }

    //根据user_id删除数据，条件为ID
    public void delByBooIdWithChapters(String userId, int bookId) {
        try {
            db = dh.getReadableDatabase();
            db.delete(BookDBHelper.TABLE_NAME, BookDBHelper.userId + "=? and " + BookDBHelper.bookId + "=?", new String[]{userId, bookId + ""});
            // Runs only if the book delete above did not throw; ChapterDB removes the chapters for
            // the same user and book id.
            ChapterDB.getInstanse().delByBookId(userId,bookId);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //释放数据库的资源
            if (null != db)
                db.close();
        }

    }


    /**
     * Answers whether a row exists for this book and user. One or more matches give true; no match
     * or an exception gives false. Both ids are passed as strings because they are bound as
     * selection arguments against text columns.
     */
    public boolean getIsAdd(String bookId, String userId) {
        try {
            db = dh.getWritableDatabase();
            cursor = db.query(BookDBHelper.TABLE_NAME, null, BookDBHelper.bookId + "=? and " + BookDBHelper.userId + "=?",
                    new String[]{bookId, userId}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Returning here still runs the finally block, which closes the database and the
                // cursor before the caller receives true.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //释放数据库的资源
            if (null != db)
                db.close();
            if (null != cursor)
                cursor.close();
        }
        return false;

    }


    /**
     * Deletes every row of the table named by ChapterDBHelper.TABLE_NAME, using this class's
     * Book.db helper; the null where clause and arguments mean no filter.
     */
    public void delAll() {
        try {
            db = dh.getWritableDatabase();
            db.delete(ChapterDBHelper.TABLE_NAME, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //释放数据库的资源
            if (null != db)
                db.close();
            if (null != cursor)
                cursor.close();
        }
    }
}
