/*
 * Checks the floating mini player. After the player is closed, a FloatView is added to the content
 * frame of the activity beneath it and shows the book's cover. A tap reopens the player on the
 * same chapter without opening the media again, and a drag moves the view, stores its position
 * through SPMyUtils and places later FloatViews there. The player is run through an
 * ActivityController so its whole lifecycle down to destroy can be driven.
 */
package com.pribenix.dept.biz.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.lzx.starrysky.StarrySky;
import com.pribenix.dept.AppHost;
import com.pribenix.dept.R;
import com.pribenix.dept.biz.act.bookinfo.BookInfoActivity;
import com.pribenix.dept.biz.act.player.PlayerActivity;
import com.pribenix.dept.biz.act.player.PlayerActivityTest;
import com.pribenix.dept.sp.SPMyUtils;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

public class FloatViewTest extends AppHost {

    /**
     * Checks only direct children of the content frame and returns the first FloatView, or null
     * when none has been added.
     */
    private static FloatView floatView(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof FloatView) {
                return (FloatView) content.getChildAt(i);
            }
        }
        return null;
    }

    private static void touch(FloatView view, int action, float x, float y) {
        // Down and event times and the meta state are all zero; the event is recycled once
        // dispatched.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void closedPlayerFloatsWithCoverReopensOnTapAndKeepsItsDraggedPlace() {
        // Counts how often the player opens a source, so the reopened player can be shown not to
        // start the chapter again.
        AtomicInteger opens = new AtomicInteger();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            opens.incrementAndGet();
            return new ShadowMediaPlayer.MediaInfo(60_000, 0);
        });
        PlayerActivityTest.launch();
        BookInfoActivity info = PlayerActivityTest.clickChapter(new Intent().putExtra("book_id", 2), 0);
        // Built from the intent that clickChapter caused, rather than taken with next, so the test
        // can drive pause, stop and destroy itself.
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class,
                shadowOf(info).getNextStartedActivity()).setup();
        waitFor(() -> StarrySky.with().isPlaying());
        PlayerActivityTest.idle(5);
        // No float view appears while the player is in front.
        assertNull(floatView(info));

        // back from the player: the mini player floats over the app with the book's cover
        player.get().onBackPressed();
        player.pause().stop().destroy();
        FloatView floating = floatView(info);
        ImageView cover = floating.findViewById(R.id.float_view_image);
        // The cover counts as loaded only once it is a bitmap not created from the ic_app_web2
        // mipmap.
        waitFor(() -> cover.getDrawable() instanceof BitmapDrawable
                && shadowOf(cover.getDrawable()).getCreatedFromResId() != R.mipmap.ic_app_web2);

        // a tap reopens the player on the same chapter, still playing, not started again
        click(floating);
        PlayerActivity again = next(info, PlayerActivity.class);
        assertEquals("1 第1章", text(again.getWindow().getDecorView(), R.id.activity_player_chapterName));
        // Still one open: the player resumed the running chapter instead of preparing it again.
        assertEquals(1, opens.get());
        assertTrue(StarrySky.with().isPlaying());
        // At least the 5 s played before closing is kept.
        assertTrue(((SeekBar) again.findViewById(R.id.activity_player_seekbar)).getProgress() >= 5000);

        // dragging moves it without a tap; the place is kept and used next time
        touch(floating, MotionEvent.ACTION_DOWN, 510, 810);
        touch(floating, MotionEvent.ACTION_MOVE, 400, 600);
        touch(floating, MotionEvent.ACTION_UP, 400, 600);
        assertEquals(390, floating.getX(), 0);
        assertEquals(590, floating.getY(), 0);
        assertArrayEquals(new int[]{390, 590}, SPMyUtils.getFloatViewXY());
        // A down, move and up sequence is treated as a drag, so no player is started.
        assertNull(shadowOf(info).getNextStartedActivity());
        // A FloatView in a newly started activity is placed at the stored position.
        FloatView elsewhere = floatView(start(BookInfoActivity.class, new Intent().putExtra("book_id", 3)));
        assertEquals(390, elsewhere.getX(), 0);
        assertEquals(590, elsewhere.getY(), 0);
    }
}
