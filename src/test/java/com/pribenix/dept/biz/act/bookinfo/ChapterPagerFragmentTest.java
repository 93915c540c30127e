/*
 * Checks how the chapter range picker splits a chapter count into pages of 20, in both sort
 * orders. Each call hosts a new fragment in a plain FragmentActivity, posts a SortEvent and reads
 * the range labels from its adapter data.
 */
package com.pribenix.dept.biz.act.bookinfo;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pribenix.dept.AppHost;
import com.pribenix.dept.biz.bean.SortEvent;
import com.pribenix.dept.R;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ChapterPagerFragmentTest extends AppHost {

    /**
     * The sort event is posted after the fragment is attached, so the fragment must already be
     * subscribed when the view is created.
     */
    private static List<?> ranges(int chapters, boolean sort) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChapterPagerFragment fragment = ChapterPagerFragment.newInstance(chapters);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        EventBus.getDefault().post(new SortEvent(sort));
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    @Test
    public void rangesOfTwentyInBothOrdersWithAPartialLastRange() {
        // 45 chapters give 1-20, 21-40 and a last partial range 41-45; descending mirrors that
        // from the end, 45-41, 40-21, 20-1. An exact multiple such as 40 has no partial range, and
        // 4 gives a single range.
        assertEquals(Arrays.asList("1-20", "21-40", "41-45"), ranges(45, true));
        assertEquals(Arrays.asList("45-41", "40-21", "20-1"), ranges(45, false));
        assertEquals(Arrays.asList("1-20", "21-40"), ranges(40, true));
        assertEquals(Arrays.asList("40-21", "20-1"), ranges(40, false));
        assertEquals(Arrays.asList("1-4"), ranges(4, true));
        assertEquals(Arrays.asList("4-1"), ranges(4, false));
    }
}
