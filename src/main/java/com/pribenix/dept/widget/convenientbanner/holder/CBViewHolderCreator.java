/*
 * Builds a Holder for a banner page from its inflated view, and names the layout to inflate.
 */
package com.pribenix.dept.widget.convenientbanner.holder;

import android.view.View;

/**
 * 创建轮播图每一页的 Holder
 */
public interface CBViewHolderCreator {

    Holder createHolder(View itemView);

    int getLayoutId();
}
