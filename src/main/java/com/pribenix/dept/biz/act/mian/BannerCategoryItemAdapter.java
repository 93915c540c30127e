/*
 * List adapter for the category tiles on a banner page. Each row shows a category's name and icon,
 * and a tap posts a CategoryEvent on the default EventBus; CategoryFragment and
 * CategoryItem1Fragment subscribe to it to switch tab and move the menu selection.
 */
package com.pribenix.dept.biz.act.mian;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yatoooon.screenadaptation.ScreenAdapterTools;
import com.pribenix.dept.R;
import com.pribenix.dept.biz.bean.CategoryEvent;
import com.pribenix.dept.biz.bean.HomeCategoryBean;
import com.pribenix.dept.utils.ImageLoadUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 栏目适配器
 */
public class BannerCategoryItemAdapter extends BaseQuickAdapter<HomeCategoryBean, BaseViewHolder> {

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // Applies the screen adaptation scaling to each newly inflated item view before the holder
        // wraps it.
        ScreenAdapterTools.getInstance().loadView(view);
        return super.createBaseViewHolder(view);
    }

    public BannerCategoryItemAdapter(List<HomeCategoryBean> data) {
        super(R.layout.adapter_main_category_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeCategoryBean item) {
        ImageView image = holder.getView(R.id.adapter_main_category_item_image);
        TextView text = holder.getView(R.id.adapter_main_category_item_text);
        text.setText(item.getName());
        ImageLoadUtil.displayImage(item.getIcon(), image);

        holder.getView(R.id.adapter_main_category_item_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Carries the category's type id and name, which CategoryItem1Fragment must both
                // match to find its menu entry, plus the constant 1.
                EventBus.getDefault().post(new CategoryEvent(item.getClassTypeId(), item.getName(), 1));

            }
        });
    }
}
