package com.pribenix.dept.biz.bean;

/**
 * 定时关闭（0 播完当前章节，1 15分钟，2 30分钟，3 60分钟，4 关闭）
 */
public class PlayerTimeEvent {
    private int tag;

    public PlayerTimeEvent(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }
}
