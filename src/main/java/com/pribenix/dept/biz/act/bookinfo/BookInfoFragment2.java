/*
 * Shows one block of a book's chapters, 20 at a time, in ascending or descending order, and
 * highlights the chapter now playing. onCreateView binds the views, registers with EventBus, reads
 * the book from the arguments and calls initViews. initViews sets up the adapter, loads
 * ChapterPagerFragment into the pager layout and makes the first request. A BookChapterEvent picks
 * another block and the sort button flips the order, and both fetch again through requestDatas.
 * The highlight comes from the static playback state in BaseActivity and is worked out again after
 * each load and on resume.
 */
package com.pribenix.dept.biz.act.bookinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.yatoooon.screenadaptation.ScreenAdapterTools;
import com.pribenix.dept.R;
import com.pribenix.dept.base.BaseActivity;
import com.pribenix.dept.base.BaseFragment;
import com.pribenix.dept.biz.act.player.PlayerActivity;
import com.pribenix.dept.biz.bean.BaseCallback;
import com.pribenix.dept.biz.bean.BookChapterEvent;
import com.pribenix.dept.biz.bean.BookInfoBean;
import com.pribenix.dept.biz.bean.ChapterBean;
import com.pribenix.dept.biz.bean.SortEvent;
import com.pribenix.dept.http.AppUrl;
import com.pribenix.dept.http.OkHttpUtils;
import com.pribenix.dept.http.callback.StringCallback;
import com.pribenix.dept.sp.SPMyUtils;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 章节：每次显示一个选集（20章），可正序/倒序
 */
public class BookInfoFragment2 extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.book_info2_tv_range)
    TextView tv_range;
    @BindView(R.id.book_info2_btn_sort)
    TextView tv_sort;
    @BindView(R.id.book_info2_pager_layout)
    FrameLayout pagerLayout;

    private Unbinder unbinder;
    private BookInfoBean bookInfo;
    private ChapterAdapter myAdapter;
    /**
     * True is ascending (正序); when false, each fetched block is reversed on the device before it
     * is shown.
     */
    private boolean sort = true;
    /**
     * One-based block index sent to the server with pageSize, so block 3 holds ranks 41 to 60 in
     * ascending order.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    /**
     * The book travels as a parcelable argument under "book", which onCreateView reads back with
     * the same key.
     */
    public static BookInfoFragment2 newInstance(BookInfoBean bookInfo) {
        BookInfoFragment2 fragment = new BookInfoFragment2();
        Bundle bundle = new Bundle();
        bundle.putParcelable("book", bookInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_info2, container, false);
        unbinder = ButterKnife.bind(this, view);
        ScreenAdapterTools.getInstance().loadView(view);
        // This registration pairs with the unregister in onDestroyView; without it
        // onBookChapterEvent receives nothing.
        EventBus.getDefault().register(this);
        bookInfo = getArguments().getParcelable("book");
        initViews();
        return view;
    }

    private void initViews() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        myAdapter = new ChapterAdapter(null);
        myAdapter.setOnAdapterItemClick(new ChapterAdapter.onAdapterItemClick() {
            @Override
            public void onClicked(int position) {
                // Chapters ranked above 1 need a login unless BookInfoActivity.isSao is set, so a
                // guest can still play the first chapter.
                if (myAdapter.getItem(position).getRank() > 1 && !BookInfoActivity.isSao && !SPMyUtils.isLogin()) {
                    ToastUtils.showShort("请先登录");
                    return;
                }
                // The player gets the whole displayed block in its current order plus the tapped
                // index, so it can move on from there.
                PlayerActivity.newInstance(bookInfo, myAdapter.getData(), position);
            }
        });
        recyclerView.setAdapter(myAdapter);
        // The chapter count is a string here, and a value that is not numeric makes parseInt
        // throw.
        loadRootFragment(R.id.book_info2_pager_layout, ChapterPagerFragment.newInstance(Integer.parseInt(bookInfo.getChapters())));
        requestDatas();
    }

    private void requestDatas() {
        // An empty body, a nonzero code or empty data makes the callback return early, so the list
        // keeps its last block.
        OkHttpUtils.get().url(AppUrl.getChapterByBookId(true, bookInfo.getBookId(), pageNum, pageSize)).build().execute(new StringCallback() {
            @Override
            public void onResponse(int id, String response, int code) {
                if (StringUtils.isEmpty(response)) {
                    return;
                }
                BaseCallback baseCallback = JSONObject.parseObject(response, BaseCallback.class);
                if (baseCallback.getCode() != 0 || StringUtils.isEmpty(baseCallback.getData())) {
                    return;
                }
                // The data field is a JSON-encoded string, so it is decoded once to a String and
                // then parsed again to reach "list".
                String data = JSONObject.parseObject(baseCallback.getData(), String.class);
                List<ChapterBean> list = JSONArray.parseArray(JSONObject.parseObject(data).getString("list"), ChapterBean.class);
                // ButterKnife's unbind nulls tv_range, so a response that arrives after the view
                // is destroyed is dropped here.
                if (list == null || list.isEmpty() || myAdapter == null || tv_range == null) {
                    return;
                }
                // 倒序时选集内也倒序显示
                if (!sort) {
                    Collections.reverse(list);
                }
                // The label takes the first and last ranks after any reversal: an ascending block
                // shows 选集 21-40, and the same block reversed shows 选集 40-21.
                tv_range.setText("选集 " + list.get(0).getRank() + "-" + list.get(list.size() - 1).getRank());
                myAdapter.setNewData(list);
                // Row positions change with each new list, so the highlight must be found again.
                initCurr();
            }
        });
    }

    // 高亮正在播放的章节
    private void initCurr() {
        int curr = -1;
        // The match is tried only when the playing book is this book and the saved position is
        // within datas; otherwise curr stays -1 and no row is lit.
        if (BaseActivity.bookInfo != null && BaseActivity.bookInfo.getBookId() == bookInfo.getBookId() && BaseActivity.position < BaseActivity.datas.size()) {
            // The match uses chapter id rather than index, because the player's list and this
            // block differ in paging and order; if more than one row matches, the last one wins.
            int chapterId = BaseActivity.datas.get(BaseActivity.position).getChapterid();
            for (int i = 0; i < myAdapter.getData().size(); i++) {
                if (myAdapter.getData().get(i).getChapterid() == chapterId) {
                    curr = i;
                }
            }
        }
        myAdapter.setCurr(curr);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback may have moved on while the fragment was hidden, so the highlight is refreshed
        // each time it resumes.
        initCurr();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookChapterEvent(BookChapterEvent event) {
        // Every event closes the pager, and an id of -1 only closes it without loading.
        pagerLayout.setVisibility(View.GONE);
        if (event.getId() == -1) {
            return;
        }
        // The event id is a one-based chapter number mapped to its block: id 45 gives 44/20+1 = 3,
        // id 20 gives 1 and id 21 gives 2.
        pageNum = (event.getId() - 1) / pageSize + 1;
        requestDatas();
    }

    @OnClick({R.id.book_info2_tv_range, R.id.book_info2_btn_sort, R.id.book_info2_btn_download})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.book_info2_tv_range:
                // Tapping the range label toggles the block picker.
                pagerLayout.setVisibility(pagerLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.book_info2_btn_sort:
                sort = !sort;
                tv_sort.setText(sort ? "正序" : "倒序");
                // Other subscribers are told the new order, then the same pageNum is fetched again
                // and reversed if needed.
                EventBus.getDefault().post(new SortEvent(sort));
                requestDatas();
                break;
            case R.id.book_info2_btn_download:
                // Downloading needs the same login as playing, but with no exemption for the first
                // chapter.
                if (!BookInfoActivity.isSao && !SPMyUtils.isLogin()) {
                    ToastUtils.showShort("请先登录");
                    return;
                }
                // Only the block now shown is passed on, not the whole book.
                DownLoadBookActivity.newInstance(myAdapter.getData());
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls the bound views, which the null check in the response callback relies on.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }
}
