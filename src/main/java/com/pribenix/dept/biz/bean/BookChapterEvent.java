/*
 * Carries one chapter id, fixed at construction since there is no setter.
 */
package com.pribenix.dept.biz.bean;

/**
 * 选集：该范围的第一章（-1 关闭选集）
 */
public class BookChapterEvent {
    private int id;

    public BookChapterEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
