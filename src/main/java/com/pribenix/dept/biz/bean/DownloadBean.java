/*
 * Mutable record of one file download: book and chapter ids, file name and path, a status code,
 * progress and total size. Nothing here checks the values, so status is only kept to the 1/2/3
 * codes above by whoever sets it. Progress and total have the same float and long types that
 * FileCallback.inProgress reports.
 */
package com.pribenix.dept.biz.bean;

/**
 * 下载进度（status：1 下载中，2 已下载，3 失败）
 */
public class DownloadBean {
    private int bookid;
    private int chapterid;
    private String fileName;
    private String filePath;
    private int status;
    /**
     * No range is enforced; for a 0 to 1 fraction like FileCallback's, halfway is 0.5f.
     */
    private float progress;
    private long total;

    public int getBookid() {
        return bookid;
    }

    public void setBookid(int bookid) {
        this.bookid = bookid;
    }

    public int getChapterid() {
        return chapterid;
    }

    public void setChapterid(int chapterid) {
        this.chapterid = chapterid;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
