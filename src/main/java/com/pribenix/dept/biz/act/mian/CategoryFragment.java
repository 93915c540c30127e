/*
 * Category screen with a search button and two tabs, 精选 and 分类, backed by a ViewPager of
 * CategoryItem1Fragment and CategoryItem2Fragment. onCreateView binds views, registers with the
 * default EventBus and scales the layout before initViews wires the pager to the tab strip;
 * onDestroyView reverses the registration and the binding. A CategoryEvent, posted when a banner
 * category tile is tapped, brings the pager back to the first tab, where CategoryItem1Fragment
 * reacts to the same event.
 */
package com.pribenix.dept.biz.act.mian;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.yatoooon.screenadaptation.ScreenAdapterTools;
import com.pribenix.dept.R;
import com.pribenix.dept.base.BaseFragment;
import com.pribenix.dept.biz.act.search.SearchActivity;
import com.pribenix.dept.biz.bean.CategoryEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分类
 */
public class CategoryFragment extends BaseFragment {

    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;


    @BindView(R.id.category_viewPager)
    ViewPager viewPager;

    private Unbinder unbinder;

    /**
     * Tab titles; their count also sets the pager's page count and offscreen limit.
     */
    private String[] titles = {"精选", "分类"};

    public static CategoryFragment newInstance() {
        Bundle bundle = new Bundle();
        CategoryFragment fragment = new CategoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_category, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Registration must be paired with the unregister in onDestroyView, otherwise the bus
        // keeps posting to a fragment whose views are gone.
        EventBus.getDefault().register(this);
        ScreenAdapterTools.getInstance().loadView(rootView);
        initViews();
        return rootView;
    }

    @OnClick(R.id.category_btn_searche)
    public void searchOnclick() {
        Intent intent = new Intent(_mActivity, SearchActivity.class);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCategoryEvent(CategoryEvent event) {
        // Runs on the main thread because it touches the ViewPager; page 0 is the 精选 tab.
        viewPager.setCurrentItem(0);
    }


    private void initViews() {
        tabLayout.setTabPadding(15);

        // With two pages and a limit of two, neither page is dropped while the other is shown, so
        // the first page stays subscribed to events.
        viewPager.setOffscreenPageLimit(titles.length);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = null;
                // getCount limits positions to 0 and 1, so the null default is not reached.
                switch (position) {
                    case 0:
                        fragment = CategoryItem1Fragment.newInstance();
                        break;
                    case 1:
                        fragment = CategoryItem2Fragment.newInstance();
                        break;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });

        // 指定ViewPager
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }
}
