/*
 * Connects a HomeFragment to its inflated layout. The constructor looks up six required views into
 * the fragment's fields and wires five buttons to its click methods through debouncing listeners,
 * keeping a reference to each button. unbind reverses all of this and may run only once.
 */
package com.pribenix.dept.biz.act.mian;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribenix.dept.R;
import com.pribenix.dept.widget.convenientbanner.ConvenientBanner;
import com.pribenix.dept.widget.convenientbanner.ConvenientBanner2;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View viewLikeHuan;

  private View view2code;

  private View viewNewBook;

  private View viewHotBook;

  private View viewSearch;

  /**
   * Each lookup throws if the id is missing or the view has the wrong type, naming the field or
   * method in the message, so a layout that drops a view fails at bind time.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.mBannerView = Utils.findRequiredViewAsType(source, R.id.main_banner, "field 'mBannerView'", ConvenientBanner.class);
    target.mBannerView2 = Utils.findRequiredViewAsType(source, R.id.main_banner2, "field 'mBannerView2'", ConvenientBanner2.class);
    target.mRecyclerViewNewBook = Utils.findRequiredViewAsType(source, R.id.main_new_book_recyclerView, "field 'mRecyclerViewNewBook'", RecyclerView.class);
    target.mRecyclerViewYouLike = Utils.findRequiredViewAsType(source, R.id.main_you_like_recyclerView, "field 'mRecyclerViewYouLike'", RecyclerView.class);
    target.mRecyclerViewHot = Utils.findRequiredViewAsType(source, R.id.main_hot_recyclerView, "field 'mRecyclerViewHot'", RecyclerView.class);
    target.mRecyclerViewCategory = Utils.findRequiredViewAsType(source, R.id.main_category_recyclerView, "field 'mRecyclerViewCategory'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.home_btn_like_huan, "method 'huanLikeOnClick'");
    viewLikeHuan = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not fire the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.huanLikeOnClick();
      }
    });
    // This button and the next three share onViewClick, which tells them apart by the id of the
    // view passed as p0.
    view = Utils.findRequiredView(source, R.id.home_btn_2code, "method 'onViewClick'");
    view2code = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_btn_new_book, "method 'onViewClick'");
    viewNewBook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_btn_hot_book, "method 'onViewClick'");
    viewHotBook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_btn_search, "method 'onViewClick'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // Clearing target first makes a second unbind fail with IllegalStateException instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBannerView = null;
    target.mBannerView2 = null;
    target.mRecyclerViewNewBook = null;
    target.mRecyclerViewYouLike = null;
    target.mRecyclerViewHot = null;
    target.mRecyclerViewCategory = null;

    // Removing each listener drops the anonymous class that holds target, before the view
    // reference is cleared.
    viewLikeHuan.setOnClickListener(null);
    viewLikeHuan = null;
    view2code.setOnClickListener(null);
    view2code = null;
    viewNewBook.setOnClickListener(null);
    viewNewBook = null;
    viewHotBook.setOnClickListener(null);
    viewHotBook = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
  }
}
