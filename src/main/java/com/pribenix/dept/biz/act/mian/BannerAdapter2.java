/*
 * Banner page holder that renders one HomeCategoryPageBean as a five-column grid of category
 * tiles. initView finds the RecyclerView, and each updateUI call builds a fresh grid layout
 * manager and BannerCategoryItemAdapter, then hands the page's list to that adapter.
 */
package com.pribenix.dept.biz.act.mian;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pribenix.dept.R;
import com.pribenix.dept.biz.bean.HomeCategoryPageBean;
import com.pribenix.dept.widget.convenientbanner.holder.Holder;

public class BannerAdapter2 extends Holder<HomeCategoryPageBean> {
    private RecyclerView recyclerView;
    /**
     * Context for the grid layout manager built in updateUI.
     */
    private Activity activity;

    public BannerAdapter2(View itemView, Activity activity) {
        super(itemView);
        this.activity = activity;
    }

    @Override
    protected void initView(View itemView) {
        recyclerView = itemView.findViewById(R.id.adapter_main_category_recyclerView);
    }

    @Override
    public void updateUI(HomeCategoryPageBean bean) {
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        GridLayoutManager manager = new GridLayoutManager(activity, 5);
        recyclerView.setLayoutManager(manager);
        // Built with no list; the page's items arrive through setNewData after the adapter is
        // attached.
        BannerCategoryItemAdapter classifyAdapter = new BannerCategoryItemAdapter(null);
        classifyAdapter.isFirstOnly(true);
        recyclerView.setAdapter(classifyAdapter);
        classifyAdapter.setNewData(bean.getList());
    }
}
