/*
 * Binds NewBookActivity's RecyclerView and SwipeRefreshLayout from its layout, and unbind releases
 * them. The one-argument constructor searches the window's decor view.
 */
package com.pribenix.dept.biz.act.booklist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribenix.dept.R;

public class NewBookActivity_ViewBinding implements Unbinder {
  private NewBookActivity target;

  public NewBookActivity_ViewBinding(NewBookActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewBookActivity_ViewBinding(NewBookActivity target, View source) {
    this.target = target;

    // A missing view or a wrong view type throws here, naming the field in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    NewBookActivity target = this.target;
    // Because the target is nulled below, calling unbind twice throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mSwipeRefresh = null;
  }
}
