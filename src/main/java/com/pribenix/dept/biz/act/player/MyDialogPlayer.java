/*
 * Shows one bottom-anchored dialog at a time over the top activity, used to pick a chapter, a
 * playback speed or a sleep-timer option. One shared instance holds the current Dialog and its
 * Window. Each show method first calls dismissDialog, then builds a new Dialog from the
 * dialog_player layout, sets its title and fills its RecyclerView with an adapter. A chapter pick
 * returns through the OnMusicItemClick callback, while speed and timer picks are posted as
 * PlayerSpeedEvent and PlayerTimeEvent on the default EventBus. Every row click also closes the
 * dialog.
 */
package com.pribenix.dept.biz.act.player;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yatoooon.screenadaptation.ScreenAdapterTools;
import com.pribenix.dept.R;
import com.pribenix.dept.biz.act.bookinfo.BookInfoActivity;
import com.pribenix.dept.biz.act.bookinfo.ChapterAdapter;
import com.pribenix.dept.biz.bean.BookInfoBean;
import com.pribenix.dept.biz.bean.ChapterBean;
import com.pribenix.dept.biz.bean.PlayerSpeedEvent;
import com.pribenix.dept.biz.bean.PlayerTimeEvent;
import com.pribenix.dept.sp.SPMyUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyDialogPlayer {
    /**
     * Created on the first call to getInstanse and reused by every later caller, so all callers
     * share the dialog fields below.
     */
    private static MyDialogPlayer instanse;
    /**
     * Together with dialog, this points at the dialog now on screen. All three show methods
     * overwrite these fields, so opening one dialog replaces whichever was open before.
     */
    private Window window = null;
    private Dialog dialog = null;

    /**
     * The method is synchronized on the class, so two threads making the first call at once still
     * receive the same instance.
     */
    public static synchronized MyDialogPlayer getInstanse() {
        if (instanse == null) {
            instanse = new MyDialogPlayer();
        }
        return instanse;
    }

    /**
     * The list supplies one row per chapter. currIndex is highlighted, scrolled to the top, and
     * ignored when clicked.
     */
    public void showList(BookInfoBean mBookInfoBean, List<ChapterBean> list, int currIndex, OnMusicItemClick onMusicItemClick) {
        // Closes any dialog that is already open. Without this, the old dialog would lose its only
        // reference and dismissDialog could no longer close it.
        dismissDialog();
        // Uses whichever activity is in front at call time, so the dialog attaches to the current
        // screen.
        dialog = new Dialog(ActivityUtils.getTopActivity(), R.style.Theme_Dialog_down);
        dialog.setCancelable(true);
        // The content view is set on the window only after show. Every findViewById call below
        // reads from that content.
        dialog.show();
        window = dialog.getWindow();
        window.setContentView(R.layout.dialog_player);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // The height is three quarters of the screen, e.g. 2000 px minus 2000 / 4 = 1500 px.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight() - ScreenUtils.getScreenHeight() / 4);
        ((TextView) window.findViewById(R.id.adapter_player_title)).setText("播放列表");

        RecyclerView recyclerView = window.findViewById(R.id.adapter_player_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ActivityUtils.getTopActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts with no data. Rows arrive later through setNewData, after the click
        // listener is in place.
        ChapterAdapter chapterAdapter = new ChapterAdapter(null);
        recyclerView.setAdapter(chapterAdapter);
        chapterAdapter.setOnAdapterItemClick(new ChapterAdapter.onAdapterItemClick() {
            @Override
            public void onClicked(int position) {
                // The dialog closes before any checks, so it is gone even when the login check
                // below stops the pick.
                dismissDialog();
                // The first chapter (position 0) is always allowed. A later chapter needs
                // BookInfoActivity.isSao to be true or a logged-in user; otherwise a toast is
                // shown and the callback is never reached.
                if (position > 0) {
                    if (!BookInfoActivity.isSao) {
                        if (!SPMyUtils.isLogin()) {
                            ToastUtils.showShort("请先登录");
                            return;
                        }
                    }
                }
                // Picking the chapter already at currIndex only closes the dialog. A null callback
                // is tolerated.
                if (position != currIndex) {
                    if (onMusicItemClick != null) {
                        onMusicItemClick.onItemClick(position);
                    }
                }
            }
        });
        chapterAdapter.setNewData(list);
        chapterAdapter.setCurr(currIndex);
        // An offset of 0 places the current chapter's row at the top edge of the list.
        linearLayoutManager.scrollToPositionWithOffset(currIndex, 0);
        window.findViewById(R.id.adapter_player_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
    }

    public interface OnMusicItemClick {
        void onItemClick(int pos);
    }

    /**
     * Holds rows for the five fixed speeds. A tagPosition of -1 marks no row until setTagPosition
     * is called.
     */
    private class SpeedAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        private int tagPosition = -1;

        /**
         * Rebinds every row, so the marker moves off the previously tagged row.
         */
        public void setTagPosition(int tagPosition) {
            this.tagPosition = tagPosition;
            notifyDataSetChanged();
        }

        public SpeedAdapter(List<String> data) {
            super(R.layout.adapter_dialog_dept);
        }

        @Override
        protected BaseViewHolder createBaseViewHolder(View view) {
            // Each inflated row is passed to ScreenAdapterTools before its holder is created, so
            // row sizes are adjusted for the screen.
            ScreenAdapterTools.getInstance().loadView(view);
            return super.createBaseViewHolder(view);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // The position is captured at bind time. The click listener below uses this value, not
            // a lookup at click time.
            final int position = helper.getLayoutPosition();
            TextView tagTextView = helper.getView(R.id.adapter_dilaog_dept_name);
            ImageView tagImage = helper.getView(R.id.adapter_dilaog_dept_image);
            View lineView = helper.getView(R.id.adapter_dilaog_dept_line);

            tagTextView.setText(item);

            if (position == tagPosition) {
                tagTextView.setTextColor(Color.parseColor("#007AFF"));
                tagImage.setVisibility(View.VISIBLE);
            } else {
                tagTextView.setTextColor(Color.parseColor("#111111"));
                tagImage.setVisibility(View.GONE);
            }

            // Only the last row hides its divider line; every other row shows it.
            if (position == getData().size() - 1) {
                lineView.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }

            helper.getView(R.id.adapter_dilaog_dept_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                    // The row index maps to a speed in the order of speedList in showSpeed: 0→0.5,
                    // 1→1.0, 2→1.25, 3→1.5, 4→2.0. Any other index posts nothing.
                    switch (position) {
                        case 0:
                            EventBus.getDefault().post(new PlayerSpeedEvent(0.5f));
                            break;
                        case 1:
                            EventBus.getDefault().post(new PlayerSpeedEvent(1.0f));
                            break;
                        case 2:
                            EventBus.getDefault().post(new PlayerSpeedEvent(1.25f));
                            break;
                        case 3:
                            EventBus.getDefault().post(new PlayerSpeedEvent(1.5f));
                            break;
                        case 4:
                            EventBus.getDefault().post(new PlayerSpeedEvent(2.0f));
                            break;
                    }


                }
            });
        }
    }

    public void showSpeed(float currSpeed) {
        dismissDialog();
        dialog = new Dialog(ActivityUtils.getTopActivity(), R.style.Theme_Dialog_down);
        dialog.setCancelable(true);
        dialog.show();
        window = dialog.getWindow();
        window.setContentView(R.layout.dialog_player);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // The height is half the screen, e.g. 2000 px minus 1000 px = 1000 px.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight() - ScreenUtils.getScreenHeight() / 2);
        window.findViewById(R.id.adapter_player_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        ((TextView) window.findViewById(R.id.adapter_player_title)).setText("播放速度");

        RecyclerView recyclerView = window.findViewById(R.id.adapter_player_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ActivityUtils.getTopActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The order of this list must match the switch in SpeedAdapter, because a click is turned
        // into a speed by its row index alone.
        List<String> speedList = new ArrayList<>();
        speedList.add("0.5倍速");
        speedList.add("正常倍速");
        speedList.add("1.25倍速");
        speedList.add("1.5倍速");
        speedList.add("2.0倍速");
        SpeedAdapter adapter = new SpeedAdapter(null);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(speedList);
        // The checks use exact float equality. Any value other than 0.5, 1.0, 1.5 or 2.0 marks row
        // 2, so 1.25 lands there, and so does 0.75.
        if (currSpeed == 0.5f) {
            adapter.setTagPosition(0);
        } else if (currSpeed == 1.0f) {
            adapter.setTagPosition(1);
        } else if (currSpeed == 1.5f) {
            adapter.setTagPosition(3);
        } else if (currSpeed == 2.0f) {
            adapter.setTagPosition(4);
        } else {
            adapter.setTagPosition(2);
        }
    }

    /**
     * Shares its row layout and marker rules with SpeedAdapter, but a click posts the raw row
     * index instead of a computed value.
     */
    private class TimeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        private int tagPosition = -1;

        public void setTagPosition(int tagPosition) {
            this.tagPosition = tagPosition;
            notifyDataSetChanged();
        }

        public TimeAdapter(List<String> data) {
            super(R.layout.adapter_dialog_dept);
        }

        @Override
        protected BaseViewHolder createBaseViewHolder(View view) {
            ScreenAdapterTools.getInstance().loadView(view);
            return super.createBaseViewHolder(view);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            final int position = helper.getLayoutPosition();
            TextView tagTextView = helper.getView(R.id.adapter_dilaog_dept_name);
            ImageView tagImage = helper.getView(R.id.adapter_dilaog_dept_image);
            View lineView = helper.getView(R.id.adapter_dilaog_dept_line);

            tagTextView.setText(item);
            helper.getView(R.id.adapter_dilaog_dept_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the row that is already marked posts nothing. Any other row posts
                    // its index, which refers to the label at that index in showTime's timeList.
                    if (position != tagPosition) {
                        EventBus.getDefault().post(new PlayerTimeEvent(position));
                    }
                    dismissDialog();
                }
            });
            if (position == tagPosition) {
                tagTextView.setTextColor(Color.parseColor("#007AFF"));
                tagImage.setVisibility(View.VISIBLE);
            } else {
                tagTextView.setTextColor(Color.parseColor("#111111"));
                tagImage.setVisibility(View.GONE);
            }

            if (position == getData().size() - 1) {
                lineView.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }


        }
    }

    /**
     * The position is passed straight to the adapter as the marked row. A value outside 0 to 4,
     * such as -1, marks no row.
     */
    public void showTime(int position) {
        dismissDialog();
        dialog = new Dialog(ActivityUtils.getTopActivity(), R.style.Theme_Dialog_down);
        dialog.setCancelable(true);
        dialog.show();
        window = dialog.getWindow();
        window.setContentView(R.layout.dialog_player);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight() - ScreenUtils.getScreenHeight() / 2);
        window.findViewById(R.id.adapter_player_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        ((TextView) window.findViewById(R.id.adapter_player_title)).setText("定时关闭");

        RecyclerView recyclerView = window.findViewById(R.id.adapter_player_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ActivityUtils.getTopActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Each option's index is what TimeAdapter posts in PlayerTimeEvent, so reordering these
        // labels changes which event value each one sends.
        List<String> timeList = new ArrayList<>();
        timeList.add("播完当前章节");
        timeList.add("15分钟");
        timeList.add("30分钟");
        timeList.add("60分钟");
        timeList.add("关闭定时器");
        TimeAdapter adapter = new TimeAdapter(null);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(timeList);
        adapter.setTagPosition(position);
    }


    /**
     * Because dialog is set to null, any call after the first does nothing until a show method
     * creates a new dialog.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
