/*
 * Connects BookInfoActivity to its layout. The constructor looks up ten views by id under the
 * given root, casts each to its field's type, and stores it. It also makes the collect button call
 * onCollectClick. unbind releases those references and the click listener, and it may run only
 * once.
 */
package com.pribenix.dept.biz.act.bookinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.pribenix.dept.R;

public class BookInfoActivity_ViewBinding implements Unbinder {
  private BookInfoActivity target;

  /**
   * Kept so that unbind can remove the click listener from this view.
   */
  private View bookInfoBtnCollect;

  public BookInfoActivity_ViewBinding(BookInfoActivity target) {
    // Uses the activity window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public BookInfoActivity_ViewBinding(final BookInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has the wrong type, and the
    // message names the field.
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.book_info_image, "field 'iv_image'", ImageView.class);
    target.tv_bookname = Utils.findRequiredViewAsType(source, R.id.book_info_bookname, "field 'tv_bookname'", TextView.class);
    target.tv_authorName = Utils.findRequiredViewAsType(source, R.id.book_info_authorName, "field 'tv_authorName'", TextView.class);
    target.tv_anchorName = Utils.findRequiredViewAsType(source, R.id.book_info_anchorName, "field 'tv_anchorName'", TextView.class);
    target.tv_chaptersNum = Utils.findRequiredViewAsType(source, R.id.book_info_chaptersNum, "field 'tv_chaptersNum'", TextView.class);
    target.tv_playNum = Utils.findRequiredViewAsType(source, R.id.book_info_playNum, "field 'tv_playNum'", TextView.class);
    target.tv_collectNum = Utils.findRequiredViewAsType(source, R.id.book_info_collectNum, "field 'tv_collectNum'", TextView.class);
    target.iv_collect = Utils.findRequiredViewAsType(source, R.id.book_info_collectImage, "field 'iv_collect'", ImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.book_info_btn_collect, "method 'onCollectClick'");
    bookInfoBtnCollect = view;
    // The debouncing listener ignores repeated clicks that come in quick succession, so a fast
    // double tap makes only one call to onCollectClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCollectClick();
      }
    });
  }

  @Override
  public void unbind() {
    BookInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled first, so a second unbind fails at the check above.
    this.target = null;

    target.iv_image = null;
    target.tv_bookname = null;
    target.tv_authorName = null;
    target.tv_anchorName = null;
    target.tv_chaptersNum = null;
    target.tv_playNum = null;
    target.tv_collectNum = null;
    target.iv_collect = null;
    target.tabLayout = null;
    target.viewPager = null;

    // Removing the listener drops the button's reference to the activity through the click
    // callback.
    bookInfoBtnCollect.setOnClickListener(null);
    bookInfoBtnCollect = null;
  }
}
