/*
 * Adapter for home-page category sections. Each row shows a category name and a nested
 * three-column grid of that category's books through HomeYouLikeAdapter. Its more button posts a
 * CategoryEvent on EventBus carrying the category's id, its name and the value 1, and leaves the
 * response to whichever subscriber is registered.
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
import com.pribenix.dept.biz.bean.CategoryEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeCategoryAdapter extends BaseQuickAdapter<CategoryBean, BaseViewHolder> {

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        ScreenAdapterTools.getInstance().loadView(view);
        return super.createBaseViewHolder(view);
    }

    private Activity activity;

    /**
     * The data argument is ignored; rows are supplied later through setNewData.
     */
    public HomeCategoryAdapter(Activity activity, List<CategoryBean> data) {
        super(R.layout.adapter_home_category);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CategoryBean item) {
        RecyclerView _recyclerView = helper.getView(R.id.adapter_home_category_recyclerView);
        TextView _name = helper.getView(R.id.adapter_home_category_name);
        _name.setText(item.getName());

        // A new nested adapter on every bind keeps recycled rows from showing another category's
        // books.
        HomeYouLikeAdapter _adapter = new HomeYouLikeAdapter(activity, null);
        _recyclerView.setItemAnimator(new DefaultItemAnimator());
        _recyclerView.setHasFixedSize(true);
        _recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        _adapter.isFirstOnly(true);
        _recyclerView.setAdapter(_adapter);
        _adapter.setNewData(item.getBookList());

        /**
         * 加载更多
         */
        helper.getView(R.id.adapter_home_category_morelayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row does not navigate by itself; it only posts the event, so a tap has no
                // effect unless a subscriber is registered at that moment.
                EventBus.getDefault().post(new CategoryEvent(item.getClassTypeId(), item.getName(), 1));
            }
        });
    }
}
