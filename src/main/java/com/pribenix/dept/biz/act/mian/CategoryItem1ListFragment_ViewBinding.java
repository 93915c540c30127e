/*
 * Butter Knife binding that finds the swipe-refresh layout and recycler view inside a fragment's
 * inflated view and stores them in that fragment's fields; unbind() sets the fields back to null.
 */
package com.pribenix.dept.biz.act.mian;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribenix.dept.R;

public class CategoryItem1ListFragment_ViewBinding implements Unbinder {
  private CategoryItem1ListFragment target;

  public CategoryItem1ListFragment_ViewBinding(CategoryItem1ListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at once if the layout lacks this id or the view found is not of
    // the given type, so layout and field must stay in step.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CategoryItem1ListFragment target = this.target;
    // A second unbind() finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
