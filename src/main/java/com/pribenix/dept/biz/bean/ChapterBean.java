/*
 * Chapter record with plain getters and setters. BaseActivity.playerMusic turns each one into a
 * queue entry: chapterid becomes the song id, name the title, audioDuration times 1000 the
 * duration, and localFilePath or audioUrl the source.
 */
package com.pribenix.dept.biz.bean;

/**
 * 章节（statu、progress、total、fileName 为下载状态）
 */
public class ChapterBean {
    /**
     * Turned into the song id with String.valueOf, e.g. 42 becomes "42".
     */
    private int chapterid;
    private int bookId;
    private int rank;
    private String name;
    private String audio;
    private String audioOld;
    private int audioS;
    /**
     * playerMusic multiplies this by 1000 as a long, so 90 becomes 90000L.
     */
    private int audioDuration;
    private int audioVolume;
    private String audioBitrate;
    private String status;
    private String createdAt;
    private String fileType;
    /**
     * Fallback source when localFilePath does not name an existing file.
     */
    private String audioUrl;
    /**
     * Used for playback only while FileUtils.isFile reports the file exists, so a stale path falls
     * back to streaming.
     */
    private String localFilePath;
    /**
     * An int, unlike the String userId of BookInfoBean.
     */
    private int userid;
    private int statu;
    /**
     * progress is a float and total a long; nothing in this class links them to each other.
     */
    private float progress;
    private long total;
    private String fileName;

    public int getChapterid() {
        return chapterid;
    }

    public void setChapterid(int chapterid) {
        this.chapterid = chapterid;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * playerMusic uses this as the song name.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getAudioOld() {
        return audioOld;
    }

    public void setAudioOld(String audioOld) {
        this.audioOld = audioOld;
    }

    public int getAudioS() {
        return audioS;
    }

    public void setAudioS(int audioS) {
        this.audioS = audioS;
    }

    /**
     * Read as a whole number and scaled by 1000 when the queue is built.
     */
    public int getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(int audioDuration) {
        this.audioDuration = audioDuration;
    }

    public int getAudioVolume() {
        return audioVolume;
    }

    public void setAudioVolume(int audioVolume) {
        this.audioVolume = audioVolume;
    }

    public String getAudioBitrate() {
        return audioBitrate;
    }

    public void setAudioBitrate(String audioBitrate) {
        this.audioBitrate = audioBitrate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    /**
     * May hold a path to a file that no longer exists; callers check with FileUtils.isFile.
     */
    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getStatu() {
        return statu;
    }

    public void setStatu(int statu) {
        this.statu = statu;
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

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
