/*
 * Lists the sub-categories of one category group, whose id arrives as the "_id" argument. The view
 * is inflated and the id read in onCreateView, but the adapters and the request wait for
 * onLazyInitView. The response holds two arrays, noSubset and haveSubset. A non-empty noSubset is
 * shown as a three-column grid of leaf cells; otherwise a non-empty haveSubset is shown as a
 * vertical list of parent rows with nested grids. Pull-to-refresh is switched off, so each
 * instance requests its data once.
 */
package com.pribenix.dept.biz.act.mian;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.yatoooon.screenadaptation.ScreenAdapterTools;
import com.pribenix.dept.R;
import com.pribenix.dept.base.BaseFragment;
import com.pribenix.dept.biz.bean.BaseCallback;
import com.pribenix.dept.biz.bean.CategoryBean;
import com.pribenix.dept.http.AppUrl;
import com.pribenix.dept.http.OkHttpUtils;
import com.pribenix.dept.http.callback.StringCallback;

import java.util.List;

public class CategoryItem2ListFragment extends BaseFragment {

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private Unbinder unbinder;
    /**
     * Stays empty until onCreateView reads the argument, and the request URL is built from it.
     */
    private String idString = "";
    private CategoryItem2ListAdapter1 myAdapter1;
    private CategoryItem2ListAdapter2 myAdapter2;

    /**
     * Keeping the id in the arguments lets it survive when the system recreates the fragment.
     */
    public static CategoryItem2ListFragment newInstance(String _id) {
        CategoryItem2ListFragment fragment = new CategoryItem2ListFragment();
        Bundle args = new Bundle();
        args.putString("_id", _id);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycler_view_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        ScreenAdapterTools.getInstance().loadView(view);
        // getArguments() is non-null only for instances made through newInstance.
        idString = getArguments().getString("_id");
        return view;
    }

    /**
     * initViews runs here rather than in onCreateView, so the request starts when the fragment is
     * first shown.
     */
    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        initViews();
    }

    private void initViews() {
        // The refresh gesture is disabled because nothing here handles it; the layout only wraps
        // the list.
        swipeRefreshLayout.setEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        // Both adapters are made up front; the response decides which one is attached, together
        // with its layout manager.
        myAdapter1 = new CategoryItem2ListAdapter1(_mActivity, null);
        myAdapter2 = new CategoryItem2ListAdapter2(null, _mActivity);
        requestDatas();
    }

    private void requestDatas() {
        OkHttpUtils.get().url(AppUrl.getCategoryChilds(idString)).build().execute(new StringCallback() {
            @Override
            public void onResponse(int id, String response, int totalPages) {
                if (!StringUtils.isEmpty(response)) {
                    BaseCallback baseCallback = JSONObject.parseObject(response, BaseCallback.class);
                    if (baseCallback.getCode() == 0 && !StringUtils.isEmpty(baseCallback.getData())) {
                        String dataObj = JSONObject.parseObject(baseCallback.getData(), String.class);
                        // The data text is parsed once per key, and each key holds a JSON array in
                        // text form.
                        String noSubset = JSONObject.parseObject(dataObj).getString("noSubset");
                        String haveSubset = JSONObject.parseObject(dataObj).getString("haveSubset");
                        // noSubset takes precedence: with 3 leaves and 2 parents, only the 3-cell
                        // grid is shown and haveSubset is never read.
                        if (JSONArray.parseArray(noSubset).size() > 0) {
                            List<CategoryBean> list1 = JSONArray.parseArray(noSubset, CategoryBean.class);
                            // recyclerView is null after unbind, so a response that arrives after
                            // the view is destroyed changes nothing.
                            if (list1 != null && list1.size() > 0 && recyclerView != null) {
                                recyclerView.setLayoutManager(new GridLayoutManager(_mActivity, 3));
                                recyclerView.setAdapter(myAdapter1);
                                myAdapter1.setNewData(list1);
                            }
                        } else if (JSONArray.parseArray(haveSubset).size() > 0) {
                            List<CategoryBean> list2 = JSONObject.parseArray(haveSubset, CategoryBean.class);
                            if (list2 != null && list2.size() > 0 && recyclerView != null) {
                                // A linear layout is used here because each row already holds its
                                // own grid.
                                recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
                                recyclerView.setAdapter(myAdapter2);
                                myAdapter2.setNewData(list2);
                            }
                        }
                    }
                }
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views, which the null checks in the response callback rely on.
        unbinder.unbind();
    }
}
