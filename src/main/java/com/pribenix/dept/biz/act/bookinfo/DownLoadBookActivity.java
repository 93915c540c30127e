/*
 * Lists a book's chapters with their size, duration and download state, and lets the user start
 * downloads for chapters that have no local file. newInstance copies the chapters into a static
 * list and launches the screen from the top activity. onCreate closes at once if that list is
 * empty. Otherwise it fills local file paths from ChapterDB, first for the current user and then
 * for user "-1", starts DownLoadService and checks storage permission. A tap on an undownloaded
 * row posts its ChapterBean, with a user id set, on EventBus, and incoming DownloadBean events
 * update the matching row.
 */
package com.pribenix.dept.biz.act.bookinfo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yatoooon.screenadaptation.ScreenAdapterTools;
import com.pribenix.dept.R;
import com.pribenix.dept.base.BaseActivity;
import com.pribenix.dept.biz.bean.ChapterBean;
import com.pribenix.dept.biz.bean.DownloadBean;
import com.pribenix.dept.biz.service.DownLoadService;
import com.pribenix.dept.db.ChapterDB;
import com.pribenix.dept.sp.SPMyUtils;
import com.pribenix.dept.utils.DateUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownLoadBookActivity extends BaseActivity {


    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    private MyAdpater myAdpater = null;
    /**
     * Static so newInstance can hand data over without Intent extras; it is shared by every
     * instance, and each newInstance call replaces its contents.
     */
    private static List<ChapterBean> datas = new ArrayList<>();


    /**
     * The beans are copied before the launch, which starts from whichever activity is on top; the
     * Bundle put in the Intent is empty.
     */
    public static void newInstance(List<ChapterBean> chapters) {
        datas.clear();
        for (ChapterBean bean : chapters) {
            datas.add(bean);
        }

        Intent intent = new Intent(ActivityUtils.getTopActivity(), DownLoadBookActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        ActivityUtils.getTopActivity().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.recycler_view_public);
        // Empty data leaves no book id to query, so the screen closes; the datas.get(0) calls
        // below depend on this check.
        if (datas == null || datas.size() < 1) {
            finish();
            return;
        }

        setTitleText("下载");
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        //停止刷新
        refreshLayout.setEnabled(false);

        // 合并当前用户与游客(-1)已下载章节的本地文件路径
        List<ChapterBean> userChapters = ChapterDB.getInstanse().getChapters(SPMyUtils.getMessage().getUserId(), datas.get(0).getBookId());
        // Each stored chapter is matched against every bean with the same chapter id and copies
        // its path over; book id is already fixed by the query.
        if (userChapters != null && userChapters.size() > 0) {
            for (int i = 0; i < userChapters.size(); i++) {
                for (int j = 0; j < datas.size(); j++) {
                    if (userChapters.get(i).getChapterid() == datas.get(j).getChapterid()) {
                        datas.get(j).setLocalFilePath(userChapters.get(i).getLocalFilePath());
                    }
                }
            }
        }
        // Guest rows are applied second, so when both the user and "-1" have a row for a chapter,
        // the guest path overwrites the user path.
        List<ChapterBean> guestChapters = ChapterDB.getInstanse().getChapters("-1", datas.get(0).getBookId());
        if (guestChapters != null && guestChapters.size() > 0) {
            for (int i = 0; i < guestChapters.size(); i++) {
                for (int j = 0; j < datas.size(); j++) {
                    if (guestChapters.get(i).getChapterid() == datas.get(j).getChapterid()) {
                        datas.get(j).setLocalFilePath(guestChapters.get(i).getLocalFilePath());
                    }
                }
            }
        }

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        myAdpater = new MyAdpater(null);
        recyclerView.setAdapter(myAdpater);

        // The adapter is given the static list itself, so changes to datas show once
        // notifyItemChanged runs.
        myAdpater.setNewData(datas);

        //启动下载服务
        startService(new Intent(this, DownLoadService.class));

        //初始化存储权限
        initPermission(null);
    }

    /**
     * 存储权限申请
     */
    private void initPermission(final ChapterBean bean) {

        // With a null bean, as from onCreate, this only asks for permission. With a bean, the
        // download starts as soon as storage is granted, either right away or in onGranted. A
        // denial does nothing.
        if (!PermissionUtils.isGranted(PermissionConstants.STORAGE)) {

            PermissionUtils.permission(PermissionConstants.STORAGE)
                    .rationale(new PermissionUtils.OnRationaleListener() {
                        @Override
                        public void rationale(UtilsTransActivity utilsTransActivity, final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                            //拒绝了权限后，我们再次提示用户权限申请
                            Activity topActivity = ActivityUtils.getTopActivity();
                            // No rationale dialog is shown when no activity is on top.
                            if (topActivity == null) return;
                            new AlertDialog.Builder(topActivity)
                                    .setTitle(android.R.string.dialog_alert_title)
                                    .setMessage("你拒绝了我们申请授权，请同意授权，否则该功能不能正常使用！")
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // again(true) repeats the permission request;
                                            // again(false) ends it.
                                            shouldRequest.again(true);
                                        }
                                    })
                                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            shouldRequest.again(false);
                                        }
                                    })
                                    .setCancelable(false)
                                    .create()
                                    .show();
                        }
                    })
                    .callback(new PermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(List<String> permissionsGranted) {
                            if (bean != null)
                                downLoading(bean);
                        }

                        @Override
                        public void onDenied(List<String> permissionsDeniedForever,
                                             List<String> permissionsDenied) {

                        }
                    })
                    .request();
        } else {
            if (bean != null)
                downLoading(bean);
        }
    }

    /**
     * Stamps the owning user id, then posts the bean itself on EventBus. When
     * BookInfoActivity.isSao is set, a logged-out user downloads as -1, matching the guest rows
     * read in onCreate. Otherwise the stored user id is parsed as an int.
     */
    private void downLoading(ChapterBean bean) {
        if (BookInfoActivity.isSao) {
            if (SPMyUtils.isLogin()) {
                // Integer.parseInt throws NumberFormatException if the stored id is not numeric.
                bean.setUserid(Integer.parseInt(SPMyUtils.getMessage().getUserId()));

            } else {
                bean.setUserid(-1);

            }
        } else {
            bean.setUserid(Integer.parseInt(SPMyUtils.getMessage().getUserId()));

        }
        EventBus.getDefault().post(bean);
    }

    /**
     * Finds the first row with both the same book id and chapter id, copies the download fields
     * into it and redraws only that row. Events for chapters not in datas are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownLoadEvent(DownloadBean event) {

        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getBookId() == event.getBookid() && datas.get(i).getChapterid() == event.getChapterid()) {
                datas.get(i).setLocalFilePath(event.getFilePath());
                datas.get(i).setFileName(event.getFileName());
                datas.get(i).setStatu(event.getStatus());
                datas.get(i).setProgress(event.getProgress());
                datas.get(i).setTotal(event.getTotal());
                myAdpater.notifyItemChanged(i);
                break;
            }
        }
    }



    private class MyAdpater extends BaseQuickAdapter<ChapterBean, BaseViewHolder> {


        public MyAdpater(List<ChapterBean> data) {
            super(R.layout.adapter_chapter_down);
        }

        @Override
        protected BaseViewHolder createBaseViewHolder(View container) {
            ScreenAdapterTools.getInstance().loadView(container);
            return super.createBaseViewHolder(container);
        }

        @Override
        protected void convert(BaseViewHolder helper, final ChapterBean item) {

            TextView tv_unit = helper.getView(R.id.adapter_chapter_unit);
            TextView tv_name = helper.getView(R.id.adapter_chapter_name);
            TextView tv_time = helper.getView(R.id.adapter_chapter_time);
            TextView tv_size = helper.getView(R.id.adapter_chapter_size);
            TextView tv_status = helper.getView(R.id.adapter_chapter_donw_status);
            ImageView iv_download = helper.getView(R.id.adapter_chapter_donw_image);
            TextView tv_progress = helper.getView(R.id.adapter_chapter_donw_jindu);
            LinearLayout layout_progress = helper.getView(R.id.adapter_chapter_donw_layout);
            // Holders are reused, so the progress layout is hidden on every bind and shown again
            // only for status 1.
            layout_progress.setVisibility(View.GONE);

            final SeekBar seekBar = helper.getView(R.id.seekBar);
            // The SeekBar only displays progress and takes no input.
            seekBar.setEnabled(false);

            tv_unit.setText(String.valueOf(item.getRank()));
            tv_name.setText(item.getName());
            // The duration is multiplied by 1000 before formatting, so 90 becomes 90000.
            tv_time.setText(DateUtil.stringForTime(item.getAudioDuration() * 1000));
            tv_size.setText(getSize(item.getAudioVolume()));
            // A local path wins over the status: any row with a path shows "已下载", whatever its
            // status.
            if (!StringUtils.isEmpty(item.getLocalFilePath())) {
                iv_download.setVisibility(View.GONE);
                tv_status.setVisibility(View.VISIBLE);
                tv_status.setText("已下载");

            } else {

                iv_download.setVisibility(View.VISIBLE);
                tv_status.setVisibility(View.GONE);

                // Status 1 shows the bar and a truncated percentage, so progress 42.7 shows "42%".
                // Status 2 shows the row as done. Any other value leaves the download icon
                // visible.
                switch (item.getStatu()) {
                    case 1:
                        tv_status.setText("下载中");
                        layout_progress.setVisibility(View.VISIBLE);

                        seekBar.setProgress((int) item.getProgress());
                        tv_progress.setText((int) item.getProgress() + "%");
                        tv_status.setVisibility(View.VISIBLE);
                        iv_download.setVisibility(View.GONE);


                        break;
                    case 2:
                        iv_download.setVisibility(View.GONE);
                        tv_status.setVisibility(View.VISIBLE);
                        tv_status.setText("已下载");

                        break;
                }

            }

            helper.getView(R.id.adapter_chapter_donw_action).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on rows that already have a file do nothing.
                    if (StringUtils.isEmpty(item.getLocalFilePath())) {
                        initPermission(item);
                    }
                }
            });
        }
    }

    /**
     * Picks the largest unit of which value holds at least one whole, using integer division for
     * the test and float division for the two-decimal text. For example, 1536 gives "1.50KB",
     * 5242880 gives "5.00MB", and 512 gives "512B" followed by spaces.
     */
    private String getSize(long value) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (value / 1024 / 1024 / 1024 >= 1) {
            return df.format((float) value / 1024 / 1024 / 1024) + "GB";
        } else if (value / 1024 / 1024 >= 1) {
            return df.format((float) value / 1024 / 1024) + "MB";
        } else if (value / 1024 >= 1) {
            return df.format((float) value / 1024) + "KB";
        } else {
            return value + "B   ";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops DownloadBean updates from reaching the destroyed screen.
        EventBus.getDefault().unregister(this);
    }



}
