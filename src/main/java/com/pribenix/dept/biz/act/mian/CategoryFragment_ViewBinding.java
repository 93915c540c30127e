/*
 * Binds CategoryFragment's tab strip, pager and search button from the inflated root and routes
 * search clicks to searchOnclick; unbind clears those references and the click listener.
 */
package com.pribenix.dept.biz.act.mian;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.pribenix.dept.R;

public class CategoryFragment_ViewBinding implements Unbinder {
  private CategoryFragment target;

  private View searchView;

  public CategoryFragment_ViewBinding(final CategoryFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.category_viewPager, "field 'viewPager'", ViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.category_btn_searche, "method 'searchOnclick'");
    searchView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so one burst
    // of taps opens the search screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchOnclick();
      }
    });
  }

  @Override
  public void unbind() {
    CategoryFragment target = this.target;
    // A second unbind fails here because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;

    searchView.setOnClickListener(null);
    searchView = null;
  }
}
