/*
 * Home screen that, once the base class's lazy hook fires, builds two carousels and four lists and
 * fills them from six independent GET requests. Each request parses a BaseCallback envelope and
 * updates its own banner or adapter only when the code is 0 and the data is non-empty. The same
 * six requests run again whenever a NotifyEvent is posted, so the EventBus registration in
 * onCreateView must stay paired with the unregister in onDestroyView. Header buttons open other
 * screens or a QR scanner. The scanner opens only after the camera permission is granted, and its
 * result is decoded into a key that a seventh request turns into a book id to open.
 */
package com.pribenix.dept.biz.act.mian;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.yatoooon.screenadaptation.ScreenAdapterTools;
import com.pribenix.dept.R;
import com.pribenix.dept.base.BaseFragment;
import com.pribenix.dept.biz.act.bookinfo.BookInfoActivity;
import com.pribenix.dept.biz.act.booklist.HotBookActivity;
import com.pribenix.dept.biz.act.booklist.NewBookActivity;
import com.pribenix.dept.biz.act.search.SearchActivity;
import com.pribenix.dept.biz.bean.BannerBean;
import com.pribenix.dept.biz.bean.BaseCallback;
import com.pribenix.dept.biz.bean.BookInfoBean;
import com.pribenix.dept.biz.bean.CategoryBean;
import com.pribenix.dept.biz.bean.HomeCategoryBean;
import com.pribenix.dept.biz.bean.HomeCategoryPageBean;
import com.pribenix.dept.biz.bean.NotifyEvent;
import com.pribenix.dept.http.AppUrl;
import com.pribenix.dept.http.OkHttpUtils;
import com.pribenix.dept.http.callback.StringCallback;
import com.pribenix.dept.http.request.OkHttpRequest;
import com.pribenix.dept.sp.SPMyUtils;
import com.pribenix.dept.widget.convenientbanner.ConvenientBanner;
import com.pribenix.dept.widget.convenientbanner.ConvenientBanner2;
import com.pribenix.dept.widget.convenientbanner.holder.CBViewHolderCreator;
import com.pribenix.dept.widget.convenientbanner.holder.Holder;
import com.pribenix.dept.widget.convenientbanner.listener.OnItemClickListener;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * View fields annotated with BindView are assigned by HomeFragment_ViewBinding and set back to
 * null by its unbind, so a network callback that arrives after onDestroyView finds them null.
 */
public class HomeFragment extends BaseFragment {

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView; the binding it wraps
     * throws if unbound a second time.
     */
    private Unbinder unbinder;

    /**
     * Auto-turning carousel of banner pages; turning is started in onResume and stopped in
     * onPause.
     */
    @BindView(R.id.main_banner)
    ConvenientBanner mBannerView;

    /**
     * Second carousel; each of its pages holds at most ten home categories, grouped by
     * requestHomeCategoryDatas.
     */
    @BindView(R.id.main_banner2)
    ConvenientBanner2 mBannerView2;

    @BindView(R.id.main_new_book_recyclerView)
    RecyclerView mRecyclerViewNewBook;

    @BindView(R.id.main_you_like_recyclerView)
    RecyclerView mRecyclerViewYouLike;

    /**
     * Uses the same adapter class and three-column grid as the you-like list but is fed from a
     * different endpoint.
     */
    @BindView(R.id.main_hot_recyclerView)
    RecyclerView mRecyclerViewHot;

    @BindView(R.id.main_category_recyclerView)
    RecyclerView mRecyclerViewCategory;

    // 新书
    private HomeNewBookAdapter newBookAdapter;

    // 猜你喜欢
    private HomeYouLikeAdapter youLikeAdapter;

    // 热门排行
    private HomeYouLikeAdapter hotAdapter;

    // 分类页面
    private HomeCategoryAdapter categoryAdapter;

    /**
     * The arguments are an empty Bundle, so nothing about the fragment's content comes from its
     * creator.
     */
    public static HomeFragment newInstance() {
        Bundle bundle = new Bundle();
        HomeFragment homeFragment = new HomeFragment();
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching to container, which only supplies layout
        // parameters.
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // Until this runs, every bound field is null, and the request callbacks depend on these
        // fields.
        unbinder = ButterKnife.bind(this, view);

        // EventBus rejects a second registration of the same subscriber, so this must stay paired
        // with the unregister in onDestroyView.
        EventBus.getDefault().register(this);

        // Rescales the inflated layout through the screen-adaptation library before it is
        // returned.
        ScreenAdapterTools.getInstance().loadView(view);

        return view;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        // Views are set up here, not in onCreateView, which defers the adapters and the first
        // round of requests until the base class's lazy hook fires.
        super.onLazyInitView(savedInstanceState);
        initViews();
    }

    /**
     * Creates each adapter with null data before any request is sent, because the request
     * callbacks call setNewData on these adapters and must find them already created.
     */
    private void initViews() {

        // Each list declares that its size does not change with its content, which lets
        // RecyclerView skip a full relayout when items change.
        mRecyclerViewNewBook.setHasFixedSize(true);
        mRecyclerViewNewBook.setLayoutManager(new LinearLayoutManager(_mActivity));
        newBookAdapter = new HomeNewBookAdapter(_mActivity, null);
        mRecyclerViewNewBook.setAdapter(newBookAdapter);

        mRecyclerViewYouLike.setHasFixedSize(true);
        mRecyclerViewYouLike.setLayoutManager(new GridLayoutManager(_mActivity, 3));
        youLikeAdapter = new HomeYouLikeAdapter(_mActivity, null);
        mRecyclerViewYouLike.setAdapter(youLikeAdapter);

        mRecyclerViewHot.setHasFixedSize(true);
        mRecyclerViewHot.setLayoutManager(new GridLayoutManager(_mActivity, 3));
        hotAdapter = new HomeYouLikeAdapter(_mActivity, null);
        mRecyclerViewHot.setAdapter(hotAdapter);

        mRecyclerViewCategory.setHasFixedSize(true);
        mRecyclerViewCategory.setLayoutManager(new LinearLayoutManager(_mActivity));
        categoryAdapter = new HomeCategoryAdapter(_mActivity,null);
        mRecyclerViewCategory.setAdapter(categoryAdapter);



        // 请求服务器数据
        requestBanners(SPMyUtils.getTicket());

        // Unlike the other five requests, the category carousel is fetched without the ticket.
        requestHomeCategoryDatas();

        requestNewBookDatas(SPMyUtils.getTicket());

        requestYouLikeDatas(SPMyUtils.getTicket());

        requestHotDatas(SPMyUtils.getTicket());

        requestCategory(SPMyUtils.getTicket());

    }

    /**
     * Runs on the main thread, so the reload can touch the UI. It repeats the six requests from
     * initViews, reading the stored ticket again for each one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyData(NotifyEvent notifyEvent) {
        // 请求服务器数据
        requestBanners(SPMyUtils.getTicket());
        requestHomeCategoryDatas();
        requestNewBookDatas(SPMyUtils.getTicket());
        requestYouLikeDatas(SPMyUtils.getTicket());
        requestHotDatas(SPMyUtils.getTicket());
        requestCategory(SPMyUtils.getTicket());
    }

    /**
     * Parses the envelope, then parses the data string as a BannerBean array and rebuilds the
     * banner pages. An empty response, a non-zero code or an empty array leaves the earlier pages
     * in place.
     */
    private void requestBanners(final String ticket) {
        OkHttpUtils.get().url(AppUrl.getHomeBanners(ticket))
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(int id, String response, int errorCode) {
                if (!StringUtils.isEmpty(response) && mBannerView != null) { // 视图已解绑时不再更新
                    BaseCallback baseCallback = JSONObject.parseObject(response, BaseCallback.class);
                    if (baseCallback.getCode() == 0 && !StringUtils.isEmpty(baseCallback.getData())) {

                        // The data string is parsed directly as the array, with no "list" wrapper.
                        final List<BannerBean> list = JSONArray.parseArray(baseCallback.getData(),BannerBean.class);



                        if (list != null && list.size() > 0) {

                            // setPages, setPageIndicator and setPageIndicatorAlign chain on the
                            // same banner; the indicator drawables are given as unfocused, then
                            // focused.
                            mBannerView.setPages(new CBViewHolderCreator() {
                                @Override
                                public Holder createHolder(View itemView) {
                                    return new BannerAdapter(itemView);
                                }

                                @Override
                                public int getLayoutId() {
                                    return R.layout.adapter_main_banner;
                                }
                            }, list).
                                    setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused}).
                                    setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

                            // The listener reads from the list captured in this callback, so a
                            // page position maps to the book id of the banner set installed with
                            // it. A later refresh installs a new listener with its own list.
                            mBannerView.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    Intent intent = new Intent(_mActivity, BookInfoActivity.class);
                                    intent.putExtra("book_id", list.get(position).getBookId());
                                    startActivity(intent);
                                }
                            });
                        }


                    }
                }
            }
        });
    }

    /**
     * Turns the category array into carousel pages. The request carries no ticket.
     */
    private void requestHomeCategoryDatas() {
        OkHttpUtils.get().url(AppUrl.getHomeCategorys())
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(int id, String response, int errorCode) {
                if (!StringUtils.isEmpty(response) && mBannerView2 != null) { // 视图已解绑时不再更新
                    BaseCallback baseCallback = JSONObject.parseObject(response, BaseCallback.class);
                    if (baseCallback.getCode() == 0 && !StringUtils.isEmpty(baseCallback.getData())) {

                        // Here getData() is itself a JSON string; its parsed object carries the
                        // category array under "list".
                        String currentData = JSONObject.parseObject(baseCallback.getData(),String.class);
                        String currentList = JSONObject.parseObject(currentData).getString("list");

                        final List<HomeCategoryBean> list = JSONArray.parseArray(currentList,HomeCategoryBean.class);

                        if (list != null && list.size() > 0) {

                            List<HomeCategoryPageBean> datas = new ArrayList<>();

                            // Nine or fewer categories become a single page; longer lists are cut
                            // into pages of ten.
                            if (list.size() > 9) {

                                List<HomeCategoryBean> single = null;

                                // Trace for 23 categories: pages close at i = 9 and i = 19 with
                                // ten entries each, and three are left in single, which the block
                                // below adds as a third page. For exactly 20, the last close
                                // leaves single empty, so no empty page is added.
                                for (int i=0;i<list.size();i++) {

                                    // single is null only before the first pass; it is created
                                    // here and replaced after each full page.
                                    if (i == 0)
                                        single = new ArrayList<>();

                                    single.add(list.get(i));

                                    // 第十个清空从新来
                                    if (i % 10 == 9) {

                                        datas.add(new HomeCategoryPageBean(single));

                                        // Starting a new list keeps the following categories out
                                        // of the page just added.
                                        single = new ArrayList<>();

                                    }


                                }

                                // 剩余不满一页的分类作为最后一页
                                if (single != null && !single.isEmpty()) {
                                    datas.add(new HomeCategoryPageBean(single));
                                }


                            } else {
                                // With nine or fewer items, the parsed list itself is the only
                                // page.
                                datas.add(new HomeCategoryPageBean(list));
                            }


                            // Logs the page count and contents at error level on every load.
                            Log.e("datas", "" + datas.size());
                            Log.e("datas", "" + datas.toString());
                            mBannerView2.setPages(new CBViewHolderCreator() {
                                @Override
                                public Holder createHolder(View itemView) {
                                    // Each page holder receives the host activity together with
                                    // its item view.
                                    return new BannerAdapter2(itemView,_mActivity);
                                }

                                @Override
                                public int getLayoutId() {
                                    return R.layout.adapter_main_category;
                                }
                            }, datas).
                                    setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused}).
                                    setPageIndicatorAlign(ConvenientBanner2.PageIndicatorAlign.CENTER_HORIZONTAL);


                        }


                    }
                }
            }
        });
    }

    /**
     * Requests with the arguments 1 and 3 and replaces the adapter's contents only when at least
     * one book comes back. A failed or empty response keeps the books already shown.
     */
    private void requestNewBookDatas(final String ticket) {
        OkHttpUtils.get().url(AppUrl.getHomeNewBooks(ticket, 1, 3))
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(int id, String response, int errorCode) {
                if (!StringUtils.isEmpty(response)) {
                    BaseCallback baseCallback = JSONObject.parseObject(response, BaseCallback.class);
                    if (baseCallback.getCode() == 0 && !StringUtils.isEmpty(baseCallback.getData())) {

                        // The same double unwrapping as the category carousel: the data string is
                        // parsed again, and the books sit under "list".
                        String currentData = JSONObject.parseObject(baseCallback.getData(),String.class);
                        String currentList = JSONObject.parseObject(currentData).getString("list");


                        final List<BookInfoBean> list = JSONArray.parseArray(currentList,BookInfoBean.class);


                        if (list != null && list.size() > 0) {

                            newBookAdapter.setNewData(list);

                        }


                    }
                }
            }
        });
    }

    /**
     * Parsing is identical to requestNewBookDatas. This request also backs the swap button, so
     * each tap re-issues it with the same arguments.
     */
    private void requestYouLikeDatas(final String ticket) {
        OkHttpUtils.get().url(AppUrl.getHomeYoulikes(ticket, 1, 3))
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(int id, String response, int errorCode) {
                if (!StringUtils.isEmpty(response)) {
                    BaseCallback baseCallback = JSONObject.parseObject(response, BaseCallback.class);
                    if (baseCallback.getCode() == 0 && !StringUtils.isEmpty(baseCallback.getData())) {

                        String currentData = JSONObject.parseObject(baseCallback.getData(),String.class);
                        String currentList = JSONObject.parseObject(currentData).getString("list");


                        final List<BookInfoBean> list = JSONArray.parseArray(currentList,BookInfoBean.class);


                        if (list != null && list.size() > 0) {

                            youLikeAdapter.setNewData(list);

                        }


                    }
                }
            }
        });
    }

    /**
     * Same request-and-parse shape as the you-like request, feeding hotAdapter instead.
     */
    private void requestHotDatas(final String ticket) {
        OkHttpUtils.get().url(AppUrl.getHomeHotBooks(ticket, 1, 3))
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(int id, String response, int errorCode) {
                if (!StringUtils.isEmpty(response)) {
                    BaseCallback baseCallback = JSONObject.parseObject(response, BaseCallback.class);
                    if (baseCallback.getCode() == 0 && !StringUtils.isEmpty(baseCallback.getData())) {

                        String currentData = JSONObject.parseObject(baseCallback.getData(),String.class);
                        String currentList = JSONObject.parseObject(currentData).getString("list");


                        final List<BookInfoBean> list = JSONArray.parseArray(currentList,BookInfoBean.class);


                        if (list != null && list.size() > 0) {

                            hotAdapter.setNewData(list);

                        }


                    }
                }
            }
        });
    }

    /**
     * Fetches the category list shown below the books.
     */
    private void requestCategory(final String ticket) {
        OkHttpUtils.get().url(AppUrl.getHomeCategory(ticket))
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(int id, String response, int errorCode) {
                if (!StringUtils.isEmpty(response)) {
                    BaseCallback baseCallback = JSONObject.parseObject(response, BaseCallback.class);
                    if (baseCallback.getCode() == 0 && !StringUtils.isEmpty(baseCallback.getData())) {

                        String currentData = JSONObject.parseObject(baseCallback.getData(),String.class);


                        // Unlike the three book lists, the data string is parsed directly as a
                        // CategoryBean array, without a "list" wrapper.
                        final List<CategoryBean> list = JSONArray.parseArray(currentData,CategoryBean.class);


                        if (list != null && list.size() > 0) {

                            categoryAdapter.setNewData(list);

                        }


                    }
                }
            }
        });
    }

    // 猜你喜欢换一换点击
    @OnClick(R.id.home_btn_like_huan)
    public void huanLikeOnClick() {
        // Only the you-like section reloads; the rest of the screen keeps its data.
        requestYouLikeDatas(SPMyUtils.getTicket());
    }

    /**
     * HomeFragment_ViewBinding wires four buttons to this method, and the clicked view's id
     * chooses the action. Any other id falls through with no effect.
     */
    @OnClick({R.id.home_btn_2code, R.id.home_btn_new_book, R.id.home_btn_hot_book,R.id.home_btn_search})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.home_btn_2code:
                // The scanner is opened only through the camera permission check.
                initPermission();
                break;
            case R.id.home_btn_new_book:
                startActivity(new Intent(_mActivity, NewBookActivity.class));
                break;
            case R.id.home_btn_hot_book:
                startActivity(new Intent(_mActivity, HotBookActivity.class));
                break;
            case R.id.home_btn_search:
                startActivity(new Intent(_mActivity, SearchActivity.class));
                break;
        }
    }

    /**
     * If the camera permission is missing, it is requested. After an earlier refusal, a
     * non-cancelable dialog asks again: OK re-requests and Cancel gives up. Granting opens the
     * scanner. If the permission was already granted, the request is skipped.
     */
    private void initPermission() {
        // 没有授权，授权申请授权
        if (!PermissionUtils.isGranted(PermissionConstants.CAMERA)) {
            PermissionUtils.permission(PermissionConstants.CAMERA)
                    .rationale(new PermissionUtils.OnRationaleListener() {
                        @Override
                        public void rationale(UtilsTransActivity utilsTransActivity, final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {

                            // The dialog needs a live activity; when none is on top, the rationale
                            // returns without answering shouldRequest.
                            Activity activity = ActivityUtils.getTopActivity();

                            if (activity == null) return;

                            new AlertDialog.Builder(activity)
                                    .setTitle(android.R.string.dialog_alert_title)
                                    .setMessage("你拒绝了我们申请授权，请同意授权，否则该功能不能正常使用！")
                                    .setPositiveButton(android.R.string.ok,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    shouldRequest.again(true);
                                                }
                                            })
                                    .setNegativeButton(android.R.string.cancel,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    shouldRequest.again(false);
                                                }
                                            }).setCancelable(false).create().show();
                        }
                    })
                    .callback(new PermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(List<String> permissionsGranted) {
                            openSearch2code();
                        }

                        // Denial, including permanent denial, does nothing, so the scan button
                        // then has no visible effect.
                        @Override
                        public void onDenied(List<String> permissionsDeniedForever,
                                             List<String> permissionsDenied) {
                        }
                    })
                    .request();
        } else {
            // 已经授权
            openSearch2code();
        }
    }

    /**
     * Configures the scanner with beep, vibration, barcode decoding, accent-coloured frame and
     * line, a framed rather than full-screen scan, and no album or bottom bar. The config is
     * passed as the zxingConfig extra.
     */
    private void openSearch2code() {
        Intent intent = new Intent(_mActivity, CaptureActivity.class);
        ZxingConfig config = new ZxingConfig();
        config.setPlayBeep(true);
        config.setShake(true);
        config.setDecodeBarCode(true);
        config.setReactColor(R.color.colorAccent);//设置扫描框四个角的颜色
        config.setFrameLineColor(R.color.colorAccent);//设置扫描框边框颜色
        config.setScanLineColor(R.color.colorAccent);//设置扫描线的颜色
        config.setFullScreenScan(false);//是否全屏扫描
        config.setShowAlbum(false);//是否显示相册
        config.setShowbottomLayout(false);
        intent.putExtra("zxingConfig", config);
        // 310 is the request code that onActivityResult matches to recognise the scan result.
        startActivityForResult(intent, 310);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 310 is handled. Every failure along the way
        // shows the same parse-error toast.
        if (requestCode == 310 && resultCode == Activity.RESULT_OK) {
            //处理扫描结果
            if (data != null) {
                String result = data.getStringExtra("codedContent");
                if (!StringUtils.isEmpty(result)) {
                    // The scanned text must contain one of three markers. The payload is whatever
                    // follows the last '?', or the whole text when there is no '?', since
                    // lastIndexOf then returns -1 and -1 + 1 is 0.
                    if (result.contains("qrcode") || result.contains("yuntuys") || result.contains("share")) {
                        String str = result.substring(result.lastIndexOf("?") + 1);
                        if (!StringUtils.isEmpty(str)) {
                            String decoderStr = "";
                            try {
                                // The decoded bytes become a string in the platform default
                                // charset. Malformed Base64 throws IllegalArgumentException, which
                                // leaves decoderStr empty, so the error toast is shown.
                                decoderStr = new String(Base64.decode(str.getBytes(),Base64.DEFAULT));
                            } catch (IllegalArgumentException e) {
                                // 不是有效的Base64，按解析出错处理
                            }
                            if (!StringUtils.isEmpty(decoderStr))
                                requestBookId(decoderStr);
                            else
                                ToastUtils.showShort("解析二维码出错");
                        } else {
                            ToastUtils.showShort("解析二维码出错");
                        }
                    } else {
                        ToastUtils.showShort("解析二维码出错");
                    }
                } else {
                    ToastUtils.showShort("解析二维码出错");
                }
            } else {
                ToastUtils.showShort("解析二维码出错");
            }
        }
    }

    /**
     * Sends the decoded payload to the server and opens the book it maps to.
     */
    private void requestBookId(String result) {
        OkHttpUtils.get().url(AppUrl.getBookId(result))
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(int id, String response, int errorCode) {
                if (!StringUtils.isEmpty(response)) {
                    BaseCallback baseCallback = JSONObject.parseObject(response, BaseCallback.class);
                    if (baseCallback.getCode() == 0 && !StringUtils.isEmpty(baseCallback.getData())) {

                        String currentData = JSONObject.parseObject(baseCallback.getData(),String.class);
                        // The data string is parsed a second time. getIntValue yields 0 when
                        // bookId is absent, so the book screen then opens with id 0.
                        int bookId = JSONObject.parseObject(currentData).getIntValue("bookId");

                        Intent intent = new Intent(_mActivity, BookInfoActivity.class);
                        intent.putExtra("book_id", bookId);
                        // When the user is not logged in, the book screen also gets an isSao flag
                        // set to true.
                        if (!SPMyUtils.isLogin()) {
                            intent.putExtra("isSao",true);
                        }
                        startActivity(intent);

                    } else {
                        // A non-zero code or empty data shows the server's message, or a fixed
                        // fallback when that message is empty.
                        ToastUtils.showShort(StringUtils.isEmpty(baseCallback.getMsg())?"连接服务器出错" : baseCallback.getMsg());
                    }
                }
            }

            @Override
            public void onError(int id, String response, int errorCode, OkHttpRequest request) {
                super.onError(id, response, errorCode, request);

                // Transport failures always show the fixed connection-error toast after the base
                // handling.
                ToastUtils.showShort("连接服务器出错");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Banner turning follows visibility: it starts here and stops in onPause.
        mBannerView.startTurning();
    }

    @Override
    public void onPause() {
        super.onPause();
        mBannerView.stopTurning();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding nulls every bound view field, which is what the mBannerView and mBannerView2
        // null checks in the request callbacks rely on.
        unbinder.unbind();

        // Unregistering here matches the registration in onCreateView, so a recreated view can
        // register again.
        EventBus.getDefault().unregister(this);

    }



}
