/*
 * Connects MeFragment to its inflated layout through ButterKnife. The constructor looks up five
 * views into the fragment's fields and puts a debouncing click listener on eleven views, each
 * forwarding to loginOnClick, which branches on the view id. The clicked views are kept in fields
 * so that unbind can remove their listeners. unbind nulls the fragment's view fields and those
 * references, and a second call throws because target is already null.
 */
package com.pribenix.dept.biz.act.mian;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribenix.dept.R;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are already released.
   */
  private MeFragment target;

  /**
   * One field per clicked view, kept only so that unbind can detach its listener.
   */
  private View view7f0800e2;

  private View view7f0800dd;

  private View view7f0800e6;

  private View view7f0800df;

  private View view7f0800e8;

  private View view7f0800de;

  private View view7f0800e1;

  private View view7f0800e3;

  private View view7f0800e0;

  private View view7f0800dc;

  private View view7f0800e4;

  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the error raised when the view is missing or has another
    // type.
    target.iv_photo = Utils.findRequiredViewAsType(source, R.id.me_photo, "field 'iv_photo'", ImageView.class);
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.fragment_me_usernmae, "field 'tv_username'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.fragment_me_content, "field 'tv_content'", TextView.class);
    // The logout row is both a field and a click target, so it is found once, then cast to
    // LinearLayout and stored.
    view = Utils.findRequiredView(source, R.id.fragment_me_btn_logout, "field 'btn_logout' and method 'loginOnClick'");
    target.btn_logout = Utils.castView(view, R.id.fragment_me_btn_logout, "field 'btn_logout'", LinearLayout.class);
    view7f0800e2 = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not open two screens
    // or two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginOnClick(p0);
      }
    });
    target.tv_banben = Utils.findRequiredViewAsType(source, R.id.fragment_me_tv_banben, "field 'tv_banben'", TextView.class);
    // The remaining ten views are click targets only and are not stored in the fragment.
    view = Utils.findRequiredView(source, R.id.fragment_me_btn_banben, "method 'loginOnClick'");
    view7f0800dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_me_privacy_policy, "method 'loginOnClick'");
    view7f0800e6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_me_btn_feedback, "method 'loginOnClick'");
    view7f0800df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_me_user_agreement, "method 'loginOnClick'");
    view7f0800e8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_me_btn_dowload, "method 'loginOnClick'");
    view7f0800de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_me_btn_login, "method 'loginOnClick'");
    view7f0800e1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_me_btn_sao, "method 'loginOnClick'");
    view7f0800e3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_me_btn_lishi, "method 'loginOnClick'");
    view7f0800e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_me_btn_about, "method 'loginOnClick'");
    view7f0800dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_me_btn_shoucang, "method 'loginOnClick'");
    view7f0800e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MeFragment target = this.target;
    // A second unbind throws here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, the fragment's view fields are null, which initDatas detects through
    // tv_banben.
    target.iv_photo = null;
    target.tv_username = null;
    target.tv_content = null;
    target.btn_logout = null;
    target.tv_banben = null;

    // Listeners are removed so the views no longer reference the fragment.
    view7f0800e2.setOnClickListener(null);
    view7f0800e2 = null;
    view7f0800dd.setOnClickListener(null);
    view7f0800dd = null;
    view7f0800e6.setOnClickListener(null);
    view7f0800e6 = null;
    view7f0800df.setOnClickListener(null);
    view7f0800df = null;
    view7f0800e8.setOnClickListener(null);
    view7f0800e8 = null;
    view7f0800de.setOnClickListener(null);
    view7f0800de = null;
    view7f0800e1.setOnClickListener(null);
    view7f0800e1 = null;
    view7f0800e3.setOnClickListener(null);
    view7f0800e3 = null;
    view7f0800e0.setOnClickListener(null);
    view7f0800e0 = null;
    view7f0800dc.setOnClickListener(null);
    view7f0800dc = null;
    view7f0800e4.setOnClickListener(null);
    view7f0800e4 = null;
  }
}
