package com.pribenix.dept.biz.bean;

/**
 * 提示
 */

public class NotifyEvent {
}
