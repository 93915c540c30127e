/*
 * Butter Knife binding that finds the feedback and QQ text fields in the activity's views, stores
 * them in its fields, and clears them on unbind().
 */
package com.pribenix.dept.biz.act.mian;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribenix.dept.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  /**
   * The one-argument form searches the activity's whole window through its decor view.
   */
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedBackActivity_ViewBinding(FeedBackActivity target, View source) {
    this.target = target;

    target.mEtFeedback = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'mEtFeedback'", EditText.class);
    target.mEtqq = Utils.findRequiredViewAsType(source, R.id.et_qq, "field 'mEtqq'", EditText.class);
  }

  @Override
  public void unbind() {
    FeedBackActivity target = this.target;
    // target is nulled on the first call, so a second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtFeedback = null;
    target.mEtqq = null;
  }
}
