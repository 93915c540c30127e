/*
 * Connects MainActivity's annotated fields and click methods to views in its layout, and undoes
 * that on unbind. The constructors look up each required view by id and assign it to the target's
 * field. They give the three tab buttons listeners that call mainBtn1OnClick, mainBtn2OnClick and
 * mainBtn3OnClick. unbind may run only once; it nulls the target's fields and removes the
 * listeners.
 */
package com.pribenix.dept.biz.act.mian;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribenix.dept.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means the bindings were already
   * released.
   */
  private MainActivity target;

  /**
   * The button views are kept so unbind can detach their listeners.
   */
  private View btn1View;
  private View btn2View;
  private View btn3View;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so lookups search the activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the field's name if the id is absent or has the wrong type, so a
    // layout mismatch shows up at bind time rather than as a later null.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.main_viewpager, "field 'viewPager'", ViewPager.class);
    target.iv_image1 = Utils.findRequiredViewAsType(source, R.id.main_iv_1, "field 'iv_image1'", ImageView.class);
    target.iv_image2 = Utils.findRequiredViewAsType(source, R.id.main_iv_2, "field 'iv_image2'", ImageView.class);
    target.iv_image3 = Utils.findRequiredViewAsType(source, R.id.main_iv_3, "field 'iv_image3'", ImageView.class);
    target.tv_text1 = Utils.findRequiredViewAsType(source, R.id.main_tv_1, "field 'tv_text1'", TextView.class);
    target.tv_text2 = Utils.findRequiredViewAsType(source, R.id.main_tv_2, "field 'tv_text2'", TextView.class);
    target.tv_text3 = Utils.findRequiredViewAsType(source, R.id.main_tv_3, "field 'tv_text3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_btn1, "method 'mainBtn1OnClick'");
    btn1View = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // handled, so a quick double tap calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mainBtn1OnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_btn2, "method 'mainBtn2OnClick'");
    btn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mainBtn2OnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_btn3, "method 'mainBtn3OnClick'");
    btn3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mainBtn3OnClick();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Calling unbind twice is an error. The check runs before any field is cleared, so a failed
    // call leaves nothing half-reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.iv_image1 = null;
    target.iv_image2 = null;
    target.iv_image3 = null;
    target.tv_text1 = null;
    target.tv_text2 = null;
    target.tv_text3 = null;

    // Removing each listener drops its reference to the target, and then the stored view itself is
    // released.
    btn1View.setOnClickListener(null);
    btn1View = null;
    btn2View.setOnClickListener(null);
    btn2View = null;
    btn3View.setOnClickListener(null);
    btn3View = null;
  }
}
