/*
 * Shows a vertical menu of category groups fetched from the server and hosts a child list fragment
 * that shows the selected group's contents. onCreateView binds views, registers with EventBus and
 * issues the first request, and every NotifyEvent repeats that request. When no child list exists
 * yet, a response loads one as the root fragment for the first group. Otherwise it re-selects menu
 * row 0, whose listener swaps the child for a new one. Menu taps go through the same listener, so
 * both the tap path and the refresh path end in switchFragment.
 */
package com.pribenix.dept.biz.act.mian;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.pribenix.dept.biz.bean.NotifyEvent;
import com.pribenix.dept.http.AppUrl;
import com.pribenix.dept.http.OkHttpUtils;
import com.pribenix.dept.http.callback.StringCallback;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CategoryItem2Fragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private Unbinder unbinder;
    private CategoryItemMenuAdapter myAdapter;

    public static CategoryItem2Fragment newInstance() {
        CategoryItem2Fragment fragment = new CategoryItem2Fragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_item2, container, false);
        unbinder = ButterKnife.bind(this, view);
        ScreenAdapterTools.getInstance().loadView(view);
        // Paired with the unregister in onDestroyView; EventBus throws if the same subscriber
        // registers twice, so a recreated view depends on that pairing.
        EventBus.getDefault().register(this);
        initViews();
        return view;
    }

    private void initViews() {
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        // The listener turns the chosen group's numeric classTypeId into the string id the child
        // list fragment expects, then hands it to switchFragment.
        myAdapter = new CategoryItemMenuAdapter(null, new CategoryItemMenuAdapter.CategoryItemMenuListener() {
            @Override
            public void onClickItemListener(int _position, CategoryBean data) {
                switchFragment(String.valueOf(data.getClassTypeId()));
            }
        });
        myAdapter.isFirstOnly(true);
        recyclerView.setAdapter(myAdapter);
        requestDatas();
    }

    /**
     * Runs on the main thread because the reload ends in adapter updates and fragment
     * transactions.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyData(NotifyEvent notifyEvent) {
        requestDatas();
    }

    private void requestDatas() {
        OkHttpUtils.get().url(AppUrl.getHomeCategoryGroup()).build().execute(new StringCallback() {
            @Override
            public void onResponse(int id, String response, int totalPages) {
                // An empty body, a nonzero code, empty data or an empty list each leave the menu
                // and child list untouched.
                if (!StringUtils.isEmpty(response)) {
                    BaseCallback baseCallback = JSONObject.parseObject(response, BaseCallback.class);
                    if (baseCallback.getCode() == 0 && !StringUtils.isEmpty(baseCallback.getData())) {
                        // The data text is passed through a String conversion and then parsed as a
                        // list of CategoryBean.
                        String dataObj = JSONObject.parseObject(baseCallback.getData(), String.class);
                        List<CategoryBean> list = JSONArray.parseArray(dataObj, CategoryBean.class);
                        if (list != null && list.size() > 0) {
                            myAdapter.setNewData(list);
                            // The first response finds no child yet and takes the else branch;
                            // later ones take this branch, where the menu listener does the swap.
                            if (findChildFragment(CategoryItem2ListFragment.class) != null) {
                                // 刷新后选中第一个分组，并切换右侧列表
                                myAdapter.setPosition(0);
                            } else {
                                // Example: if the first entry has classTypeId 7, a list fragment
                                // for id "7" is loaded as the root into the frame layout.
                                initFragments(String.valueOf(list.get(0).getClassTypeId()));
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * The replacement is built before the current child is looked up, so it is discarded when no
     * child list is shown.
     */
    private void switchFragment(String categoryId) {
        CategoryItem2ListFragment listFragment = CategoryItem2ListFragment.newInstance(categoryId);
        CategoryItem2ListFragment showFragment = findChildFragment(CategoryItem2ListFragment.class);
        if (showFragment != null) {
            // The false argument keeps the swap off the back stack, so going back does not step
            // through earlier groups.
            showFragment.replaceFragment(listFragment, false);
        }
    }

    private void initFragments(String categoryId) {
        CategoryItem2ListFragment listFragment = CategoryItem2ListFragment.newInstance(categoryId);
        loadRootFragment(R.id.framelayout, listFragment);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters before unbinding so events stop reaching this fragment once its views are
        // cleared.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }
}
