/*
 * Shows a chapter count, passed in as the "number" argument, as a four-column grid of range labels
 * of up to 20 chapters each, such as "1-20", and turns taps into BookChapterEvent posts on the
 * default EventBus. onCreateView binds views, registers for events, reads the count and builds the
 * ascending list. A later SortEvent rebuilds the same ranges in ascending or descending order into
 * the one shared list field. Tapping a label posts the range's first number, and tapping the outer
 * layout posts -1.
 */
package com.pribenix.dept.biz.act.bookinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yatoooon.screenadaptation.ScreenAdapterTools;
import com.pribenix.dept.R;
import com.pribenix.dept.base.BaseFragment;
import com.pribenix.dept.biz.bean.BookChapterEvent;
import com.pribenix.dept.biz.bean.SortEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChapterPagerFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Shared backing list for the adapter; both builders clear and refill this one instance, then
     * hand it to setNewData.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Total chapter count from the "number" argument; it must be set before the first build in
     * initViews.
     */
    private int num = 0;
    private MyAdapter myAdapter;
    /**
     * Chapters per range label; num is split into full pages of this size plus a remainder.
     */
    int pageSize = 20;
    private Unbinder unbinder;

    /**
     * The count goes into the arguments bundle under "number", the same key onCreateView reads
     * back.
     */
    public static ChapterPagerFragment newInstance(int number) {
        ChapterPagerFragment fragment = new ChapterPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("number", number);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs on the main thread because it replaces adapter data; isSort() true picks the ascending
     * build and false picks the descending one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSortEvent(SortEvent event) {
        if (event.isSort()) {
            zhengXu();
        } else {
            daoXu();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_chapter_pager, container, false);
        unbinder = ButterKnife.bind(this, view);
        ScreenAdapterTools.getInstance().loadView(view);
        // Paired with the unregister in onDestroyView, so SortEvents are handled only while the
        // view exists.
        EventBus.getDefault().register(this);

        // Relies on arguments being set as newInstance does, and must run before initViews builds
        // the first list from num.
        num = getArguments().getInt("number");
        initViews();

        return view;
    }

    private void initViews() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(_mActivity, 4));

        // The adapter starts empty; zhengXu fills it right after.
        myAdapter = new MyAdapter(null);
        recyclerView.setAdapter(myAdapter);


        zhengXu();
    }

    /**
     * Ascending labels "start-end". A count under pageSize gives the single label "1-num", so num
     * 7 gives "1-7". Otherwise full pages come first and the remainder last: num 45 gives pages 2
     * and rest 5, so "1-20", "21-40", "41-45"; num 40 gives only "1-20" and "21-40".
     */
    private void zhengXu() {
        list.clear();
        if (num < pageSize) {
            list.add(1 + "-" + num);
        } else {
            int pages = num / pageSize;
            int rest = num % pageSize;


            for (int i = 1; i <= pages; i++) {
                list.add((i - 1) * pageSize + 1 + "-" + i * pageSize);
            }
            if (rest != 0)
                list.add(pageSize * pages + 1 + "-" + (pageSize * pages + rest));
        }

        myAdapter.setNewData(list);
    }

    /**
     * The same ranges in reverse, each written high-low: num 45 gives "45-41", "40-21", "20-1",
     * and num 7 gives "7-1". The remainder label comes first because it holds the highest
     * chapters.
     */
    private void daoXu() {
        list.clear();
        if (num < pageSize) {
            list.add(num + "-" + 1);
        } else {
            int pages = num / pageSize;
            int rest = num % pageSize;

            if (rest != 0)
                list.add(pageSize * pages + rest + "-" + (pageSize * pages + 1));
            for (int i = pages; i >= 1; i--) {
                list.add(i * pageSize + "-" + ((i - 1) * pageSize + 1));
            }
        }

        myAdapter.setNewData(list);
    }

    /**
     * A tap on the outer layout posts -1 instead of a chapter number.
     */
    @OnClick(R.id.chapter_pager_layout)
    public void onViewClikced() {
        EventBus.getDefault().post(new BookChapterEvent(-1));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding clears recyclerView and the layout's click listener; unregistering keeps
        // SortEvents from reaching a fragment with no view.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Grid adapter for the range labels; each cell's button posts the first number of its label.
     */
    private class MyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public MyAdapter(List<String> list) {
            super(R.layout.adapter_chapter_pager);
        }

        @Override
        protected BaseViewHolder createBaseViewHolder(View container) {
            // Applies screen-adaptation scaling to each inflated cell before its holder is built.
            ScreenAdapterTools.getInstance().loadView(container);
            return super.createBaseViewHolder(container);
        }

        @Override
        protected void convert(BaseViewHolder helper, final String item) {
            TextView mTextView = helper.getView(R.id.adapter_chapter_pager_text);
            mTextView.setText(item);

            helper.getView(R.id.adapter_chapter_pager_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Takes the text before the first '-', which is the first number shown, so
                    // "21-40" posts 21 while the descending "40-21" posts 40.
                    String start = item.split("-")[0];
                    int id = Integer.parseInt(start);
                    EventBus.getDefault().post(new BookChapterEvent(id));
                }
            });
        }
    }
}
