package com.pribenix.dept.utils;

/**
 * <pre>
 *     desc  : 存放不变的量
 * </pre>
 */
public class Constants {
}
