/*
 * Binds BookInfoBean items into rows that show each book's cover, name, summary, author and read
 * count. Row clicks go to a listener set through setOnItemClicked when one is present. Otherwise
 * the adapter itself opens BookInfoActivity for the clicked book, using the Activity given at
 * construction. The divider under each row is hidden only for the last item.
 */
package com.pribenix.dept.biz.act.booklist;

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

public class BookListAdapter extends BaseQuickAdapter<BookInfoBean, BaseViewHolder> {
    private Activity activity;
    /**
     * Optional click callback; while it is null, taps fall back to opening the book detail screen.
     */
    private onItemClicked onItemClicked;

    public void setOnItemClicked(BookListAdapter.onItemClicked onItemClicked) {
        this.onItemClicked = onItemClicked;
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // Runs each newly created row view through ScreenAdapterTools before the holder wraps it,
        // so the adaptation happens once per holder rather than on every bind.
        ScreenAdapterTools.getInstance().loadView(view);
        return super.createBaseViewHolder(view);
    }

    public BookListAdapter(Activity activity, List<BookInfoBean> data) {
        super(R.layout.adatper_book_list);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, BookInfoBean item) {
        // Read at bind time and captured by the click listener below.
        int position = helper.getLayoutPosition();
        ImageView mMainNewBookImage = helper.getView(R.id.adapter_main_new_book_image);
        TextView mMainNewBookName = helper.getView(R.id.adapter_main_new_book_name);
        TextView mMainNewBookContent = helper.getView(R.id.adapter_main_new_book_content);
        TextView mMainNewBookAuthorName = helper.getView(R.id.adapter_main_new_book_authorname);
        TextView mMainNewBookReadNum = helper.getView(R.id.adapter_main_new_book_readNum);
        View line = helper.getView(R.id.adapter_main_new_book_line);
        ImageLoadUtil.displayImage(item.getCover(), mMainNewBookImage);
        mMainNewBookName.setText(item.getBookName());
        mMainNewBookContent.setText(item.getSummary());
        mMainNewBookAuthorName.setText(item.getAuthorName());
        mMainNewBookReadNum.setText(item.getReadSum());

        // Holders are recycled, so visibility is set explicitly on both branches; with five items,
        // only position 4 hides its divider.
        if (position == getData().size() - 1) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }

        helper.getView(R.id.adapter_main_new_book_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A registered callback replaces the default navigation entirely.
                if (onItemClicked != null) {
                    onItemClicked.onItemClicked(position);
                } else {
                    Intent intent = new Intent(activity, BookInfoActivity.class);
                    // The detail screen receives the book id under the "book_id" key.
                    intent.putExtra("book_id", item.getBookId());
                    activity.startActivity(intent);
                }

            }
        });
    }

    public interface onItemClicked {
        void onItemClicked(int position);
    }
}
