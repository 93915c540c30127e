/*
 * Wires PlayerActivity's layout to its fields and click handler in the form ButterKnife.bind(this)
 * expects. The constructor looks up each view by id under source and assigns it to the activity's
 * field. It gives every button a debouncing listener that forwards to onViewClicked, and keeps
 * each button so that unbind can remove those listeners later. unbind clears the activity's view
 * fields and the listeners, and it may run only once.
 */
package com.pribenix.dept.biz.act.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribenix.dept.R;

/**
 * Holds the activity and the ten clicked views between binding and unbind; target also serves as
 * the bound flag and is null once the bindings are cleared.
 */
public class PlayerActivity_ViewBinding implements Unbinder {
  private PlayerActivity target;

  private View btnCollectView;
  private View btnStartView;
  private View btnStopView;
  private View btnJiaView;
  private View btnNextView;
  private View btnUpView;
  private View btnJianView;
  private View btnListView;
  private View btnSuduView;
  private View btnTimeView;

  /**
   * Uses the window's decor view as the root, so setContentView must have run first or the
   * required lookups fail.
   */
  public PlayerActivity_ViewBinding(PlayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PlayerActivity_ViewBinding(final PlayerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // or the view is of another type. A layout change that drops an id therefore fails at bind
    // time rather than later.
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.activity_player_image, "field 'iv_image'", ImageView.class);
    target.tv_bookName = Utils.findRequiredViewAsType(source, R.id.activity_player_name, "field 'tv_bookName'", TextView.class);
    target.tv_chapterName = Utils.findRequiredViewAsType(source, R.id.activity_player_chapterName, "field 'tv_chapterName'", TextView.class);
    // The collect button is both a field and a click source, so it is found once and then cast,
    // and the description string covers both uses.
    view = Utils.findRequiredView(source, R.id.activity_player_btn_collect, "field 'iv_collect' and method 'onViewClicked'");
    target.iv_collect = Utils.castView(view, R.id.activity_player_btn_collect, "field 'iv_collect'", ImageView.class);
    btnCollectView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before its reset, which it posts
    // to the main thread, has run, so a double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_sudu = Utils.findRequiredViewAsType(source, R.id.activity_player_tv_sudu, "field 'tv_sudu'", TextView.class);
    target.tv_timeStart = Utils.findRequiredViewAsType(source, R.id.activity_player_tv_start, "field 'tv_timeStart'", TextView.class);
    target.tv_timeEnd = Utils.findRequiredViewAsType(source, R.id.activity_player_tv_ent, "field 'tv_timeEnd'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.activity_player_seekbar, "field 'seekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.activity_player_btn_start, "field 'btn_start' and method 'onViewClicked'");
    target.btn_start = Utils.castView(view, R.id.activity_player_btn_start, "field 'btn_start'", ImageView.class);
    btnStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_player_btn_stop, "field 'btn_stop' and method 'onViewClicked'");
    target.btn_stop = Utils.castView(view, R.id.activity_player_btn_stop, "field 'btn_stop'", ImageView.class);
    btnStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_downTime = Utils.findRequiredViewAsType(source, R.id.activity_player_tv_downTime, "field 'tv_downTime'", TextView.class);
    // From here on the buttons have no fields; they are kept only in the btn…View members so that
    // unbind can reach them.
    view = Utils.findRequiredView(source, R.id.activity_player_btn_jia, "method 'onViewClicked'");
    btnJiaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_player_btn_next, "method 'onViewClicked'");
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_player_btn_up, "method 'onViewClicked'");
    btnUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_player_btn_jian, "method 'onViewClicked'");
    btnJianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_player_btn_list, "method 'onViewClicked'");
    btnListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_player_btn_sudu, "method 'onViewClicked'");
    btnSuduView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_player_btn_time, "method 'onViewClicked'");
    btnTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PlayerActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if(target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling the fields drops the activity's references to the views; code that touches them
    // afterwards gets null.
    target.iv_image = null;
    target.tv_bookName = null;
    target.tv_chapterName = null;
    target.iv_collect = null;
    target.tv_sudu = null;
    target.tv_timeStart = null;
    target.tv_timeEnd = null;
    target.seekBar = null;
    target.btn_start = null;
    target.btn_stop = null;
    target.tv_downTime = null;

    // Removing each listener cuts the link from the view back to this binding and the activity.
    btnCollectView.setOnClickListener(null);
    btnCollectView = null;
    btnStartView.setOnClickListener(null);
    btnStartView = null;
    btnStopView.setOnClickListener(null);
    btnStopView = null;
    btnJiaView.setOnClickListener(null);
    btnJiaView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    btnUpView.setOnClickListener(null);
    btnUpView = null;
    btnJianView.setOnClickListener(null);
    btnJianView = null;
    btnListView.setOnClickListener(null);
    btnListView = null;
    btnSuduView.setOnClickListener(null);
    btnSuduView = null;
    btnTimeView.setOnClickListener(null);
    btnTimeView = null;
  }
}
