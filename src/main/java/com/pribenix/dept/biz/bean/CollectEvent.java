/*
 * Immutable event holding one int tag, fixed by the constructor and read through getTag.
 */
package com.pribenix.dept.biz.bean;

/**
 * 收藏变化（1 收藏，2 取消收藏）
 */
public class CollectEvent {
    private int tag;

    public CollectEvent(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }
}
