/*
 * Wires ChapterPagerFragment's views to a given root. It finds the RecyclerView by id and stores
 * it in the fragment's field, and it routes clicks on the chapter_pager_layout view through a
 * debouncing listener to onViewClikced. unbind undoes both and may run only once; a second call
 * throws IllegalStateException.
 */
package com.pribenix.dept.biz.act.bookinfo;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribenix.dept.R;

public class ChapterPagerFragment_ViewBinding implements Unbinder {
  private ChapterPagerFragment target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View chapterPagerLayoutView;

  public ChapterPagerFragment_ViewBinding(final ChapterPagerFragment target, View source) {
    this.target = target;

    View view;
    // Fails when the id is absent from the layout or the view found is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.chapter_pager_layout, "method 'onViewClikced'");
    chapterPagerLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClikced();
      }
    });
  }

  @Override
  public void unbind() {
    ChapterPagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks this binding as used, so a repeated call hits the check above.
    this.target = null;

    target.recyclerView = null;

    chapterPagerLayoutView.setOnClickListener(null);
    chapterPagerLayoutView = null;
  }
}
