/*
 * Base activity that also keeps the app-wide audiobook player state in static fields, so every
 * screen reads and drives the same book, chapter list, position, speed and sleep timer.
 * playerMusic turns datas into a StarrySky queue that starts at position, and nextAction and
 * preAction move position only after canPlay checks login. setTimeTag runs one shared countdown
 * that pauses playback at zero and pushes each tick to the top BaseActivity through
 * onTimeDownUpdata. After openFloatView, each non-player BaseActivity shows a draggable float
 * button when it resumes, and the dragged position is saved through SPMyUtils.
 */
package com.pribenix.dept.base;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.provider.SongInfo;
import com.lzx.starrysky.utils.TimerTaskManager;
import com.yatoooon.screenadaptation.ScreenAdapterTools;
import com.pribenix.dept.R;
import com.pribenix.dept.biz.act.bookinfo.BookInfoActivity;
import com.pribenix.dept.biz.act.player.PlayerActivity;
import com.pribenix.dept.biz.bean.BookInfoBean;
import com.pribenix.dept.biz.bean.ChapterBean;
import com.pribenix.dept.biz.service.FloatView;
import com.pribenix.dept.http.AppUrl;
import com.pribenix.dept.http.OkHttpUtils;
import com.pribenix.dept.http.callback.StringCallback;
import com.pribenix.dept.sp.SPMyUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity {

    // 播放器共享状态：当前书籍、章节列表、播放位置、倍速、定时关闭
    public static BookInfoBean bookInfo;
    /**
     * Chapter queue shared by every BaseActivity; nextAction and preAction keep position inside
     * 0..datas.size()-1 before they replay.
     */
    public static List<ChapterBean> datas = new ArrayList<>();
    public static int position;
    /**
     * Rate reapplied by playerMusic each time it starts a new queue.
     */
    public static float speed = 1.0f;
    // 0 播完当前章节，1 15分钟，2 30分钟，3 60分钟，4 关闭
    public static int timeTag = 4;
    // 定时关闭剩余毫秒
    public static int downTime;
    /**
     * Cleared on every onResume; nothing else in this class assigns it.
     */
    public static boolean onHide;

    /**
     * Indexed by timeTag: 1 gives 15, 2 gives 30, 3 gives 60, while 0 and 4 give 0, so setTimeTag
     * starts no countdown for them; a timeTag outside 0..4 throws ArrayIndexOutOfBoundsException
     * there.
     */
    private static final int[] TIME_MINUTES = {0, 15, 30, 60, 0};
    /**
     * Created on the first setTimeTag call and static, so one countdown serves all activities.
     */
    private static TimerTaskManager downTimer;
    /**
     * Set by openFloatView; from then on onResume shows the float button on each non-player
     * BaseActivity.
     */
    private static boolean floatOpened;

    /**
     * Set in onCreate so subclasses and their anonymous listeners can use the activity as a
     * context.
     */
    protected Activity mActivity;
    /**
     * Per activity instance, created lazily by showFloatView and added to this activity's content
     * view only once.
     */
    private FloatView floatView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        onHide = false;
        // The player screen is excluded, so the float button never covers it.
        if (floatOpened && !(this instanceof PlayerActivity)) {
            showFloatView();
        }
    }

    // 屏幕适配：布局按设计宽度（px）缩放到屏幕宽度，和 fragment、adapter 里的 loadView 一样
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after super.setContentView so the inflated layout is already under
        // android.R.id.content when it is scaled.
        ScreenAdapterTools.getInstance().loadView(findViewById(android.R.id.content));
    }

    /**
     * The layout must contain title_tv_text and title_btn_back, otherwise findViewById returns
     * null and this throws NullPointerException; the back button goes through finishActivity, so a
     * subclass that overrides that also changes back behaviour.
     */
    public void setTitleText(String title) {
        ((TextView) findViewById(R.id.title_tv_text)).setText(title);
        findViewById(R.id.title_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    /**
     * Overridable hook used by the title back button.
     */
    public void finishActivity() {
        finish();
    }

    /**
     * 播放 datas 中 position 位置的章节，已下载的用本地文件
     */
    public void playerMusic(int duration) {
        // The whole chapter list becomes the queue so the player can move between chapters;
        // bookInfo must be non-null, because each entry reads its cover and name.
        List<SongInfo> songInfos = new ArrayList<>();
        for (ChapterBean bean : datas) {
            SongInfo songInfo = new SongInfo();
            songInfo.setSongId(String.valueOf(bean.getChapterid()));
            // A downloaded file wins only while FileUtils.isFile confirms it exists; a deleted
            // download falls back to streaming from audioUrl.
            songInfo.setSongUrl(FileUtils.isFile(bean.getLocalFilePath()) ? bean.getLocalFilePath() : bean.getAudioUrl());
            songInfo.setSongName(bean.getName());
            songInfo.setSongCover(bookInfo.getCover());
            songInfo.setArtist(bookInfo.getBookName());
            // audioDuration is multiplied by 1000 as a long, e.g. 125 becomes 125000L, so large
            // values cannot overflow int.
            songInfo.setDuration(bean.getAudioDuration() * 1000L);
            songInfos.add(songInfo);
        }
        // Speed is set before playMusic so the new queue starts at the chosen rate.
        StarrySky.with().setSpeed(speed);
        StarrySky.with().playMusic(songInfos, position);
        // A positive value seeks to that point after playback starts; 0 or a negative value starts
        // the chapter from its beginning.
        if (duration > 0) {
            StarrySky.with().seekTo(duration);
        }
    }

    // 除第一章外，未登录只能听扫码进入的书
    private boolean canPlay(int pos) {
        // Index 0 is always allowed; for example moving from 0 to 1 while logged out and with
        // isSao false shows the toast and refuses.
        if (pos > 0 && !BookInfoActivity.isSao && !SPMyUtils.isLogin()) {
            ToastUtils.showShort("请先登录");
            return false;
        }
        return true;
    }

    public void nextAction() {
        // Stops at the last chapter or on an empty list: with 5 chapters and position 4, 4 >= 4
        // returns; with none, 0 >= -1 returns.
        if (position >= datas.size() - 1 || !canPlay(position + 1)) {
            return;
        }
        position++;
        playerMusic(0);
    }

    public void preAction() {
        // Stops at the first chapter; otherwise the same login check applies to the earlier index.
        if (position <= 0 || !canPlay(position - 1)) {
            return;
        }
        position--;
        playerMusic(0);
    }

    public void setSpeed(float speed) {
        StarrySky.with().setSpeed(speed);
    }

    /**
     * 按 timeTag 开始或取消定时关闭（播完当前章节由 MainActivity.onPlayCompletion 处理）
     */
    public void setTimeTag() {
        // The task is built once; later calls only restart the same timer.
        if (downTimer == null) {
            downTimer = new TimerTaskManager();
            downTimer.setUpdateProgressTask(new Runnable() {
                @Override
                public void run() {
                    // Each tick takes 1000 ms off; at zero the value is clamped, timeTag falls
                    // back to 4, the timer stops and playback pauses.
                    downTime -= 1000;
                    if (downTime <= 0) {
                        downTime = 0;
                        timeTag = 4;
                        downTimer.stopToUpdateProgress();
                        StarrySky.with().pauseMusic();
                    }
                    // Notifies the visible activity on every tick, including the last one, so its
                    // UI sees 0 and tag 4.
                    Activity top = ActivityUtils.getTopActivity();
                    if (top instanceof BaseActivity) {
                        ((BaseActivity) top).onTimeDownUpdata();
                    }
                }
            });
        }
        // Stopping first keeps repeated calls from running two countdowns at once.
        downTimer.stopToUpdateProgress();
        // For timeTag 2: 30 * 60 * 1000 = 1,800,000 ms; the largest, 60 minutes, is 3,600,000 and
        // fits in int.
        downTime = TIME_MINUTES[timeTag] * 60 * 1000;
        if (downTime > 0) {
            downTimer.startToUpdateProgress();
        }
        // Refreshes this screen at once, even when no countdown was started.
        onTimeDownUpdata();
    }

    // 定时关闭倒计时每秒回调
    public void onTimeDownUpdata() {
    }

    /**
     * 上报收听记录
     */
    public void requestAddBookHistory(int bookId, int chapterId, int rank, String offptime) {
        // GET request with offptime appended as a query parameter; the response is only logged.
        OkHttpUtils.get()
                .url(AppUrl.getAddBookHistory(bookId, chapterId, rank, SPMyUtils.getMessage().getUserId()) + "?offptime=" + offptime)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(int code, String response, int id) {
                        Log.e("收听记录", response);
                    }
                });
    }

    /**
     * 关闭播放页后显示悬浮播放按钮
     */
    public void openFloatView() {
        // The flag makes later resumes show the button; the call below shows it right away on the
        // current screen if that is eligible.
        floatOpened = true;
        Activity top = ActivityUtils.getTopActivity();
        if (top instanceof BaseActivity && !(top instanceof PlayerActivity)) {
            ((BaseActivity) top).showFloatView();
        }
    }

    private void showFloatView() {
        // Without a current book there is nothing to show.
        if (bookInfo == null) {
            return;
        }
        if (floatView == null) {
            floatView = new FloatView(this);
            floatView.setOnTouchListener(new FloatTouchListener());
            ((ViewGroup) findViewById(android.R.id.content)).addView(floatView,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Saved coordinates are applied on each call, so a position dragged on one screen carries
        // to the next one that resumes.
        int[] xy = SPMyUtils.getFloatViewXY();
        floatView.setX(xy[0]);
        floatView.setY(xy[1]);
    }

    // 拖动悬浮按钮并保存位置，未拖动时交给点击处理
    private static class FloatTouchListener implements View.OnTouchListener {
        /**
         * Finger-to-view offset from ACTION_DOWN and whether this gesture has become a drag.
         */
        private float offsetX;
        private float offsetY;
        private boolean moved;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Storing the offset keeps the view from jumping so its corner sits under the
                    // finger.
                    offsetX = event.getRawX() - v.getX();
                    offsetY = event.getRawY() - v.getY();
                    moved = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float x = event.getRawX() - offsetX;
                    float y = event.getRawY() - offsetY;
                    int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                    // Before the first move the view stays put until the finger passes the touch
                    // slop, e.g. with slop 24, a 10 px shift is ignored and a 30 px shift starts
                    // the drag; after that it follows every move.
                    if (moved || Math.abs(x - v.getX()) > slop || Math.abs(y - v.getY()) > slop) {
                        moved = true;
                        v.setX(x);
                        v.setY(y);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // A drag saves its end position and returns true, so the view's own touch
                    // handling, including its click, does not run.
                    if (moved) {
                        SPMyUtils.insertFloatViewXY((int) v.getX(), (int) v.getY());
                        return true;
                    }
                    break;
            }
            // Returning false lets the view's own touch handling, such as a click, run.
            return false;
        }
    }
}
