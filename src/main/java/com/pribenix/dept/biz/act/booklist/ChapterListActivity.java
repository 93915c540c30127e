/*
 * Lists the chapters of one book that were downloaded earlier, reading them from ChapterDB by the
 * book's user id and book id. newInstance starts the screen with the book parcelled under "book",
 * and onCreate reads it back and fills the adapter. Each row can start playback from that chapter
 * in PlayerActivity. After a confirm dialog, a row can instead have its local file and database
 * entry deleted and then be dropped from the list. The inner adapter is non-static so it can read
 * the activity's book and mActivity.
 */
package com.pribenix.dept.biz.act.booklist;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yatoooon.screenadaptation.ScreenAdapterTools;
import com.pribenix.dept.R;
import com.pribenix.dept.base.BaseActivity;
import com.pribenix.dept.biz.act.player.PlayerActivity;
import com.pribenix.dept.biz.bean.BookInfoBean;
import com.pribenix.dept.biz.bean.ChapterBean;
import com.pribenix.dept.db.ChapterDB;
import com.pribenix.dept.sp.SPMyUtils;
import com.pribenix.dept.utils.DateUtil;
import com.pribenix.dept.widget.MyLoadMoreView;

import java.text.DecimalFormat;
import java.util.List;

public class ChapterListActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefresh;
    private MyAdapter myAdapter;
    private BookInfoBean bookInfoBean;

    public static void newInstance(BookInfoBean book) {
        // Uses the current top activity both as the Intent context and to start the screen, so
        // callers need no Context of their own.
        Intent intent = new Intent(ActivityUtils.getTopActivity(), ChapterListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("book", book);
        intent.putExtras(bundle);
        ActivityUtils.getTopActivity().startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycler_view_public);
        setTitleText("已下载章节");
        ButterKnife.bind(this);
        bookInfoBean = getIntent().getParcelableExtra("book");
        // The list is read once from local storage, so pull-to-refresh is turned off.
        mSwipeRefresh.setEnabled(false);
        List<ChapterBean> datas = ChapterDB.getInstanse().getChapters(bookInfoBean.getUserId(), bookInfoBean.getBookId());
        // With no downloads the toast is shown and the adapter is never attached, leaving the list
        // empty.
        if (datas == null || datas.size() == 0) {
            ToastUtils.showShort("没有本地下载");
            return;
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty and receives the database result through setNewData.
        myAdapter = new MyAdapter(null);
        myAdapter.setLoadMoreView(new MyLoadMoreView());
        recyclerView.setAdapter(myAdapter);
        myAdapter.setNewData(datas);
    }

    public class MyAdapter extends BaseQuickAdapter<ChapterBean, BaseViewHolder> {

        @Override
        protected BaseViewHolder createBaseViewHolder(View view) {
            ScreenAdapterTools.getInstance().loadView(view);
            return super.createBaseViewHolder(view);
        }

        public MyAdapter(List<ChapterBean> data) {
            // Rows use the chapter layout; the items arrive later through setNewData.
            super(R.layout.adapter_chapter);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final ChapterBean item) {
            TextView mAdapterChapterUnit = helper.getView(R.id.adapter_chapter_unit);
            TextView mAdapterChapterName = helper.getView(R.id.adapter_chapter_name);
            TextView mAdapterChapterTime = helper.getView(R.id.adapter_chapter_time);
            TextView mAdapterChapterSize = helper.getView(R.id.adapter_chapter_size);
            ImageView mAdapterChapterDel = helper.getView(R.id.adapter_main_new_book_del);
            // The delete icon is shown on every row of this screen.
            mAdapterChapterDel.setVisibility(View.VISIBLE);
            mAdapterChapterUnit.setText(String.valueOf(item.getRank()));
            mAdapterChapterName.setText(item.getName());
            // The duration is scaled by 1000 before it is formatted.
            mAdapterChapterTime.setText(DateUtil.stringForTime(item.getAudioDuration() * 1000));
            mAdapterChapterSize.setText(getSize(item.getAudioVolume()));

            helper.getView(R.id.adapter_chapter_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the first-ranked chapter plays without a login; later ones show a login
                    // prompt instead.
                    if (item.getRank() > 1 && !SPMyUtils.isLogin()) {
                        ToastUtils.showShort("请先登录");
                        return;
                    }
                    // position read at click time, since earlier rows may have been removed
                    PlayerActivity.newInstance(bookInfoBean, getData(), helper.getLayoutPosition());
                }
            });

            mAdapterChapterDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(mActivity)
                            .setCancelable(true)
                            .setTitle("提示")
                            .setMessage("确定要删除吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The file, the database row and the list row are removed in
                                    // that order; the database delete uses the logged-in user's
                                    // id.
                                    FileUtils.delete(item.getLocalFilePath());
                                    ChapterDB.getInstanse().delByChapterId(SPMyUtils.getMessage().getUserId(), item.getBookId(), item.getChapterid());
                                    // The row is found from the bound item rather than the
                                    // bind-time position, because earlier deletions shift
                                    // positions. A negative index means the row is already gone,
                                    // so nothing is removed.
                                    int index = getData().indexOf(item);
                                    if (index >= 0) {
                                        remove(index);
                                    }
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();

                }
            });


        }


        /**
         * 获取文件数据量大小
         * long 转 String
         */
        private String getSize(long size) {
            String str = "";
            DecimalFormat df = new DecimalFormat("0.00");
            // Integer division picks the largest unit with a quotient of at least 1. For example,
            // 1536 gives 1536/1024 = 1 and so "1.50KB"; 5242880 gives "5.00MB"; 500 stays "500B"
            // followed by spaces.
            if (size / (1024 * 1024 * 1024) >= 1) {
                str = df.format((float) size / (1024 * 1024 * 1024)) + "GB";
            } else if (size / (1024 * 1024) >= 1) {
                str = df.format((float) size / (1024 * 1024)) + "MB";
            } else if (size / (1024) >= 1) {
                str = df.format((float) size / (1024)) + "KB";
            } else {
                str = size + "B   ";
            }
            return str;
        }

    }


}
