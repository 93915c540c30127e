/*
 * Receives taps on banner pages, given as an index into the data list.
 */
package com.pribenix.dept.widget.convenientbanner.listener;

/**
 * 轮播图页面点击，position 为数据列表中的下标
 */
public interface OnItemClickListener {

    void onItemClick(int position);
}
