/*
 * Links MainWebX5Activity's webView field to the main_web_x5WebView view found under a root view,
 * and unbind clears that field.
 */
package com.pribenix.dept.biz.act;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribenix.dept.R;
import com.pribenix.dept.widget.web.X5WebView;

public class MainWebX5Activity_ViewBinding implements Unbinder {
  private MainWebX5Activity target;

  public MainWebX5Activity_ViewBinding(MainWebX5Activity target) {
    // Searches from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MainWebX5Activity_ViewBinding(MainWebX5Activity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.main_web_x5WebView, "field 'webView'", X5WebView.class);
  }

  @Override
  public void unbind() {
    MainWebX5Activity target = this.target;
    // target is set to null on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
