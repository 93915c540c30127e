/*
 * Binds CategoryItem1Fragment's RecyclerView from the given root view and sets it back to null on
 * unbind; a second unbind throws.
 */
package com.pribenix.dept.biz.act.mian;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribenix.dept.R;

public class CategoryItem1Fragment_ViewBinding implements Unbinder {
  private CategoryItem1Fragment target;

  public CategoryItem1Fragment_ViewBinding(CategoryItem1Fragment target, View source) {
    this.target = target;

    // Throws if recyclerView is missing or not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CategoryItem1Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
