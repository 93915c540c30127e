/*
 * Gives BaseQuickAdapter the footer layout and the ids of its three state views, loading, failed
 * and end. The adapter shows one of them as loading starts, fails (loadMoreFail) or ends
 * (loadMoreEnd), and loadMoreComplete leaves the footer ready for the next load.
 */
package com.pribenix.dept.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.pribenix.dept.R;

/**
 * 列表加载更多的底部视图
 */
public class MyLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        // Tapping this view, shown after loadMoreFail, makes the adapter request the same page
        // again.
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
