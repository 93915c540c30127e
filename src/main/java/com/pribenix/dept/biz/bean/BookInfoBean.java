/*
 * Book record with plain getters and setters and Parcelable support, so it can travel between
 * components inside an Intent or Bundle. Only bookId and useStatus are ints; every other field,
 * even those that look like counts or ids, is a String. The Parcel constructor and writeToParcel
 * must list the same fields in the same order, two ints then thirty strings, or reading back
 * assigns values to the wrong fields.
 */
package com.pribenix.dept.biz.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 书籍
 */
public class BookInfoBean implements Parcelable {
    /**
     * bookId and useStatus are written first in the parcel, as ints.
     */
    private int bookId;
    private int useStatus;
    private String authorize;
    private String newArrival;
    private String hotListening;
    /**
     * readSum, likeSum and collectSum are kept as strings; any arithmetic on them needs parsing
     * first.
     */
    private String readSum;
    private String likeSum;
    private String collectSum;
    private String createTime;
    private String updateTime;
    private String bookName;
    private String authorName;
    private String anchorName;
    private String summary;
    private String classTypeName;
    private String search;
    private String cover;
    private String imageText;
    private String chapters;
    private String finished;
    private String collectId;
    private String bought;
    private String showChapters;
    private String listenAll;
    private String deptId;
    private String versionId;
    private String classId;
    private String userId;
    private String deptBookId;
    private String deptName;
    private String type;
    /**
     * Last field in the parcel; a new field must be added to both the Parcel constructor and
     * writeToParcel at matching positions.
     */
    private String listened;

    /**
     * No-arg constructor lets plain new and reflection-based parsers create an empty bean.
     */
    public BookInfoBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a null String written as null
     * reads back as null.
     */
    protected BookInfoBean(Parcel in) {
        bookId = in.readInt();
        useStatus = in.readInt();
        authorize = in.readString();
        newArrival = in.readString();
        hotListening = in.readString();
        readSum = in.readString();
        likeSum = in.readString();
        collectSum = in.readString();
        createTime = in.readString();
        updateTime = in.readString();
        bookName = in.readString();
        authorName = in.readString();
        anchorName = in.readString();
        summary = in.readString();
        classTypeName = in.readString();
        search = in.readString();
        cover = in.readString();
        imageText = in.readString();
        chapters = in.readString();
        finished = in.readString();
        collectId = in.readString();
        bought = in.readString();
        showChapters = in.readString();
        listenAll = in.readString();
        deptId = in.readString();
        versionId = in.readString();
        classId = in.readString();
        userId = in.readString();
        deptBookId = in.readString();
        deptName = in.readString();
        type = in.readString();
        listened = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bookId);
        dest.writeInt(useStatus);
        dest.writeString(authorize);
        dest.writeString(newArrival);
        dest.writeString(hotListening);
        dest.writeString(readSum);
        dest.writeString(likeSum);
        dest.writeString(collectSum);
        dest.writeString(createTime);
        dest.writeString(updateTime);
        dest.writeString(bookName);
        dest.writeString(authorName);
        dest.writeString(anchorName);
        dest.writeString(summary);
        dest.writeString(classTypeName);
        dest.writeString(search);
        dest.writeString(cover);
        dest.writeString(imageText);
        dest.writeString(chapters);
        dest.writeString(finished);
        dest.writeString(collectId);
        dest.writeString(bought);
        dest.writeString(showChapters);
        dest.writeString(listenAll);
        dest.writeString(deptId);
        dest.writeString(versionId);
        dest.writeString(classId);
        dest.writeString(userId);
        dest.writeString(deptBookId);
        dest.writeString(deptName);
        dest.writeString(type);
        dest.writeString(listened);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static CREATOR by name when it rebuilds the bean from a Parcel.
     */
    public static final Creator<BookInfoBean> CREATOR = new Creator<BookInfoBean>() {
        @Override
        public BookInfoBean createFromParcel(Parcel in) {
            return new BookInfoBean(in);
        }

        @Override
        public BookInfoBean[] newArray(int size) {
            // Returns an array of nulls of the requested size; the Parcelable machinery fills it.
            return new BookInfoBean[size];
        }
    };

    /**
     * The int id that BaseActivity keeps with the rest of the current book.
     */
    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public int getUseStatus() {
        return useStatus;
    }

    public void setUseStatus(int useStatus) {
        this.useStatus = useStatus;
    }

    public String getAuthorize() {
        return authorize;
    }

    public void setAuthorize(String authorize) {
        this.authorize = authorize;
    }

    public String getNewArrival() {
        return newArrival;
    }

    public void setNewArrival(String newArrival) {
        this.newArrival = newArrival;
    }

    public String getHotListening() {
        return hotListening;
    }

    public void setHotListening(String hotListening) {
        this.hotListening = hotListening;
    }

    public String getReadSum() {
        return readSum;
    }

    public void setReadSum(String readSum) {
        this.readSum = readSum;
    }

    public String getLikeSum() {
        return likeSum;
    }

    public void setLikeSum(String likeSum) {
        this.likeSum = likeSum;
    }

    public String getCollectSum() {
        return collectSum;
    }

    public void setCollectSum(String collectSum) {
        this.collectSum = collectSum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * BaseActivity.playerMusic sets this as the artist of every song in the queue.
     */
    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getClassTypeName() {
        return classTypeName;
    }

    public void setClassTypeName(String classTypeName) {
        this.classTypeName = classTypeName;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    /**
     * BaseActivity.playerMusic sets this as the cover of every song in the queue.
     */
    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getImageText() {
        return imageText;
    }

    public void setImageText(String imageText) {
        this.imageText = imageText;
    }

    public String getChapters() {
        return chapters;
    }

    public void setChapters(String chapters) {
        this.chapters = chapters;
    }

    public String getFinished() {
        return finished;
    }

    public void setFinished(String finished) {
        this.finished = finished;
    }

    public String getCollectId() {
        return collectId;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }

    public String getBought() {
        return bought;
    }

    public void setBought(String bought) {
        this.bought = bought;
    }

    public String getShowChapters() {
        return showChapters;
    }

    public void setShowChapters(String showChapters) {
        this.showChapters = showChapters;
    }

    public String getListenAll() {
        return listenAll;
    }

    public void setListenAll(String listenAll) {
        this.listenAll = listenAll;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    /**
     * A String here, whereas ChapterBean stores its user id as an int.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeptBookId() {
        return deptBookId;
    }

    public void setDeptBookId(String deptBookId) {
        this.deptBookId = deptBookId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getListened() {
        return listened;
    }

    public void setListened(String listened) {
        this.listened = listened;
    }
}
