/*
 * Binds BookInfoFragment2's list, range label, sort label and pager layout, and routes clicks on
 * the range, sort and download views to its onViewClick. References to the clicked views are kept
 * only so unbind can detach their listeners; unbind then clears every bound field, and calling it
 * twice throws.
 */
package com.pribenix.dept.biz.act.bookinfo;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribenix.dept.R;

public class BookInfoFragment2_ViewBinding implements Unbinder {
  private BookInfoFragment2 target;

  /**
   * Kept only so unbind can remove the click listeners it set.
   */
  private View rangeView;
  private View sortView;
  private View downloadView;

  public BookInfoFragment2_ViewBinding(final BookInfoFragment2 target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // findRequiredView throws if the id is missing; castView then checks that the view is a
    // TextView.
    view = Utils.findRequiredView(source, R.id.book_info2_tv_range, "field 'tv_range' and method 'onViewClick'");
    target.tv_range = Utils.castView(view, R.id.book_info2_tv_range, "field 'tv_range'", TextView.class);
    rangeView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // calls onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.book_info2_btn_sort, "field 'tv_sort' and method 'onViewClick'");
    target.tv_sort = Utils.castView(view, R.id.book_info2_btn_sort, "field 'tv_sort'", TextView.class);
    sortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The download button is wired for clicks only and gets no field in the fragment.
    view = Utils.findRequiredView(source, R.id.book_info2_btn_download, "method 'onViewClick'");
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.pagerLayout = Utils.findRequiredViewAsType(source, R.id.book_info2_pager_layout, "field 'pagerLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    BookInfoFragment2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tv_range = null;
    target.tv_sort = null;
    target.pagerLayout = null;

    // Removing listeners drops their reference to the fragment before the stored views are
    // released.
    rangeView.setOnClickListener(null);
    rangeView = null;
    sortView.setOnClickListener(null);
    sortView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
  }
}
