/*
 * Binds each BookInfoBean to a new-book list row showing its cover, name, summary, author and read
 * count. A divider shows under every row except the last. Tapping a row opens BookInfoActivity
 * with the book's id under "book_id", launched from the Activity passed to the constructor.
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

public class HomeNewBookAdapter extends BaseQuickAdapter<BookInfoBean, BaseViewHolder> {

    /**
     * Activity used as the Intent context and to start the book detail screen when a row is
     * tapped.
     */
    private Activity activity;

    /**
     * Each newly inflated row view goes through ScreenAdapterTools once, when its holder is
     * created, rather than on every bind.
     */
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        ScreenAdapterTools.getInstance().loadView(view);
        return super.createBaseViewHolder(view);
    }

    public HomeNewBookAdapter(Activity activity, List<BookInfoBean> data) {
        super(R.layout.adapter_main_new_book);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final BookInfoBean item) {
        int position = helper.getLayoutPosition();
        ImageView itemImage = helper.getView(R.id.adapter_main_new_book_image);
        TextView itemName = helper.getView(R.id.adapter_main_new_book_name);
        TextView itemContent = helper.getView(R.id.adapter_main_new_book_content);
        TextView itemAuthorname = helper.getView(R.id.adapter_main_new_book_authorname);
        TextView itemReadNum = helper.getView(R.id.adapter_main_new_book_readNum);
        View itemLine = helper.getView(R.id.adapter_main_new_book_line);
        ImageLoadUtil.displayImage(item.getCover(), itemImage);
        itemName.setText(item.getBookName());
        itemContent.setText(item.getSummary());
        itemAuthorname.setText(item.getAuthorName());
        itemReadNum.setText(item.getReadSum());

        // Both branches are needed because holders are reused: a row that was last and hid its
        // divider must show it again when rebound at another position. With 5 books, only the row
        // at position 4 hides its line.
        if(position == getData().size()-1){
            itemLine.setVisibility(View.GONE);
        }else{
            itemLine.setVisibility(View.VISIBLE);
        }

        // The listener is replaced on each bind so it captures the item now shown; item is final
        // so the anonymous class can use it.
        helper.getView(R.id.adapter_main_new_book_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, BookInfoActivity.class);
                intent.putExtra("book_id",item.getBookId());
                activity.startActivity(intent);
            }
        });
    }

}
