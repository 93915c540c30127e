/*
 * Wraps a list of HomeCategoryBean entries; the list starts as an empty ArrayList, but the
 * constructor and setList store the given reference as is, so passing null makes getList return
 * null.
 */
package com.pribenix.dept.biz.bean;

import java.util.ArrayList;
import java.util.List;

public class HomeCategoryPageBean {

    private List<HomeCategoryBean> list = new ArrayList<>();

    public HomeCategoryPageBean() {
    }


    public HomeCategoryPageBean(List<HomeCategoryBean> list) {
        this.list = list;
    }

    public List<HomeCategoryBean> getList() {
        return list;
    }

    public void setList(List<HomeCategoryBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "HomeCategoryPageBean{" +
                "list=" + list +
                '}';
    }
}
