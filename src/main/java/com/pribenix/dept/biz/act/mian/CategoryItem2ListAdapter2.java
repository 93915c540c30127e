/*
 * Adapter for categories that have children: each row shows the parent's name above a nested
 * three-column grid, backed by CategoryItem2ListAdapter1, that lists its children.
 */
package com.pribenix.dept.biz.act.mian;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yatoooon.screenadaptation.ScreenAdapterTools;
import com.pribenix.dept.R;
import com.pribenix.dept.biz.bean.CategoryBean;

import java.util.List;

public class CategoryItem2ListAdapter2 extends BaseQuickAdapter<CategoryBean, BaseViewHolder> {

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        ScreenAdapterTools.getInstance().loadView(view);
        return super.createBaseViewHolder(view);
    }

    private Activity activity;

    /**
     * The data argument is ignored; the activity is passed down to the nested adapter and its grid
     * layout manager.
     */
    public CategoryItem2ListAdapter2(List<CategoryBean> data, Activity activity) {
        super(R.layout.adapter_category_item2_adapter);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CategoryBean item) {
        TextView _name = helper.getView(R.id.adapter_category_item2_name);
        RecyclerView _recyclerView = helper.getView(R.id.recyclerView);

        _name.setText(item.getName());

        _recyclerView.setItemAnimator(new DefaultItemAnimator());
        _recyclerView.setHasFixedSize(true);
        // Every bind makes a new layout manager and adapter for the nested list, so a recycled row
        // never keeps the previous parent's children.
        _recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        CategoryItem2ListAdapter1 _adapter = new CategoryItem2ListAdapter1(activity, null);
        _recyclerView.setAdapter(_adapter);
        // Children come straight from getChildrenList, and each child cell opens its own book list
        // when tapped.
        _adapter.setNewData(item.getChildrenList());
    }
}
