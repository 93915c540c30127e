/*
 * Holds one carousel entry, a book id plus the slideshow string, with no logic beyond getters and
 * setters.
 */
package com.pribenix.dept.biz.bean;

/**
 * 轮播图
 */
public class BannerBean {
    private int bookId;
    private String slideshow;

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getSlideshow() {
        return slideshow;
    }

    public void setSlideshow(String slideshow) {
        this.slideshow = slideshow;
    }
}
