/*
 * Immutable event carrying one float speed, fixed at construction.
 */
package com.pribenix.dept.biz.bean;

/**
 * 播放速度
 */
public class PlayerSpeedEvent {
    private float speed;

    public PlayerSpeedEvent(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }
}
