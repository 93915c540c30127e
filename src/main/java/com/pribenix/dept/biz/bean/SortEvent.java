/*
 * Immutable event carrying one boolean, fixed at construction and read via isSort.
 */
package com.pribenix.dept.biz.bean;

/**
 * 章节排序（true 正序，false 倒序）
 */
public class SortEvent {
    private boolean sort;

    public SortEvent(boolean sort) {
        this.sort = sort;
    }

    public boolean isSort() {
        return sort;
    }
}
