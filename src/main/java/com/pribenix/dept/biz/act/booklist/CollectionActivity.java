/*
 * Shows the user's collected books in a pull-to-refresh list that pages in more items on scroll,
 * with each request carrying the stored login ticket. requestDatas reloads page 1 and replaces the
 * rows, while requestLoadMoreDatas asks for the next page and appends it. Both share pageNum and
 * pageSize and read the books from the "list" array inside the response's data field. Both also
 * stop the refresh spinner when a response or error arrives. Load-more is off during a refresh and
 * is re-enabled only after a full first page.
 */
package com.pribenix.dept.biz.act.booklist;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pribenix.dept.R;
import com.pribenix.dept.base.BaseActivity;
import com.pribenix.dept.biz.bean.BaseCallback;
import com.pribenix.dept.biz.bean.BookInfoBean;
import com.pribenix.dept.http.AppUrl;
import com.pribenix.dept.http.OkHttpUtils;
import com.pribenix.dept.http.callback.StringCallback;
import com.pribenix.dept.http.request.OkHttpRequest;
import com.pribenix.dept.sp.SPMyUtils;
import com.pribenix.dept.widget.MyLoadMoreView;

import java.util.List;

public class CollectionActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefresh;
    private BookListAdapter myAdapter;

    /**
     * Last page requested; a refresh resets it to 1 and each load-more attempt raises it by one.
     */
    private int pageNum = 1;
    /**
     * Sent as the page length, and also compared with result sizes to decide whether another page
     * may exist.
     */
    private int pageSize = 10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycler_view_public);
        ButterKnife.bind(this);
        setTitleText("我的收藏");
        initViews();
    }


    private void initViews() {
        mSwipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestDatas();
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no rows; the first refresh supplies them.
        myAdapter = new BookListAdapter(mActivity, null);
        myAdapter.setLoadMoreView(new MyLoadMoreView());
        recyclerView.setAdapter(myAdapter);
        // The adapter calls this listener when scrolling nears the last row.
        myAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestLoadMoreDatas();
            }
        }, recyclerView);

        // The first load is started in code, so the spinner is switched on by hand.
        setRefreshing(true);
        requestDatas();
    }


    private void requestDatas() {
        pageNum = 1;
        // Keeps scrolling from requesting a later page while page 1 is being replaced.
        myAdapter.setEnableLoadMore(false);
        OkHttpUtils.get()
                .url(AppUrl.getVipCollect(SPMyUtils.getTicket(), pageNum, pageSize))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(int statue, String response, int id) {
                        // Cleared before any check so every outcome, including the early returns,
                        // stops the spinner.
                        setRefreshing(false);
                        if (StringUtils.isEmpty(response)) {
                            return;
                        }
                        BaseCallback baseCallback = JSONObject.parseObject(response, BaseCallback.class);
                        // On a non-zero code or empty data the old rows remain and load-more stays
                        // off.
                        if (baseCallback.getCode() != 0) {
                            return;
                        }
                        if (StringUtils.isEmpty(baseCallback.getData())) {
                            return;
                        }

                        // data holds a JSON string value; it is unwrapped to a string and then
                        // parsed into the object that carries "list".
                        JSONObject jsonObject = JSONObject.parseObject(JSONObject.parseObject(baseCallback.getData(), String.class));
                        String mMainBooksString = jsonObject.getString("list");
                        List<BookInfoBean> data = JSONArray.parseArray(mMainBooksString, BookInfoBean.class);


                        if (data != null && data.size() > 0) {
                            myAdapter.setNewData(data);
                            // Load-more returns only for a full page: 10 items with pageSize 10
                            // enables it, 3 items keeps it off.
                            if (data.size() >= pageSize) {
                                myAdapter.setEnableLoadMore(true);
                            }
                        } else {
                            // No books clears whatever the list showed before.
                            myAdapter.setNewData(null);
                        }
                    }

                    @Override
                    public void onError(int statue, String response, int id, OkHttpRequest request) {
                        super.onError(statue, response, id, request);
                        setRefreshing(false);
                    }
                });
    }

    private void requestLoadMoreDatas() {
        // Fewer rows than one page means the server had nothing more, so the end is signalled
        // without a request.
        if (myAdapter.getData().size() < pageSize) {
            myAdapter.loadMoreEnd(false);
            return;
        }
        // Incremented before building the URL. Every failure path undoes it, so a failed page 3
        // request returns pageNum to 2 and the retry asks for page 3 again.
        pageNum++;
        OkHttpUtils.get()
                .url(AppUrl.getVipCollect(SPMyUtils.getTicket(), pageNum, pageSize))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(int statue, String response, int id) {
                        setRefreshing(false);
                        if (StringUtils.isEmpty(response)) {
                            pageNum--;
                            myAdapter.loadMoreFail();
                            return;
                        }
                        BaseCallback baseCallback = JSONObject.parseObject(response, BaseCallback.class);
                        if (baseCallback.getCode() != 0) {
                            pageNum--;
                            myAdapter.loadMoreFail();
                            return;
                        }
                        if (StringUtils.isEmpty(baseCallback.getData())) {
                            pageNum--;
                            myAdapter.loadMoreFail();
                            return;
                        }
                        JSONObject jsonObject = JSONObject.parseObject(JSONObject.parseObject(baseCallback.getData(), String.class));
                        String mMainBooksString = jsonObject.getString("list");
                        List<BookInfoBean> data = JSONArray.parseArray(mMainBooksString, BookInfoBean.class);
                        if (data != null && data.size() > 0) {
                            myAdapter.addData(data);
                            // A page shorter than pageSize, such as 6 of 10, marks the end; a full
                            // page lets the adapter request again.
                            if (data.size() < pageSize) {
                                myAdapter.loadMoreEnd(false);
                            } else {
                                myAdapter.loadMoreComplete();
                            }
                        } else {
                            // An empty page is treated as the end, not a failure, so pageNum keeps
                            // its raised value.
                            myAdapter.loadMoreEnd(false);
                        }
                    }

                    @Override
                    public void onError(int statue, String response, int id, OkHttpRequest request) {
                        super.onError(statue, response, id, request);
                        setRefreshing(false);
                        pageNum--;
                        myAdapter.loadMoreFail();
                    }
                });
    }

    public void setRefreshing(final boolean refreshing) {
        if (mSwipeRefresh != null) {
            // Runs the change on the UI thread through the view's queue. The field is checked
            // again inside because unbinding can clear it before the Runnable runs.
            mSwipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    if (mSwipeRefresh != null) {
                        mSwipeRefresh.setRefreshing(refreshing);
                    }
                }
            });
        }
    }

}
