/*
 * Grid adapter for one category's books. Each cell shows the book name and cover, and a tap opens
 * BookInfoActivity for that book.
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
import com.pribenix.dept.biz.act.bookinfo.BookInfoActivity;
import com.pribenix.dept.biz.bean.BookInfoBean;
import com.pribenix.dept.utils.ImageLoadUtil;

import java.util.List;

/**
 *
 * 推荐
 *
 */
public class CategoryItem1ListAdapter extends BaseQuickAdapter<BookInfoBean, BaseViewHolder> {

    /**
     * Used both as the Intent context and to start the detail activity.
     */
    private Activity activity;

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // Scales each newly inflated cell with the screen adaptation tool before the holder wraps
        // it.
        ScreenAdapterTools.getInstance().loadView(view);
        return super.createBaseViewHolder(view);
    }

    public CategoryItem1ListAdapter(Activity activity, List<BookInfoBean> data) {
        // The data argument is not forwarded; CategoryItem1ListFragment supplies items later
        // through setNewData and addData.
        super(R.layout.adapter_category_item_list);

        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder holder, BookInfoBean item) {


        ImageView image = holder.getView(R.id.adapter_category_item_list_image);

        TextView text = holder.getView(R.id.adapter_category_item_list_name);
        text.setText(item.getBookName());
        ImageLoadUtil.displayImage(item.getCover(), image);

        holder.getView(R.id.adapter_category_item_list_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity, BookInfoActivity.class);
                // BookInfoActivity receives the book id under the extra key book_id.
                intent.putExtra("book_id", item.getBookId());
                activity.startActivity(intent);
            }
        });
    }
}
