/*
 * Binds AboutActivity's webView field to the view with id web_webview, using the window's decor
 * view as root by default; unbind clears the field and throws if called a second time.
 */
package com.pribenix.dept.biz.act.setting;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribenix.dept.R;
import com.pribenix.dept.widget.web.X5WebView;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    // Fails at once if the view is missing or is not an X5WebView, instead of leaving the field
    // null.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_webview, "field 'webView'", X5WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
