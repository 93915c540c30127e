/*
 * 精选 tab, made of a vertical menu of categories loaded from the server and a child list fragment
 * in the framelayout that shows the selected category's books. requestDatas fills the menu and, on
 * the first load, creates the child CategoryItem1ListFragment for the first category; tapping a
 * menu row replaces that child with one for the tapped category. A NotifyEvent reloads the menu,
 * and a CategoryEvent from a banner tile scrolls the menu to the matching entry and records it as
 * the adapter's position.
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
import com.pribenix.dept.biz.bean.CategoryEvent;
import com.pribenix.dept.biz.bean.NotifyEvent;
import com.pribenix.dept.http.AppUrl;
import com.pribenix.dept.http.OkHttpUtils;
import com.pribenix.dept.http.callback.StringCallback;

import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 精选
 */
public class CategoryItem1Fragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Holds the menu rows; its stored position is read and updated in onCategoryEvent and reset to
     * 0 in requestDatas.
     */
    private CategoryItemMenuAdapter myAdapter;

    private Unbinder unbinder;

    public static CategoryItem1Fragment newInstance() {
        Bundle bundle = new Bundle();
        CategoryItem1Fragment fragment = new CategoryItem1Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_category_item1, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        EventBus.getDefault().register(this);
        ScreenAdapterTools.getInstance().loadView(rootView);
        initViews();
        return rootView;
    }

    private void initViews() {

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        myAdapter = new CategoryItemMenuAdapter(null, new CategoryItemMenuAdapter.CategoryItemMenuListener() {
            @Override
            public void onClickItemListener(int position, CategoryBean bean) {
                // The class type id travels to the child list as a string argument.
                switchFragment(String.valueOf(bean.getClassTypeId()));
            }
        });
        myAdapter.isFirstOnly(true);
        recyclerView.setAdapter(myAdapter);

        //请求服务器数据
        requestDatas();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyData(NotifyEvent event) {
        //通知刷新数据
        requestDatas();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCategoryEvent(CategoryEvent event) {

        if (myAdapter != null) {
            if (myAdapter.getData() != null && myAdapter.getData().size() > 0) {

                List<CategoryBean> categoryBeanList = myAdapter.getData();
                for (int i = 0; i < categoryBeanList.size(); i++) {
                    // An entry matches only when both the class type id and the name equal the
                    // event's.
                    if (event.getId() == categoryBeanList.get(i).getClassTypeId() && event.getName().equals(categoryBeanList.get(i).getName())) {

                        if (i == myAdapter.getPosition()) {

                            break;
                        }

                        //按滑动方向多滚动几个条目，让选中项不贴边
                        if (i > myAdapter.getPosition()) {
                            // Example: moving down from position 2 to 10 scrolls to 15, so rows
                            // below 10 come into view; moving down to 6 scrolls to 6 itself.
                            if (i > 7) {
                                recyclerView.smoothScrollToPosition(i+5);
                            } else {
                                recyclerView.smoothScrollToPosition(i);
                            }
                        } else {
                            // Example: moving up from 12 to 4 scrolls to max(-1, 0) = 0; moving up
                            // from 20 to 15 scrolls to 15 itself.
                            if (i < 11) {
                                recyclerView.smoothScrollToPosition(Math.max(i-5, 0));
                            }else{
                                recyclerView.smoothScrollToPosition(i);
                            }
                        }

                        // Records the matched index so the next event measures its direction from
                        // it.
                        myAdapter.setPosition(i);
                    }
                }
            }
        }
    }

    private void requestDatas() {
        OkHttpUtils.get().url(AppUrl.getHomeCategorySelect()).build().execute(new StringCallback() {
            @Override
            public void onResponse(int id, String response, int code) {
                if (!StringUtils.isEmpty(response)) {
                    BaseCallback callback = JSONObject.parseObject(response, BaseCallback.class);
                    // Only code 0 with non-empty data is used; any other response leaves the menu
                    // as it was.
                    if (callback.getCode() == 0) {
                        if (!StringUtils.isEmpty(callback.getData())) {
                            // The data field is first decoded to a String, and that text is then
                            // parsed as an object whose list field holds the category array.
                            String data = JSONObject.parseObject(callback.getData(), String.class);
                            JSONObject jsonObject = JSONObject.parseObject(data);
                            String listJson = jsonObject.getString("list");

                            List<CategoryBean> categoryBeanList = JSONArray.parseArray(listJson, CategoryBean.class);

                            if (categoryBeanList != null && categoryBeanList.size() > 0) {
                                myAdapter.setNewData(categoryBeanList);

                                // A child list exists once the first load has run, so a reload
                                // only resets the adapter position to 0; the first successful load
                                // creates the child for the first category instead.
                                if (findChildFragment(CategoryItem1ListFragment.class) != null) {
                                    // 刷新后选中第一个分类，并切换右侧列表
                                    myAdapter.setPosition(0);
                                } else {
                                    initFragments(String.valueOf(categoryBeanList.get(0).getClassTypeId()));
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    private void switchFragment(String idString) {

        CategoryItem1ListFragment fragment = CategoryItem1ListFragment.newInstance(idString);
        SupportFragment showFragment = findChildFragment(CategoryItem1ListFragment.class);

        // Before the first load has created the child, a tap has no list to replace and does
        // nothing.
        if (showFragment != null) {
            // Passing false replaces the child without adding the swap to the back stack, so back
            // does not step through earlier categories.
            showFragment.replaceFragment(fragment, false);

        }
    }

    private void initFragments(String idString) {
        CategoryItem1ListFragment categoryItem1ListFragment = CategoryItem1ListFragment.newInstance(idString);
        // Places the child as the root fragment of the framelayout container; switchFragment later
        // finds it by class.
        loadRootFragment(R.id.framelayout, categoryItem1ListFragment);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }
}
