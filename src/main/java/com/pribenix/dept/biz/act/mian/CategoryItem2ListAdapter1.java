/*
 * Grid cell adapter for leaf categories: each cell shows a category's name and cover image, and
 * tapping it opens CategroyBookActivity with the category's id and name as extras.
 */
package com.pribenix.dept.biz.act.mian;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yatoooon.screenadaptation.ScreenAdapterTools;
import com.pribenix.dept.R;
import com.pribenix.dept.biz.act.booklist.CategroyBookActivity;
import com.pribenix.dept.biz.bean.CategoryBean;
import com.pribenix.dept.utils.ImageLoadUtil;

import java.util.List;

public class CategoryItem2ListAdapter1 extends BaseQuickAdapter<CategoryBean, BaseViewHolder> {

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        ScreenAdapterTools.getInstance().loadView(view);
        return super.createBaseViewHolder(view);
    }

    private Activity activity;

    /**
     * The data argument is not passed on; rows arrive later through setNewData.
     */
    public CategoryItem2ListAdapter1(Activity activity, List<CategoryBean> data) {
        super(R.layout.adapter_category_item_list);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CategoryBean item) {
        ImageView _image = helper.getView(R.id.adapter_category_item_list_image);
        TextView _name = helper.getView(R.id.adapter_category_item_list_name);
        _name.setText(item.getName());

        ImageLoadUtil.displayImage(item.getCover(), _image);
        // The click listener is set again on every bind so it captures the item now in this row,
        // so a recycled view never opens the previous item's category.
        helper.getView(R.id.adapter_category_item_list_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CategroyBookActivity.class);
                // The id extra is the string form of the numeric classTypeId, e.g. 12 becomes
                // "12".
                intent.putExtra("id", String.valueOf(item.getClassTypeId()));
                intent.putExtra("name", item.getName());
                activity.startActivity(intent);

            }
        });
    }
}
