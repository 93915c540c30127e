/* Stand-in for the flow layout library's TagAdapter (com.zhy.view.flowlayout), written from this app's callers. */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/** Supplies the tags of a {@link TagFlowLayout}: one view per item of the list. */
public abstract class TagAdapter<T> {
    private final List<T> datas;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
