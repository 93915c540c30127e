/*
 * Hosts the three main tabs in a ViewPager and keeps StarrySky audio playback running across them.
 * onCreate wires things in this order: view binding, EventBus registration, the player listener, a
 * progress timer that reports listening history, a broadcast receiver for
 * play/pause/next/previous, and finally the pager. The player callbacks start and stop the timer,
 * and onDestroy releases what onCreate registered. The fields it reads and changes (bookInfo,
 * datas, position, timeTag, onHide) and the helpers it calls are inherited from BaseActivity.
 */
package com.pribenix.dept.biz.act.mian;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.control.OnPlayerEventListener;
import com.lzx.starrysky.provider.SongInfo;
import com.lzx.starrysky.utils.TimerTaskManager;
import com.pribenix.dept.R;
import com.pribenix.dept.base.BaseActivity;
import com.pribenix.dept.biz.bean.CategoryEvent;
import com.pribenix.dept.sp.SPMyUtils;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements OnPlayerEventListener {

    @BindView(R.id.main_viewpager)
    ViewPager viewPager;
    @BindView(R.id.main_iv_1)
    ImageView iv_image1;
    @BindView(R.id.main_iv_2)
    ImageView iv_image2;
    @BindView(R.id.main_iv_3)
    ImageView iv_image3;
    @BindView(R.id.main_tv_1)
    TextView tv_text1;
    @BindView(R.id.main_tv_2)
    TextView tv_text2;
    @BindView(R.id.main_tv_3)
    TextView tv_text3;

    /**
     * Drives the periodic progress task. It is started in onCreate and again by onPlayerStart, and
     * stopped on pause, stop and error.
     */
    private TimerTaskManager mTimerTask;
    /**
     * Kept in a field so the same instance can be unregistered in onDestroy.
     */
    private BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy; onCategoryEvent receives events only in
        // between.
        EventBus.getDefault().register(this);
        StarrySky.with().addPlayerEventListener(this);
        mTimerTask = new TimerTaskManager();
        //播放中每10秒上报一次收听记录
        mTimerTask.setUpdateProgressTask(new Runnable() {
            @Override
            public void run() {
                // Reports only when a book and a non-empty chapter list are set and audio is
                // actually playing; position indexes datas to pick the current chapter.
                if (bookInfo != null && datas != null && datas.size() > 0 && StarrySky.with().isPlaying()){
                    int seconds = (int) StarrySky.with().getPlayingPosition() / 1000;
                    // Reports only when the playing position in whole seconds is a multiple of ten
                    // and the user is logged in. For example, 40200 ms gives 40 s, 40 % 10 == 0,
                    // so it reports with offptime "40.000"; 35400 ms gives 35 and is skipped.
                    if (seconds % 10 == 0 && SPMyUtils.isLogin()){
                        DecimalFormat df=new DecimalFormat("0.000");
                        String offptime = df.format(seconds);
                        requestAddBookHistory(bookInfo.getBookId(), datas.get(position).getChapterid(), datas.get(position).getRank(), offptime);
                    }
                }
            }
        });
        // Started at once, before any playback; onPlayerStart restarts it later after a pause or
        // stop.
        mTimerTask.startToUpdateProgress();

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Ignores broadcasts when there is no chapter list to act on.
                if (datas == null || datas.size() <= 0){
                    return;
                }
                String action = intent.getAction();
                if (TextUtils.isEmpty(action)) {
                    return;
                }
                //切换播放/暂停，再按action切换上一首/下一首
                if (StarrySky.with().getState() == PlaybackState.STATE_PLAYING) {
                    StarrySky.with().pauseMusic();
                }else{
                    StarrySky.with().playMusic();
                }
                if (action.equals("ACTION_NEXT")){
                    nextAction();
                }

                if (action.equals("ACTION_PRE")){
                    preAction();
                }
            }

        };
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("ACTION_PLAY_OR_PAUSE");
        iFilter.addAction("ACTION_NEXT");
        iFilter.addAction("ACTION_PRE");
        // Registered for these three actions only, and unregistered in onDestroy so the receiver
        // does not outlive the activity.
        registerReceiver(receiver, iFilter);
        initViews();
        
    }

    /**
     * Lets other screens switch tabs: the event's page index is applied on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCategoryEvent(CategoryEvent event) {
        viewPager.setCurrentItem(event.getMainPage());
    }

    private void initViews() {

        // With only three pages, a limit of 3 keeps every tab fragment alive once it is created,
        // so switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return HomeFragment.newInstance();
                    case 1:
                        return CategoryFragment.newInstance();
                    case 2:
                        return MeFragment.newInstance();

                }
                // getCount returns 3, so the pager asks only for positions 0 to 2.
                return null;
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                switch (position) {
                    case 0:
                        iv_image1.setBackgroundResource(R.mipmap.ic_home_1_true);
                        iv_image2.setBackgroundResource(R.mipmap.ic_home_2_false);
                        iv_image3.setBackgroundResource(R.mipmap.ic_home_me_false);
                        tv_text1.setTextColor(Color.parseColor("#007aff"));
                        tv_text2.setTextColor(Color.parseColor("#999999"));
                        tv_text3.setTextColor(Color.parseColor("#999999"));
                        break;
                    case 1:
                        iv_image1.setBackgroundResource(R.mipmap.ic_home_1_false);
                        iv_image2.setBackgroundResource(R.mipmap.ic_home_2_true);
                        iv_image3.setBackgroundResource(R.mipmap.ic_home_me_false);
                        tv_text1.setTextColor(Color.parseColor("#999999"));
                        tv_text2.setTextColor(Color.parseColor("#007aff"));
                        tv_text3.setTextColor(Color.parseColor("#999999"));
                        break;
                    case 2:
                        iv_image1.setBackgroundResource(R.mipmap.ic_home_1_false);
                        iv_image2.setBackgroundResource(R.mipmap.ic_home_2_false);
                        iv_image3.setBackgroundResource(R.mipmap.ic_home_me_true);
                        tv_text1.setTextColor(Color.parseColor("#999999"));
                        tv_text2.setTextColor(Color.parseColor("#999999"));
                        tv_text3.setTextColor(Color.parseColor("#007aff"));
                        break;
                }
            }
        });

    }

    @OnClick(R.id.main_btn1)
    public void mainBtn1OnClick() {
        viewPager.setCurrentItem(0);
    }

    @OnClick(R.id.main_btn2)
    public void mainBtn2OnClick() {
        viewPager.setCurrentItem(1);
    }

    @OnClick(R.id.main_btn3)
    public void mainBtn3OnClick() {
        viewPager.setCurrentItem(2);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back does not finish the activity. The task moves to the background, so the activity and
        // its playback stay alive, and onHide records that the screen was hidden by Back.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            onHide = true;
            moveTaskToBack(true);
            return true;
        }

        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown mirrors onCreate: it releases the receiver, the player listener and the
        // EventBus subscription, and it stops playback.
        unregisterReceiver(receiver);
        StarrySky.with().stopMusic();
        StarrySky.with().removePlayerEventListener(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPlayerStart() {
        // Resumes progress reporting whenever playback starts.
        mTimerTask.startToUpdateProgress();
    }

    @Override
    public void onPlayerPause() {
        mTimerTask.stopToUpdateProgress();
    }

    @Override
    public void onPlayerStop() {
        mTimerTask.stopToUpdateProgress();
    }

    @Override
    public void onBuffering() {

    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        mTimerTask.stopToUpdateProgress();
    }

    @Override
    public void onMusicSwitch(SongInfo songInfo) {

    }

    @Override
    public void onPlayCompletion(SongInfo songInfo) {
        // When timeTag is 0, the player pauses at the end of this chapter and timeTag is reset to
        // 4 instead of advancing. Otherwise, for a logged-in user it moves to the next chapter
        // after a one-second delay, and for a logged-out user it stops playback.
        if (timeTag == 0){
            StarrySky.with().pauseMusic();
            timeTag = 4;
        }else if (SPMyUtils.isLogin()){

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Login is checked again because it can change during the delay, and nothing
                    // follows the last chapter. For example, with 6 chapters at position 5 it
                    // returns; at position 2 it moves to 3 and calls playerMusic(0).
                    if (SPMyUtils.isLogin()) {
                        if (position == datas.size() - 1) {
                            return;
                        }
                        position++;
                        playerMusic(0);
                    }
                }
            }, 1000);
        }else{
            StarrySky.with().stopMusic();
        }

    }
}
