/*
 * Paged grid of books for one category, whose class type id arrives in the _id argument. Views are
 * bound in onCreateView, but the list, pull-to-refresh and load-more are only set up in
 * onLazyInitView, which starts the first refresh. requestOnRefreshDatas fetches page 1 and
 * replaces the data, and requestLoadMoreDatas fetches the next page and appends it; both share
 * pageNum, pageSize and idString. Load-more stays off while a refresh is in flight and is only
 * turned on when a full page comes back.
 */
package com.pribenix.dept.biz.act.mian;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yatoooon.screenadaptation.ScreenAdapterTools;
import com.pribenix.dept.R;
import com.pribenix.dept.base.BaseFragment;
import com.pribenix.dept.biz.bean.BaseCallback;
import com.pribenix.dept.biz.bean.BookInfoBean;
import com.pribenix.dept.http.AppUrl;
import com.pribenix.dept.http.OkHttpUtils;
import com.pribenix.dept.http.callback.StringCallback;
import com.pribenix.dept.http.request.OkHttpRequest;
import com.pribenix.dept.sp.SPMyUtils;
import com.pribenix.dept.widget.MyLoadMoreView;

import java.util.List;

/**
 * 推荐
 */
public class CategoryItem1ListFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private CategoryItem1ListAdapter myAdapter;

    private Unbinder unbinder;

    /**
     * Category id sent to the server on every page request; replaced from the arguments in
     * onCreateView.
     */
    private String idString = "";

    public static CategoryItem1ListFragment newInstance(String id) {
        CategoryItem1ListFragment fragment = new CategoryItem1ListFragment();
        Bundle bundle = new Bundle();
         bundle.putString("_id", id );
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.recycler_view_layout, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        ScreenAdapterTools.getInstance().loadView(rootView);
        idString = getArguments().getString("_id");

        return rootView;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        // initViews runs here rather than in onCreateView, so the network request waits until the
        // fragment is first shown.
        super.onLazyInitView(savedInstanceState);
        initViews();
    }


    private void initViews() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestOnRefreshDatas();
            }
        });

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        // Three columns, so a 15-item page fills five rows.
        recyclerView.setLayoutManager(new GridLayoutManager(_mActivity, 3));


        myAdapter = new CategoryItem1ListAdapter(_mActivity, null);
        myAdapter.isFirstOnly(true);
        myAdapter.setLoadMoreView(new MyLoadMoreView());
        recyclerView.setAdapter(myAdapter);
        // Load-more fires when the list is scrolled near its end inside recyclerView, but only
        // while it is enabled.
        myAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestLoadMoreDatas();
            }
        }, recyclerView);

        //请求服务器数据
        setRefreshing(true);
        requestOnRefreshDatas();
    }

    /**
     * Page counter: set to 1 by each refresh, raised before a load-more request and lowered again
     * if that request fails, so the next attempt asks for the same page.
     */
    private int pageNum = 1;
    private int pageSize = 15;

    private void requestOnRefreshDatas() {

        // A refresh always restarts at page 1, and load-more is switched off so a page-2 request
        // cannot overlap the reload.
        pageNum = 1;
        myAdapter.setEnableLoadMore(false);

        OkHttpUtils.get().url(AppUrl.getCategoryListBooks(SPMyUtils.getTicket(), idString, pageNum, pageSize)).build().execute(new StringCallback() {
            @Override
            public void onResponse(int id, String response, int code) {
                // The refresh indicator is stopped on every response, before any parsing.
                setRefreshing(false);
                if (!StringUtils.isEmpty(response)) {
                    BaseCallback callback = JSONObject.parseObject(response, BaseCallback.class);
                    if (callback.getCode() == 0) {
                        if (!StringUtils.isEmpty(callback.getData())) {
                            String data = JSONObject.parseObject(callback.getData(), String.class);
                            JSONObject jsonObject = JSONObject.parseObject(data);
                            String listJson = jsonObject.getString("list");

                            List<BookInfoBean> bookInfoBeanList = JSONArray.parseArray(listJson, BookInfoBean.class);

                            if (bookInfoBeanList != null && bookInfoBeanList.size() > 0) {

                                myAdapter.setNewData(bookInfoBeanList);

                                // Example: 15 items back enables load-more; 9 items leave it off,
                                // because the refresh disabled it before the request.
                                if (bookInfoBeanList.size() >= pageSize) {
                                    //返回的数据不少于设定的加载数量，可能还有下一页数据，允许请求下一页
                                    myAdapter.setEnableLoadMore(true);
                                }
                            } else {
                                // An empty list clears the grid instead of leaving older results
                                // in place.
                                myAdapter.setNewData(null);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(int id, String message, int code, OkHttpRequest request) {
                super.onError(id, message, code, request);
                // On a failed request the grid keeps its old rows and load-more stays off.
                setRefreshing(false);
            }
        });
    }

    private void requestLoadMoreDatas() {


        // Fewer rows than one page means the first response was already the last page.
        if (myAdapter.getData().size() < pageSize) {
            //如果list的size小于pageSize，就表示没有下一页了，关闭下一页请求。
            myAdapter.loadMoreEnd(false);
            return;
        }
        // Raised before the request so the URL carries the next page; the failure paths below undo
        // it.
        pageNum++;

        OkHttpUtils.get().url(AppUrl.getCategoryListBooks(SPMyUtils.getTicket(), idString, pageNum, pageSize)).build().execute(new StringCallback() {
            @Override
            public void onResponse(int id, String response, int code) {
                if (!StringUtils.isEmpty(response)) {
                    BaseCallback callback = JSONObject.parseObject(response, BaseCallback.class);
                    if (callback.getCode() == 0) {
                        if (!StringUtils.isEmpty(callback.getData())) {
                            String data = JSONObject.parseObject(callback.getData(), String.class);
                            JSONObject jsonObject = JSONObject.parseObject(data);
                            String listJson = jsonObject.getString("list");

                            List<BookInfoBean> bookInfoBeanList = JSONArray.parseArray(listJson, BookInfoBean.class);

                            if (bookInfoBeanList != null && bookInfoBeanList.size() > 0) {

                                // Appends rather than replaces, so rows from earlier pages stay.
                                myAdapter.addData(bookInfoBeanList);
                                if (bookInfoBeanList.size() < pageSize) {
                                    //如果list的size小于pageSize，就表示没有下一页了，关闭下一页请求。
                                    myAdapter.loadMoreEnd(false);
                                } else {
                                    // Example: page 2 returns 15 items, so loading finishes
                                    // normally and the next scroll to the end asks for page 3.
                                    myAdapter.loadMoreComplete();

                                }
                            } else {
                                //没有返回数据，就表示没有下一页了，关闭下一页请求。
                                myAdapter.loadMoreEnd(false);
                            }
                            // Successful parses stop here; a non-zero code, an empty body or empty
                            // data falls through to the rollback below.
                            return;
                        }
                    }
                }
                // Example: a failed request for page 3 sets pageNum back to 2 and marks the load
                // as failed, so a retry requests page 3 again.
                pageNum--;
                myAdapter.loadMoreFail();
            }

            @Override
            public void onError(int id, String message, int code, OkHttpRequest request) {
                super.onError(id, message, code, request);
                setRefreshing(false);
                pageNum--;
                myAdapter.loadMoreFail();
            }
        });
    }


    public void setRefreshing(final boolean refreshing) {
        if (swipeRefreshLayout != null) {
            // The change is posted to the view's queue, and the field is checked again inside
            // because the view binding may be cleared by the time the runnable runs.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(refreshing);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
