/*
 * Binds SearchActivity's annotated fields to views found under a root view and attaches click
 * listeners that call its handlers. The one-argument constructor uses the window's decor view as
 * that root. Each required lookup fails when the id is missing or has the wrong type; unbind nulls
 * the target's fields and detaches the three listeners, and may run only once.
 */
package com.pribenix.dept.biz.act.search;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribenix.dept.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Keeps the clear button so unbind can detach its listener.
   */
  private View view7f080161;

  private View view7f080160;

  /**
   * The delete-all button has no field on the activity, so this is its only reference.
   */
  private View view7f080162;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.editText = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'editText'", EditText.class);
    // Looked up once as a plain View so the same instance serves both the field cast and the
    // listener.
    view = Utils.findRequiredView(source, R.id.search_btn_clear, "field 'btn_clear' and method 'clearOnClick'");
    target.btn_clear = Utils.castView(view, R.id.search_btn_clear, "field 'btn_clear'", LinearLayout.class);
    view7f080161 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_btn_action, "field 'btn_action' and method 'actionOnClick'");
    target.btn_action = Utils.castView(view, R.id.search_btn_action, "field 'btn_action'", TextView.class);
    view7f080160 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionOnClick();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.lishi_layout = Utils.findRequiredViewAsType(source, R.id.searh_lishi_layout, "field 'lishi_layout'", LinearLayout.class);
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.search_flowlayout, "field 'flowLayout'", TagFlowLayout.class);
    // Only the delete-all handler is bound here; no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.search_btn_delall, "method 'delAllOnClick'");
    view7f080162 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delAllOnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second call throws, since target is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.btn_clear = null;
    target.btn_action = null;
    target.recyclerView = null;
    target.lishi_layout = null;
    target.flowLayout = null;

    // Removing the listeners drops their references to the activity.
    view7f080161.setOnClickListener(null);
    view7f080161 = null;
    view7f080160.setOnClickListener(null);
    view7f080160 = null;
    view7f080162.setOnClickListener(null);
    view7f080162 = null;
  }
}
