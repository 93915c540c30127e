/*
 * Connects LoginActivity's fields and click handler to its layout and undoes this on unbind. The
 * constructor looks up every view, assigns the seven fields, and routes clicks on four views to
 * onViewClick through debouncing listeners. It keeps those four views in its own fields because
 * unbind must remove their listeners. unbind throws on a second call, clears the activity's fields
 * and detaches each listener.
 */
package com.pribenix.dept.biz.act.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribenix.dept.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * These click-bound views are held only so unbind can detach their listeners. The three buttons
   * have no field in the activity.
   */
  private View linAgreementView;
  private View loginBtnDeptView;
  private View loginBtnGrupView;
  private View loginBtnActionView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Views are looked up under the window's decor view, so the content view must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.tv_dept = Utils.findRequiredViewAsType(source, R.id.login_text_dept, "field 'tv_dept'", TextView.class);
    target.tv_grup = Utils.findRequiredViewAsType(source, R.id.login_text_grup, "field 'tv_grup'", TextView.class);
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    // lin_agreement is both a field and a click target, so it is found untyped first and then
    // cast. If the lookup fails, the message names both uses.
    view = Utils.findRequiredView(source, R.id.lin_agreement, "field 'linAgreement' and method 'onViewClick'");
    target.linAgreement = Utils.castView(view, R.id.lin_agreement, "field 'linAgreement'", LinearLayout.class);
    linAgreementView = view;
    // The debouncing listener ignores further clicks until a re-enable queued on the main thread
    // runs. A quick double tap therefore reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.ed_username = Utils.findRequiredViewAsType(source, R.id.login_edit_username, "field 'ed_username'", EditText.class);
    target.ed_password = Utils.findRequiredViewAsType(source, R.id.login_edit_password, "field 'ed_password'", EditText.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.login_btn_dept, "method 'onViewClick'");
    loginBtnDeptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn_grup, "method 'onViewClick'");
    loginBtnGrupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn_action, "method 'onViewClick'");
    loginBtnActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // The target is nulled just below, so a second unbind fails here before touching the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_dept = null;
    target.tv_grup = null;
    target.tvAgreement = null;
    target.linAgreement = null;
    target.ed_username = null;
    target.ed_password = null;
    target.checkbox = null;

    // Removing each listener drops its reference to the activity held through the final target
    // parameter.
    linAgreementView.setOnClickListener(null);
    linAgreementView = null;
    loginBtnDeptView.setOnClickListener(null);
    loginBtnDeptView = null;
    loginBtnGrupView.setOnClickListener(null);
    loginBtnGrupView = null;
    loginBtnActionView.setOnClickListener(null);
    loginBtnActionView = null;
  }
}
