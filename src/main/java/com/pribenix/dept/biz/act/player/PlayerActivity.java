/*
 * Runs the audiobook player screen. A static newInstance call fills the shared static chapter list
 * datas and launches the screen, and onCreate merges stored file paths into that list before it
 * either starts playback or attaches to what StarrySky is already playing. StarrySky callbacks
 * swap the play and pause buttons and start or stop mTimerTask, whose periodic run() copies
 * position, buffer and duration into the seek bar and time labels. The isUseSeek flag is shared by
 * the seek bar listener and run() so that a drag is not overwritten. Speed and timer choices
 * arrive as EventBus events, and the collect button toggles a favourite over HTTP.
 */
package com.pribenix.dept.biz.act.player;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.control.OnPlayerEventListener;
import com.lzx.starrysky.provider.SongInfo;
import com.lzx.starrysky.utils.TimerTaskManager;
import com.pribenix.dept.R;
import com.pribenix.dept.base.BaseActivity;
import com.pribenix.dept.biz.bean.BaseCallback;
import com.pribenix.dept.biz.bean.BookInfoBean;
import com.pribenix.dept.biz.bean.ChapterBean;
import com.pribenix.dept.biz.bean.CollectEvent;
import com.pribenix.dept.biz.bean.PlayerSpeedEvent;
import com.pribenix.dept.biz.bean.PlayerTimeEvent;
import com.pribenix.dept.db.ChapterDB;
import com.pribenix.dept.http.AppUrl;
import com.pribenix.dept.http.OkHttpUtils;
import com.pribenix.dept.http.callback.StringCallback;
import com.pribenix.dept.sp.SPMyUtils;
import com.pribenix.dept.utils.DateUtil;
import com.pribenix.dept.utils.ImageLoadUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves both as the StarrySky player listener and as the Runnable that mTimerTask schedules;
 * every registration made in onCreate is paired with a removal in onDestroy.
 */
public class PlayerActivity extends BaseActivity implements OnPlayerEventListener, Runnable{

  @BindView(R.id.activity_player_image)
  ImageView iv_image;
  @BindView(R.id.activity_player_name)
  TextView tv_bookName;
  @BindView(R.id.activity_player_chapterName)
  TextView tv_chapterName;
  @BindView(R.id.activity_player_btn_collect)
  ImageView iv_collect;
  @BindView(R.id.activity_player_tv_sudu)
  TextView tv_sudu;
  @BindView(R.id.activity_player_tv_start)
  TextView tv_timeStart;
  @BindView(R.id.activity_player_tv_ent)
  TextView tv_timeEnd;
  @BindView(R.id.activity_player_seekbar)
  SeekBar seekBar;
  @BindView(R.id.activity_player_btn_start)
  ImageView btn_start;
  @BindView(R.id.activity_player_btn_stop)
  ImageView btn_stop;
  @BindView(R.id.activity_player_tv_downTime)
  TextView tv_downTime;
  /**
   * True while the user is not dragging the seek bar; run() and the float-view branch of onCreate
   * write progress only when it is true, so the thumb is not pulled back mid-drag.
   */
  private boolean isUseSeek = true;

  /**
   * Calls run() repeatedly between startToUpdateProgress and stopToUpdateProgress; onDestroy
   * detaches the task.
   */
  private TimerTaskManager mTimerTask; // 进度条任务封装

  /**
   * Replaces the contents of the static datas with the elements of chapters and empties the
   * StarrySky play list, then starts this screen from the current top activity with the book and
   * the chapter index pos. datas must end up non-empty and pos must index it, because onCreate
   * reads datas.get(0) and datas.get(position); passing datas itself as chapters leaves it empty,
   * since it is cleared before the loop.
   */
  public static void newInstance(BookInfoBean bookInfoBean, List<ChapterBean> chapters, int pos) {
    datas.clear();
    StarrySky.with().getPlayList().clear();
    for(ChapterBean bean : chapters) {
      datas.add(bean);
    }
    Intent intent = new Intent(ActivityUtils.getTopActivity(), PlayerActivity.class);
    Bundle bundle = new Bundle();
    bundle.putParcelable("book", bookInfoBean);
    bundle.putInt("position", pos);
    intent.putExtras(bundle);
    ActivityUtils.getTopActivity().startActivity(intent);
  }

  /**
   * Same as the first overload but also sets the floatView extra; when open is true, onCreate does
   * not start playback and instead mirrors the position, buffer and duration of what StarrySky is
   * already playing.
   */
  public static void newInstance(BookInfoBean bookInfoBean, List<ChapterBean> chapters, int pos, boolean open) {
    datas.clear();
    StarrySky.with().getPlayList().clear();
    for(ChapterBean bean : chapters) {
      datas.add(bean);
    }
    Intent intent = new Intent(ActivityUtils.getTopActivity(), PlayerActivity.class);
    Bundle bundle = new Bundle();
    bundle.putParcelable("book", bookInfoBean);
    bundle.putInt("position", pos);
    bundle.putBoolean("floatView", open);
    intent.putExtras(bundle);
    ActivityUtils.getTopActivity().startActivity(intent);
  }

  /**
   * Same as the first overload plus a duration extra, a start offset in milliseconds that onCreate
   * hands to playerData; 0 means the start of the chapter.
   */
  public static void newInstance(BookInfoBean bookInfoBean, List<ChapterBean> chapters, int pos, int duration) {
    datas.clear();
    StarrySky.with().getPlayList().clear();
    for(ChapterBean bean : chapters) {
      datas.add(bean);
    }
    Intent intent = new Intent(ActivityUtils.getTopActivity(), PlayerActivity.class);
    Bundle bundle = new Bundle();
    bundle.putParcelable("book", bookInfoBean);
    bundle.putInt("position", pos);
    bundle.putInt("duration", duration);
    intent.putExtras(bundle);
    ActivityUtils.getTopActivity().startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_player);
    ButterKnife.bind(this);
    EventBus.getDefault().register(this);
    // Falls back to chapter 0 when the extra is missing.
    position = getIntent().getIntExtra("position", 0);
    bookInfo = getIntent().getParcelableExtra("book");
    // Loads the stored chapters of the current user for the book of the first chapter; each stored
    // chapter whose id matches an entry in datas copies its local file path onto that entry. Every
    // pair is compared, so n stored and m listed chapters cost n×m checks.
    List<ChapterBean> data = ChapterDB.getInstanse().getChapters(SPMyUtils.getMessage().getUserId(), datas.get(0).getBookId());
    if(data != null && data.size() > 0) {
      for(int i = 0; i < data.size(); i++) {
        for(int k = 0; k < datas.size(); k++) {
          if(data.get(i).getChapterid() == datas.get(k).getChapterid()) {
            datas.get(k).setLocalFilePath(data.get(i).getLocalFilePath());
          }
        }
      }
    }
    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the start label here; run() sets the label itself when it moves
        // the progress.
        if(fromUser) {
          tv_timeStart.setText(DateUtil.stringForTime(progress));
        }
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
        // Holds back run()'s writes to the seek bar while the thumb is held.
        isUseSeek = false;
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks to the released position, on the same millisecond scale as the bar, then lets
        // run() resume its updates.
        StarrySky.with().seekTo(seekBar.getProgress());
        isUseSeek = true;
      }
    });
    initDatas();
    // Type 0 only sets the icon from the current collect id and posts no CollectEvent.
    initCollect(0);
    ImageLoadUtil.displayImage(bookInfo.getCover(), iv_image);
    tv_bookName.setText(bookInfo.getBookName());
    mTimerTask = new TimerTaskManager();
    /* 进度条任务监听 */
    mTimerTask.setUpdateProgressTask(this);
    StarrySky.with().addPlayerEventListener(this);
    // Without the floatView extra, playback starts from the duration extra (0 if absent). With it,
    // the screen only mirrors the running playback and starts the progress timer.
    if(!getIntent().getBooleanExtra("floatView", false)) {
      playerData(getIntent().getIntExtra("duration", 0));
    } else {
      int currentPosition = (int) StarrySky.with().getPlayingPosition();
      int buffered = (int) StarrySky.with().getBufferedPosition();
      int duration = (int) StarrySky.with().getDuration();
      if(isUseSeek) {
        seekBar.setProgress(currentPosition);
        seekBar.setMax(duration);
        seekBar.setSecondaryProgress(buffered);    // 设置二级缓存进度
        tv_timeStart.setText(DateUtil.stringForTime(currentPosition));
        tv_timeEnd.setText(DateUtil.stringForTime(duration));
      }
      mTimerTask.startToUpdateProgress();
    }
  }

  /**
   * Resets the controls for the chapter at position: the play button is shown and progress is set
   * to 0. The end label comes from the audio duration in seconds scaled by 1000, so 95.5 becomes
   * stringForTime(95500).
   */
  private void initDatas() {
    btn_start.setVisibility(View.VISIBLE);
    btn_stop.setVisibility(View.GONE);
    tv_chapterName.setText(datas.get(position).getRank() + " " + datas.get(position).getName());
    tv_timeStart.setText("00:00");
    seekBar.setProgress(0);
    tv_timeEnd.setText(DateUtil.stringForTime((int) (datas.get(position).getAudioDuration() * 1000)));
    initSpeed();
  }

  /**
   * Maps speed to a label by exact float comparison. 0.5, 1, 1.5 and 2 have their own labels;
   * every other value, 1.25 included, shows x1.25, so 1.75 would also read x1.25.
   */
  private void initSpeed() {
    if(speed == 0.5f) {
      tv_sudu.setText("x0.5");
    } else if(speed == 1.0f) {
      tv_sudu.setText("x1");
    } else if(speed == 1.5f) {
      tv_sudu.setText("x1.5");
    } else if(speed == 2.0f) {
      tv_sudu.setText("x2");
    } else {
      tv_sudu.setText("x1.25");
    }
  }

  /**
   * Handles a speed choice on the main thread: setSpeed receives the new value before speed is
   * overwritten, and then the label is refreshed.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onSpeedEvent(PlayerSpeedEvent event) {
    setSpeed(event.getSpeed());
    speed = event.getSpeed();
    initSpeed();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onTimeEvent(PlayerTimeEvent event) {
    timeTag = event.getTag();
    setTimeTag();
  }

  @Override
  public void onTimeDownUpdata() {
    super.onTimeDownUpdata();
    // Tags 0 and 4 blank the countdown label; any other tag shows downTime formatted as a time.
    if(timeTag == 0 || timeTag == 4) {
      tv_downTime.setText("");
    } else {
      tv_downTime.setText(DateUtil.stringForTime(downTime));
    }
  }

  @Override
  public void onBuffering() {

  }

  /**
   * Sets up the chapter at position and hands duration, the start offset in milliseconds, on to
   * playerMusic. It is used at launch, and with offset 0 when a chapter is picked from the list.
   */
  private void playerData(int duration) {
    if(duration != 0) {
      seekBar.setMax((int) (datas.get(position).getAudioDuration() * 1000));
      seekBar.setProgress(duration);
      tv_timeStart.setText(DateUtil.stringForTime(duration));
    }
    initDatas();
    playerMusic(duration);
  }

  @Override
  public void onMusicSwitch(SongInfo songInfo) {
    tv_chapterName.setText(datas.get(position).getRank() + " " + datas.get(position).getName());
    tv_timeStart.setText("00:00");
    seekBar.setProgress(0);
    tv_timeEnd.setText(DateUtil.stringForTime((int) (datas.get(position).getAudioDuration() * 1000)));
  }

  @Override
  public void onPlayerStart() {
    // Periodic run() calls begin only once playback has actually started.
    mTimerTask.startToUpdateProgress();
    btn_start.setVisibility(View.GONE);
    btn_stop.setVisibility(View.VISIBLE);
  }

  @Override
  public void run() {
    initSpeed();
    btn_start.setVisibility(View.GONE);
    btn_stop.setVisibility(View.VISIBLE);
    int currentPosition = (int) StarrySky.with().getPlayingPosition();
    int buffered = (int) StarrySky.with().getBufferedPosition();
    int duration = (int) StarrySky.with().getDuration();
    if(isUseSeek) {
      seekBar.setProgress(currentPosition);
      seekBar.setMax(duration);
      seekBar.setSecondaryProgress(buffered);    // 设置二级缓存进度
      tv_timeStart.setText(DateUtil.stringForTime(currentPosition));
      tv_timeEnd.setText(DateUtil.stringForTime(duration));
    }
  }

  @Override
  public void onPlayerPause() {
    // Stops the ticks so that run() does not force the pause button back into view.
    mTimerTask.stopToUpdateProgress();
    btn_start.setVisibility(View.VISIBLE);
    btn_stop.setVisibility(View.GONE);
  }

  @Override
  public void onPlayerStop() {
    mTimerTask.stopToUpdateProgress();
    btn_start.setVisibility(View.VISIBLE);
    btn_stop.setVisibility(View.GONE);
  }

  @Override
  public void onPlayCompletion(SongInfo songInfo) {
    btn_start.setVisibility(View.VISIBLE);
    btn_stop.setVisibility(View.GONE);
  }

  @Override
  public void onError(int errorCode, String errorMsg) {
    // An error is handled like a stop.
    mTimerTask.stopToUpdateProgress();
    btn_start.setVisibility(View.VISIBLE);
    btn_stop.setVisibility(View.GONE);
  }

  @OnClick({R.id.activity_player_btn_collect, R.id.activity_player_btn_start, R.id.activity_player_btn_next, R.id.activity_player_btn_stop, R.id.activity_player_btn_jia, R.id.activity_player_btn_up, R.id.activity_player_btn_jian, R.id.activity_player_btn_list, R.id.activity_player_btn_sudu, R.id.activity_player_btn_time})
  public void onViewClicked(View view) {
    switch(view.getId()) {
      case R.id.activity_player_btn_jia:
        // Jumps 15000 ms (15 s) forward from the current position and resumes playback if it was
        // paused.
        StarrySky.with().seekTo(StarrySky.with().getPlayingPosition() + 15000);
        if(!StarrySky.with().isPlaying()) {
          StarrySky.with().playMusic();
        }
        break;
      case R.id.activity_player_btn_jian:
        // Jumps 15 s back, with the same resume-if-paused step.
        StarrySky.with().seekTo(StarrySky.with().getPlayingPosition() - 15000);
        if(!StarrySky.with().isPlaying()) {
          StarrySky.with().playMusic();
        }
        break;
      case R.id.activity_player_btn_time:
        MyDialogPlayer.getInstanse().showTime(timeTag);
        break;
      case R.id.activity_player_btn_sudu:
        MyDialogPlayer.getInstanse().showSpeed(speed);
        break;
      case R.id.activity_player_btn_list:
        // Picking an item switches position and starts that chapter from offset 0.
        MyDialogPlayer.getInstanse().showList(bookInfo, datas, position, new MyDialogPlayer.OnMusicItemClick() {
          @Override
          public void onItemClick(int pos) {
            position = pos;
            playerData(0);
          }
        });
        break;
      case R.id.activity_player_btn_collect:
        // An empty collect id, or the literal text "null", means the book is not collected, so the
        // button adds it; otherwise the button removes it.
        if(StringUtils.isEmpty(bookInfo.getCollectId()) || "null".equals(bookInfo.getCollectId())) {
          addCollect();
        } else {
          delCollect();
        }
        break;
      case R.id.activity_player_btn_start:
        StarrySky.with().playMusic();
        break;
      case R.id.activity_player_btn_stop:
        StarrySky.with().pauseMusic();
        break;
      case R.id.activity_player_btn_next:
        nextAction();
        break;
      case R.id.activity_player_btn_up:
        preAction();
        break;
    }
  }

  @Override
  protected void onDestroy() {
    // Detaches the progress task, the player listener and the EventBus subscription so that no
    // callback reaches the finished screen, then calls openFloatView.
    super.onDestroy();
    mTimerTask.removeUpdateProgressTask();
    StarrySky.with().removePlayerEventListener(this);
    EventBus.getDefault().unregister(this);
    openFloatView();
  }

  /**
   * 添加收藏
   */
  private void addCollect() {
    // Requires a book, a logged-in user and a ticket that is neither empty nor the text "null".
    // Any failed check returns without a request, and only the login check shows a toast.
    if(bookInfo == null) {
      return;
    }
    if(!SPMyUtils.isLogin()) {
      ToastUtils.showShort("请先登录");
      return;
    }
    String ticket = SPMyUtils.getTicket();
    if(StringUtils.isEmpty(ticket)) {
      return;
    }
    if("null".equals(ticket)) {
      return;
    }
    // Response code 1 shows a failure toast. Code 0 stores data as the new collect id and, through
    // initCollect(1), updates the icon and posts CollectEvent(1). An empty body or any other code
    // changes nothing.
    OkHttpUtils.get().url(AppUrl.getAddCollect(ticket, bookInfo.getBookId())).build().execute(new StringCallback() {
      @Override
      public void onResponse(int statusCode, String body, int id) {
        Log.e("添加收藏", body);
        if(!StringUtils.isEmpty(body)) {
          BaseCallback bean = JSONObject.parseObject(body, BaseCallback.class);
          if(bean.getCode() == 1) {
            ToastUtils.showShort("添加收藏失败");
            return;
          }
          if(bean.getCode() == 0) {
            bookInfo.setCollectId(String.valueOf(bean.getData()));
            initCollect(1);
          }
        }
      }
    });
  }

  /**
   * 取消收藏
   */
  private void delCollect() {
    // Does nothing unless the book has a collect id that is neither empty nor the text "null".
    if(bookInfo == null) {
      return;
    }
    if(StringUtils.isEmpty(bookInfo.getCollectId())) {
      return;
    }
    if("null".equals(bookInfo.getCollectId())) {
      return;
    }
    // On code 0 the collect id is cleared and initCollect(2) posts CollectEvent(2); code 1 shows a
    // failure toast, and other codes are ignored.
    OkHttpUtils.get().url(AppUrl.getDelCollect(bookInfo.getCollectId())).build().execute(new StringCallback() {
      @Override
      public void onResponse(int statusCode, String body, int id) {
        Log.e("取消收藏", body);
        if(!StringUtils.isEmpty(body)) {
          BaseCallback bean = JSONObject.parseObject(body, BaseCallback.class);
          if(bean.getCode() == 1) {
            ToastUtils.showShort("取消收藏失败");
            return;
          }
          if(bean.getCode() == 0) {
            bookInfo.setCollectId(null);
            initCollect(2);
          }
        }
      }
    });
  }

  /**
   * Sets the icon by the same empty-or-"null" rule as the click handler. Type 1 or 2 also posts a
   * CollectEvent carrying that type; any other type only updates the icon.
   */
  private void initCollect(int type) {
    if(StringUtils.isEmpty(bookInfo.getCollectId()) || "null".equals(bookInfo.getCollectId())) {
      iv_collect.setImageResource(R.mipmap.img_collect_un);
    } else {
      iv_collect.setImageResource(R.mipmap.img_collect);
    }
    if(type == 1) {
      EventBus.getDefault().post(new CollectEvent(1));
    }
    if(type == 2) {
      EventBus.getDefault().post(new CollectEvent(2));
    }
  }

}
