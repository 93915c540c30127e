/*
 * A category with its id, name, cover image, the books it holds and its child categories. Because
 * childrenList holds the same type, categories can nest to any depth. fastjson fills it through
 * the setters.
 */
package com.pribenix.dept.biz.bean;

import java.util.List;

/**
 * 分类
 */
public class CategoryBean {
    private int classTypeId;
    private String name;
    private String cover;
    private List<BookInfoBean> bookList;
    /**
     * Children are CategoryBeans themselves, so each one can have children of its own.
     */
    private List<CategoryBean> childrenList;

    public int getClassTypeId() {
        return classTypeId;
    }

    public void setClassTypeId(int classTypeId) {
        this.classTypeId = classTypeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public List<BookInfoBean> getBookList() {
        return bookList;
    }

    public void setBookList(List<BookInfoBean> bookList) {
        this.bookList = bookList;
    }

    public List<CategoryBean> getChildrenList() {
        return childrenList;
    }

    public void setChildrenList(List<CategoryBean> childrenList) {
        this.childrenList = childrenList;
    }
}
