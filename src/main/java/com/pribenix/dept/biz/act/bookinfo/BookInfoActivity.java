/*
 * Shows one book's details, using an id taken from the book_id extra, and finishes at once when
 * the extra is missing. requestDatas fetches the book and unwraps the response envelope. initDatas
 * then fills the header views and a two-page pager holding the introduction and the chapters.
 * Collect state lives in bookInfo: an empty collect id, or the text "null", means not collected.
 * initCollect updates the count and icon after add or delete requests and after CollectEvents from
 * EventBus.
 */
package com.pribenix.dept.biz.act.bookinfo;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.pribenix.dept.R;
import com.pribenix.dept.base.BaseActivity;
import com.pribenix.dept.biz.bean.BaseCallback;
import com.pribenix.dept.biz.bean.BookInfoBean;
import com.pribenix.dept.biz.bean.CollectEvent;
import com.pribenix.dept.http.AppUrl;
import com.pribenix.dept.http.OkHttpUtils;
import com.pribenix.dept.http.callback.StringCallback;
import com.pribenix.dept.sp.SPMyUtils;
import com.pribenix.dept.utils.ImageLoadUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookInfoActivity extends BaseActivity {

    @BindView(R.id.book_info_image)
    ImageView iv_image;

    @BindView(R.id.book_info_bookname)
    TextView tv_bookname;

    @BindView(R.id.book_info_authorName)
    TextView tv_authorName;

    @BindView(R.id.book_info_anchorName)
    TextView tv_anchorName;

    @BindView(R.id.book_info_chaptersNum)
    TextView tv_chaptersNum;

    @BindView(R.id.book_info_playNum)
    TextView tv_playNum;

    @BindView(R.id.book_info_collectNum)
    TextView tv_collectNum;

    @BindView(R.id.book_info_collectImage)
    ImageView iv_collect;

    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * The number of titles also sets the pager's page count and its offscreen limit.
     */
    private String titles[] = {"简介", "章节"};

    /**
     * Static, so it holds the value from the most recent launch and other classes can read it
     * without an instance; it defaults to false.
     */
    public static boolean isSao;
    /**
     * -1 is the marker for "no id passed", and it matches the default used with getIntExtra.
     */
    private int bookId = -1;

    /**
     * Stays null until a fetch succeeds; the collect click and the add and delete methods return
     * early while it is null.
     */
    private BookInfoBean bookInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_info);

        ButterKnife.bind(this);

        setTitleText("书籍详情");
        // Registered before the bookId check, so the unregister in onDestroy still has a matching
        // register when finish() runs early.
        EventBus.getDefault().register(this);

        bookId = getIntent().getIntExtra("book_id", -1);

        if (bookId == -1) {
            finish();
            return;
        }

        isSao = getIntent().getBooleanExtra("isSao" ,false);

       requestDatas();

    }

    private void requestDatas() {

        String url = AppUrl.getBookInfoById(bookId);

        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onResponse(int id, String response, int code) {

                if (StringUtils.isEmpty(response)) {
                    return;
                }

                // Response envelope: code 0 means success; any other code, or empty data, stops
                // here and the screen stays unfilled.
                BaseCallback baseCallback = JSONObject.parseObject(response, BaseCallback.class);

                if (baseCallback.getCode() != 0) {
                    return;
                }

                if (StringUtils.isEmpty(baseCallback.getData())) {
                    return;
                }


                // The data text is parsed again with fastjson as a String before it is mapped to
                // BookInfoBean.
                String data = JSONObject.parseObject(baseCallback.getData(), String.class);

                bookInfo = JSON.parseObject(data, BookInfoBean.class);
                if (bookInfo == null) {
                    return;
                }

                initDatas();


            }
        });


    }

    private void initDatas() {
        if (!StringUtils.isEmpty(bookInfo.getCover())) {
            ImageLoadUtil.displayRoundedImage(bookInfo.getCover(), iv_image);
        }

        tv_bookname.setText(bookInfo.getBookName());
        tv_authorName.setText(bookInfo.getAuthorName() + "  著");
        tv_anchorName.setText(bookInfo.getAnchorName() + "  播");
        tv_chaptersNum.setText("共" + bookInfo.getChapters() + "章");
        tv_playNum.setText(bookInfo.getReadSum() + "次播放");
        // An empty collect count is shown as 0.
        tv_collectNum.setText((StringUtils.isEmpty(bookInfo.getCollectSum()) ? "0" : bookInfo.getCollectSum()) + "人收藏");

        // With only two pages, a limit of 2 keeps both fragments alive while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(titles.length);

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = null;
                switch (position) {
                    case 0:
                        // Page 0 gets only the book's image text, while page 1 gets the whole
                        // bean.
                        fragment = BookInfoFragment1.newInstance(bookInfo.getImageText());
                        break;
                    case 1:
                        fragment = BookInfoFragment2.newInstance(bookInfo);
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
        tabLayout.setViewPager(viewPager);
        // Opens on the chapter page (index 1) rather than the introduction.
        viewPager.setCurrentItem(1);

        // Tag 0 changes no count; it only sets the collect icon from the loaded collect id.
        initCollect(0, null);

    }

    /**
     * Takes the collect id from BaseActivity.bookInfo, not from this activity's own bookInfo
     * field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectEvent(CollectEvent collectEvent) {
        initCollect(collectEvent.getTag(), BaseActivity.bookInfo.getCollectId());
    }

    /**
     * Tag 1 stores the new collect id and adds one to the count, and tag 2 clears the id and
     * subtracts one with a floor of 0. Any other tag leaves the count alone, and every tag then
     * sets the icon. For example, a count of "5" becomes "6" with tag 1, and a count of "0" stays
     * 0 with tag 2.
     */
    private void initCollect(int tag, String collectId) {
        if (tag == 1) {
            bookInfo.setCollectId(collectId);
            if (StringUtils.isEmpty(bookInfo.getCollectSum())) {
                // An empty count shows 1 on screen.
                tv_collectNum.setText("1" + "人收藏");
            } else {
                int count = Integer.parseInt(bookInfo.getCollectSum()) + 1;
                bookInfo.setCollectSum(String.valueOf(count));
                tv_collectNum.setText(String.valueOf(count) + "人收藏");
            }
        }
        if (tag == 2) {
            bookInfo.setCollectId(null);
            if (StringUtils.isEmpty(bookInfo.getCollectSum())) {
                tv_collectNum.setText("0" + "人收藏");
            } else {
                int count = Integer.parseInt(bookInfo.getCollectSum());
                if(count>0){
                    count = count - 1;
                }else{
                    count = 0;
                }
                bookInfo.setCollectSum(String.valueOf(count));
                tv_collectNum.setText(String.valueOf(count) + "人收藏");
            }
        }


        // The literal text "null" is treated the same as a missing collect id.
        if (StringUtils.isEmpty(bookInfo.getCollectId()) || "null".equals(bookInfo.getCollectId())) {
            iv_collect.setImageResource(R.mipmap.img_collect_un);
        } else {
            iv_collect.setImageResource(R.mipmap.img_collect);
        }


    }

    @OnClick(R.id.book_info_btn_collect)
    public void onCollectClick() {
        // book details not loaded yet
        if (bookInfo == null) {
            return;
        }

        // Toggles the collect state, using the same "not collected" test as initCollect.
        if (StringUtils.isEmpty(bookInfo.getCollectId()) || "null".equals(bookInfo.getCollectId())) {
            addCollect();
        } else {
            delCollect();
        }


    }

    private void addCollect() {
        if (bookInfo == null) {
            return;
        }

        // Needs a login and a ticket that is non-empty and not "null"; only the not-logged-in case
        // shows a toast.
        if (!SPMyUtils.isLogin()) {
            ToastUtils.showShort("请先登录");
            return;
        }

        String ticket = SPMyUtils.getTicket();

        if (StringUtils.isEmpty(ticket)) {
            return;
        }
        if ("null".equals(ticket)) {
            return;
        }

        String url = AppUrl.getAddCollect(ticket, bookId);

        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onResponse(int id, String response, int code) {

                Log.e("添加收藏", response);

                if (StringUtils.isEmpty(response)) {
                    return;
                }

                BaseCallback baseCallback = JSONObject.parseObject(response, BaseCallback.class);
                // Code 1 shows an "add failed" toast, and code 0 passes the returned data to
                // initCollect as the new collect id; other codes are ignored.
                if (baseCallback.getCode() == 1) {
                    ToastUtils.showShort("添加收藏失败");
                } else if (baseCallback.getCode() == 0) {
                    initCollect(1, baseCallback.getData());

                }


            }
        });
    }

    private void delCollect() {
        if (bookInfo == null) {
            return;
        }
        // Without a real collect id there is nothing to delete, so no request is sent.
        if (StringUtils.isEmpty(bookInfo.getCollectId())) {
            return;
        }
        if ("null".equals(bookInfo.getCollectId())) {
            return;
        }

        String url = AppUrl.getDelCollect(bookInfo.getCollectId());
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onResponse(int id, String response, int code) {
                Log.e("取消收藏", response);

                if (StringUtils.isEmpty(response)) {
                    return;
                }

                BaseCallback baseCallback = JSONObject.parseObject(response, BaseCallback.class);
                if (baseCallback.getCode() == 1) {
                    ToastUtils.showShort("取消收藏失败");
                } else if (baseCallback.getCode() == 0) {
                    // Tag 2 clears the collect id and lowers the shown count.
                    initCollect(2, null);
                }



            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
