/*
 * Carries a category's id and name, plus a mainPage value, through EventBus. It has no setters, so
 * the values stay as they were built.
 */
package com.pribenix.dept.biz.bean;

/**
 * 首页分类点击：切换到分类页并选中该分类
 */
public class CategoryEvent {
    private int id;
    private String name;
    private int mainPage;

    public CategoryEvent(int id, String name, int mainPage) {
        this.id = id;
        this.name = name;
        this.mainPage = mainPage;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getMainPage() {
        return mainPage;
    }
}
