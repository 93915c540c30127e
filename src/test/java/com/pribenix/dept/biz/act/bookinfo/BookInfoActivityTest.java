/*
 * Tests the book details screen: header fields, the intro and chapter tabs, the chapter range
 * picker and its sort order, login rules for chapters, the download button and collecting from
 * both the details page and the player. Each test opens a book by id through open, which waits
 * until the chapter fragment has loaded rows. The chapter fragment is looked up among the
 * activity's fragments, and its list and picker are read from the view tree. Login, waits, clicks
 * and next-activity lookups come from AppHost.
 */
package com.pribenix.dept.biz.act.bookinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pribenix.dept.AppHost;
import com.pribenix.dept.R;
import com.pribenix.dept.biz.act.player.PlayerActivity;
import com.pribenix.dept.biz.bean.ChapterBean;
import com.pribenix.dept.http.OkHttpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class BookInfoActivityTest extends AppHost {

    /** The details page of a book, its chapter list loaded. */
    public static BookInfoActivity open(int bookId) {
        // The book id goes in the book_id extra, the only input the screen needs here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookInfoActivity.class).putExtra("book_id", bookId);
        BookInfoActivity activity = start(BookInfoActivity.class, intent);
        // The fragment view appearing is not enough, because the chapters arrive later from the
        // server; the wait also needs at least one rank in the list.
        waitFor(() -> chapters(activity) != null && !ranks(activity).isEmpty());
        return activity;
    }

    /**
     * Returns the view of the first BookInfoFragment2 found, or null while the fragment has not
     * been added or has no view.
     */
    private static View chapters(BookInfoActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BookInfoFragment2) return fragment.getView();
        }
        return null;
    }

    /**
     * Reads the ranks from the adapter's data, so rows not laid out are included; it calls
     * chapters, so it must run only once that is non-null.
     */
    private static List<Integer> ranks(BookInfoActivity activity) {
        List<Integer> ranks = new ArrayList<>();
        RecyclerView list = chapters(activity).findViewById(R.id.recyclerView);
        for (ChapterBean chapter : ((ChapterAdapter) list.getAdapter()).getData()) ranks.add(chapter.getRank());
        return ranks;
    }

    /**
     * Reads only the picker rows currently attached as children, so it lists what the picker
     * shows, not its adapter data.
     */
    private static List<String> ranges(BookInfoActivity activity) {
        RecyclerView picker = chapters(activity).findViewById(R.id.book_info2_pager_layout).findViewById(R.id.recyclerView);
        List<String> ranges = new ArrayList<>();
        for (int i = 0; i < picker.getChildCount(); i++) ranges.add(text(picker.getChildAt(i), R.id.adapter_chapter_pager_text));
        return ranges;
    }

    /**
     * Scrolling first and idling the looper makes sure the row has a view holder;
     * findViewHolderForAdapterPosition would return null for a row not laid out.
     */
    private static void clickChapter(BookInfoActivity activity, int row) {
        RecyclerView list = chapters(activity).findViewById(R.id.recyclerView);
        list.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        click(list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.adapter_chapter_layout));
    }

    /**
     * The drawable's source resource id identifies which heart icon the view shows.
     */
    private static int heart(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Counts up or down depending on which end is larger, both ends included: range(25, 21) gives
     * 25, 24, 23, 22, 21, and range(4, 4) gives just 4.
     */
    private static List<Integer> range(int from, int to) {
        List<Integer> list = new ArrayList<>();
        for (int i = from; from <= to ? i <= to : i >= to; i += from <= to ? 1 : -1) list.add(i);
        return list;
    }

    @Test
    public void showsTheBookWithIntroAndChapterTabs() {
        BookInfoActivity activity = open(1);
        View root = activity.getWindow().getDecorView();
        assertEquals("西游记", text(root, R.id.book_info_bookname));
        assertEquals("吴承恩  著", text(root, R.id.book_info_authorName));
        assertEquals("王刚  播", text(root, R.id.book_info_anchorName));
        // Book 1 has 25 chapters, so the first range holds 20 and a second range holds the last 5.
        assertEquals("共25章", text(root, R.id.book_info_chaptersNum));
        assertEquals("980次播放", text(root, R.id.book_info_playNum));
        assertEquals("0人收藏", text(root, R.id.book_info_collectNum));
        waitFor(() -> ((ImageView) root.findViewById(R.id.book_info_image)).getDrawable() != null);
        assertEquals(R.mipmap.img_collect_un, heart(root.findViewById(R.id.book_info_collectImage)));

        // tabs 简介 / 章节, opening on 章节 with the first range of chapters
        LinearLayout tabs = root.findViewById(R.id.tabLayout);
        assertEquals("简介", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("章节", ((TextView) tabs.getChildAt(1)).getText().toString());
        ViewPager pager = root.findViewById(R.id.viewPager);
        // Page 1 is the chapters tab, so the screen opens on the chapters, not on the intro.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(range(1, 20), ranks(activity));
        assertEquals("选集 1-20", text(chapters(activity), R.id.book_info2_tv_range));

        // Clicking the first tab moves the pager to page 0, which shows the intro built from
        // title, author and narrator.
        click(tabs.getChildAt(0));
        assertEquals(0, pager.getCurrentItem());
        assertEquals("《西游记》，吴承恩 著，王刚 播。\n\n唐僧师徒四人西天取经的神魔故事。",
                text(root, R.id.book_info1_text).trim());
    }

    @Test
    public void leavingBeforeTheChaptersArriveIsQuiet() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookInfoActivity.class).putExtra("book_id", 1);
        ActivityController<BookInfoActivity> controller = Robolectric.buildActivity(BookInfoActivity.class, intent).setup();
        waitFor(() -> chapters(controller.get()) != null); // the chapters are asked for
        controller.pause().stop().destroy();
        // Waiting until OkHttp has no running calls makes sure the answer has been posted before
        // the looper is idled.
        waitFor(() -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle(); // their answer arrives after the page is gone
    }

    @Test
    public void rangePickerLoadsARangeInEitherOrder() {
        BookInfoActivity activity = open(1);
        View chapters = chapters(activity);
        View picker = chapters.findViewById(R.id.book_info2_pager_layout);

        click(chapters.findViewById(R.id.book_info2_tv_range));
        assertEquals(View.VISIBLE, picker.getVisibility());
        // 25 chapters give ranges 1-20 and 21-25; choosing the second hides the picker and reloads
        // the list with 21 to 25.
        assertEquals(Arrays.asList("1-20", "21-25"), ranges(activity));
        click(((RecyclerView) picker.findViewById(R.id.recyclerView)).getChildAt(1));
        assertEquals(View.GONE, picker.getVisibility());
        waitFor(() -> ranks(activity).get(0) == 21);
        assertEquals(range(21, 25), ranks(activity));
        assertEquals("选集 21-25", text(chapters, R.id.book_info2_tv_range));

        // 倒序: the current range reversed, the picker's ranges from the last
        click(chapters.findViewById(R.id.book_info2_btn_sort));
        assertEquals("倒序", text(chapters, R.id.book_info2_btn_sort));
        waitFor(() -> ranks(activity).get(0) == 25);
        assertEquals(range(25, 21), ranks(activity));
        click(chapters.findViewById(R.id.book_info2_tv_range));
        assertEquals(Arrays.asList("25-21", "20-1"), ranges(activity));
        click(((RecyclerView) picker.findViewById(R.id.recyclerView)).getChildAt(1));
        waitFor(() -> ranks(activity).get(0) == 20);
        assertEquals(range(20, 1), ranks(activity));
        assertEquals("选集 20-1", text(chapters, R.id.book_info2_tv_range));

        // a click on the picker's background closes it and keeps the range
        click(chapters.findViewById(R.id.book_info2_tv_range));
        assertEquals(View.VISIBLE, picker.getVisibility());
        // The picker's own background layout is clickable and only hides it, leaving the chosen
        // range and list unchanged.
        click(picker.findViewById(R.id.chapter_pager_layout));
        assertEquals(View.GONE, picker.getVisibility());
        assertEquals(range(20, 1), ranks(activity));
    }

    @Test
    public void chaptersButTheFirstNeedLoginUnlessScanned() {
        // With nobody logged in, only the first chapter opens the player; row 1 shows the login
        // toast and starts nothing.
        BookInfoActivity activity = open(2);
        clickChapter(activity, 1);
        assertEquals("请先登录", toast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        clickChapter(activity, 0);
        PlayerActivity player = next(activity, PlayerActivity.class);
        assertEquals("1 第1章", text(player.getWindow().getDecorView(), R.id.activity_player_chapterName));
        player.finish();

        // The isSao extra lets a chapter past the first open without login, here row 2, the third
        // chapter.
        Intent scanned = new Intent(RuntimeEnvironment.getApplication(), BookInfoActivity.class)
                .putExtra("book_id", 2).putExtra("isSao", true);
        BookInfoActivity fromScan = start(BookInfoActivity.class, scanned);
        waitFor(() -> chapters(fromScan) != null && !ranks(fromScan).isEmpty());
        clickChapter(fromScan, 2);
        player = next(fromScan, PlayerActivity.class);
        assertEquals("3 第3章", text(player.getWindow().getDecorView(), R.id.activity_player_chapterName));
    }

    @Test
    public void downloadButtonOpensTheChapters() {
        login("reader1", "123456");
        BookInfoActivity activity = open(1);
        click(chapters(activity).findViewById(R.id.book_info2_btn_download));
        DownLoadBookActivity download = next(activity, DownLoadBookActivity.class);
        // The download screen is expected to hold 20 rows, the size of the first range.
        assertEquals(20, count(download.getWindow().getDecorView(), R.id.recyclerView));
    }

    @Test
    public void collectNeedsLoginThenTogglesTheHeartAndCount() {
        // The first visit is without login, so collecting only toasts; the second visit logs in
        // first.
        BookInfoActivity activity = open(3);
        click(activity.findViewById(R.id.book_info_btn_collect));
        assertEquals("请先登录", toast());
        activity.finish();

        login("reader1", "123456");
        BookInfoActivity again = open(3);
        View root2 = again.getWindow().getDecorView();
        ImageView heart2 = root2.findViewById(R.id.book_info_collectImage);
        click(root2.findViewById(R.id.book_info_btn_collect));
        waitFor(() -> heart(heart2) == R.mipmap.img_collect);
        assertEquals("1人收藏", text(root2, R.id.book_info_collectNum));
        // the server kept it: a new visit shows it collected
        assertEquals("1人收藏", text(open(3).getWindow().getDecorView(), R.id.book_info_collectNum));

        // A second click on the same screen removes the collect, bringing heart and count back to
        // the uncollected state.
        click(root2.findViewById(R.id.book_info_btn_collect));
        waitFor(() -> heart(heart2) == R.mipmap.img_collect_un);
        assertEquals("0人收藏", text(root2, R.id.book_info_collectNum));
    }

    @Test
    public void playersCollectIsFollowedByTheDetailsPage() {
        login("reader2", "654321");
        BookInfoActivity activity = open(4);
        View root = activity.getWindow().getDecorView();
        ImageView heart = root.findViewById(R.id.book_info_collectImage);
        // Row 1 is the second chapter, allowed here because reader2 is logged in.
        clickChapter(activity, 1);
        PlayerActivity player = next(activity, PlayerActivity.class);
        View playerRoot = player.getWindow().getDecorView();
        assertEquals("2 第2章", text(playerRoot, R.id.activity_player_chapterName));
        ImageView playerHeart = playerRoot.findViewById(R.id.activity_player_btn_collect);

        // Collecting in the player also changes the details page still open below it, heart and
        // count both, without a reload.
        click(playerHeart);
        waitFor(() -> heart(playerHeart) == R.mipmap.img_collect);
        assertEquals(R.mipmap.img_collect, heart(heart));
        assertEquals("1人收藏", text(root, R.id.book_info_collectNum));

        click(playerHeart);
        waitFor(() -> heart(playerHeart) == R.mipmap.img_collect_un);
        assertEquals(R.mipmap.img_collect_un, heart(heart));
        assertEquals("0人收藏", text(root, R.id.book_info_collectNum));
    }
}
