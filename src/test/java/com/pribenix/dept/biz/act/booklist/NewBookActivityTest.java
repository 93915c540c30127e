package com.pribenix.dept.biz.act.booklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pribenix.dept.AppHost;
import com.pribenix.dept.R;
import com.pribenix.dept.biz.act.bookinfo.BookInfoActivity;

import java.lang.reflect.Field;

import org.junit.Test;

public class NewBookActivityTest extends AppHost {

    @Test
    public void pagesOfTenLoadMoreToTheEndAndPullToRefresh() throws Exception {
        NewBookActivity activity = start(NewBookActivity.class, new Intent());
        View root = activity.getWindow().getDecorView();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals("最新上架", text(root, R.id.title_tv_text));
        waitFor(() -> count(root, R.id.recyclerView) == 11); // 10 books and the load-more row
        assertEquals("明朝那些事儿", text(list.getChildAt(0), R.id.adapter_main_new_book_name));

        // scrolling to the end loads page 2 (the last 6 of 16), then the footer says there is no more
        list.scrollToPosition(10);
        // 16 books plus the footer row give 17.
        waitFor(() -> count(root, R.id.recyclerView) == 17);
        list.scrollToPosition(16);
        // Lets the footer bind to its end state before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Books fill positions 0 to 15, so position 16 is the footer.
        View footer = list.findViewHolderForAdapterPosition(16).itemView;
        assertEquals(View.VISIBLE, footer.findViewById(R.id.load_more_load_end_view).getVisibility());
        assertEquals(View.GONE, footer.findViewById(R.id.load_more_loading_view).getVisibility());
        assertEquals("西游记", text(list.findViewHolderForAdapterPosition(15).itemView, R.id.adapter_main_new_book_name));

        // back at the top, pulling down reloads the first page
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefreshLayout);
        pullDown(swipe);
        // After a refresh only the first page remains (10 books and the footer), and the spinner
        // must have stopped.
        waitFor(() -> count(root, R.id.recyclerView) == 11 && !swipe.isRefreshing());

        click(list.getChildAt(1).findViewById(R.id.adapter_main_new_book_layout));
        // Row 0 is 明朝那些事儿 and row 1 is book 15.
        assertEquals(15, next(activity, BookInfoActivity.class).getIntent().getIntExtra("book_id", 0));

        // page 2 lost on the way is asked for again, not skipped
        loadMoreFailsThenRetries(list, 10, 16);
    }

    /**
     * A finger pulls the list down by 400 px and lets go: the spinner starts. On a device the end of
     * its animation (View.onAnimationEnd, from a drawn frame) calls the refresh listener; Robolectric
     * draws no frames, so that last step is done here.
     */
    static void pullDown(SwipeRefreshLayout swipe) throws Exception {
        // All events share one down time t. Event times rise with y, so the gesture reads as a
        // single drag.
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Moves from y = 30 to 410 in 20 px steps take the finger 400 px below the touch-down at y
        // = 10.
        for (int y = 30; y <= 410; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 420, MotionEvent.ACTION_UP, 100, 410, 0));
        // Checked before calling the listener: releasing far enough has to start the spinner by
        // itself.
        assertTrue(swipe.isRefreshing());
        // The listener is private, so it is read by name. Renaming the field inside
        // SwipeRefreshLayout breaks this helper.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }
}
