/* Stand-in for BRVAH's LoadMoreView (com.chad.library), written from this app's callers. */
package com.chad.library.adapter.base.loadmore;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/** The load-more footer: a layout holding a "loading", a "load failed" and an "end" view. */
public abstract class LoadMoreView {

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();

    /** Shows the "end" view when {@code end}, the "failed" view when {@code fail}, otherwise the "loading" view. */
    public void convert(BaseViewHolder holder, boolean end, boolean fail) {
        holder.getView(getLoadingViewId()).setVisibility(end || fail ? View.GONE : View.VISIBLE);
        holder.getView(getLoadFailViewId()).setVisibility(fail ? View.VISIBLE : View.GONE);
        holder.getView(getLoadEndViewId()).setVisibility(end ? View.VISIBLE : View.GONE);
    }
}
