/*
 * initView is called from the base constructor, before any subclass field initialisers or
 * constructor body have run.
 */
package com.pribenix.dept.widget.convenientbanner.holder;

import android.view.View;

/**
 * 轮播图单页的持有者：构造时找出控件，updateUI 绑定该页数据
 */
public abstract class Holder<T> {

    public Holder(View itemView) {
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
