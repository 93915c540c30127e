/*
 * Binds each BookInfoBean to a compact card showing its cover, name and read count. Tapping the
 * card opens BookInfoActivity with the book's id under "book_id". The Activity given to the
 * constructor is the context for that launch.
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

public class HomeYouLikeAdapter extends BaseQuickAdapter<BookInfoBean, BaseViewHolder> {
    /**
     * Activity used both to build the detail Intent and to start it.
     */
    private Activity activity;
    /**
     * Each new card view goes through ScreenAdapterTools once, when its holder is created, not on
     * every bind.
     */
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        ScreenAdapterTools.getInstance().loadView(view);
        return super.createBaseViewHolder(view);
    }

    public HomeYouLikeAdapter(Activity activity, List<BookInfoBean> data) {
        super(R.layout.adapter_mian_you_like);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final BookInfoBean item) {
        ImageView itemImage = helper.getView(R.id.adapter_main_you_like_image);
        TextView itemName = helper.getView(R.id.adapter_main_you_like_name);
        TextView itemReadNum = helper.getView(R.id.adapter_main_youlike_readNum);
        ImageLoadUtil.displayImage(item.getCover(), itemImage);
        itemName.setText(item.getBookName());
        itemReadNum.setText(item.getReadSum());

        // A new listener is set on every bind, so a recycled card opens the book it currently
        // shows rather than the one it showed before.
        helper.getView(R.id.adapter_main_you_like_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, BookInfoActivity.class);
                intent.putExtra("book_id",item.getBookId());
                activity.startActivity(intent);
            }
        });
    }


}
