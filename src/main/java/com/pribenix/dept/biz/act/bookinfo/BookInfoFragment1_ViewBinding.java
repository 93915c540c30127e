/*
 * Binds BookInfoFragment1's tv_text from a root view and clears it on unbind.
 * findRequiredViewAsType throws if the id is missing or the view has another type.
 */
package com.pribenix.dept.biz.act.bookinfo;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribenix.dept.R;

public class BookInfoFragment1_ViewBinding implements Unbinder {
  private BookInfoFragment1 target;

  public BookInfoFragment1_ViewBinding(BookInfoFragment1 target, View source) {
    this.target = target;

    target.tv_text = Utils.findRequiredViewAsType(source, R.id.book_info1_text, "field 'tv_text'", TextView.class);
  }

  @Override
  public void unbind() {
    BookInfoFragment1 target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_text = null;
  }
}
