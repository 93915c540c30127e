/*
 * Screen listing the books downloaded on this device for the current user, or under -1 for a
 * guest. The list is rebuilt from BookDB on every resume, and tapping a row opens
 * ChapterListActivity for that book.
 */
package com.pribenix.dept.biz.act.booklist;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.pribenix.dept.R;
import com.pribenix.dept.base.BaseActivity;
import com.pribenix.dept.biz.bean.BookInfoBean;
import com.pribenix.dept.db.BookDB;
import com.pribenix.dept.sp.SPMyUtils;

import java.util.List;

/**
 * 本地下载的书籍（游客下载的记在 -1 名下）
 */
public class DownLoadListActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefresh;
    private BookListAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycler_view_public);
        // ButterKnife binds after setContentView, so the views exist when fields are assigned.
        ButterKnife.bind(this);
        setTitleText("我的下载");
        // Pull-to-refresh is switched off; the list reloads in onResume instead.
        mSwipeRefresh.setEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; onResume fills it.
        myAdapter = new BookListAdapter(mActivity, null);
        myAdapter.setOnItemClicked(new BookListAdapter.onItemClicked() {
            @Override
            public void onItemClicked(int position) {
                ChapterListActivity.newInstance(myAdapter.getItem(position));
            }
        });
        recyclerView.setAdapter(myAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 返回时刷新，章节删光的书会被移除
        String userId = SPMyUtils.isLogin() ? SPMyUtils.getMessage().getUserId() : "-1";
        List<BookInfoBean> list = BookDB.getInstanse().getById(userId);
        // An empty result still reaches setNewData, so rows left from a previous visit are
        // cleared.
        if (list.isEmpty()) {
            ToastUtils.showShort("没有本地下载");
        }
        myAdapter.setNewData(list);
    }
}
