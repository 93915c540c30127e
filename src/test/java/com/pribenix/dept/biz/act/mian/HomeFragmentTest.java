/*
 * Tests the Home page of MainActivity. It covers banners that turn every three seconds only while
 * resumed, a category pager of ten per page, the new, hot and liked book strips, and the section
 * list. It also checks the buttons that open new books, search, the scanner and the hot ranking. A
 * second test checks that a category tile, or a section's more button, switches to the Category
 * tab with that category selected and its books loaded. The helpers find banner pagers, pick pages
 * by their left edge, read book names from adapter data and advance the main looper's clock.
 */
package com.pribenix.dept.biz.act.mian;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pribenix.dept.AppHost;
import com.pribenix.dept.R;
import com.pribenix.dept.biz.act.booklist.HotBookActivity;
import com.pribenix.dept.biz.act.booklist.NewBookActivity;
import com.pribenix.dept.biz.act.search.SearchActivity;
import com.pribenix.dept.biz.bean.BookInfoBean;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class HomeFragmentTest extends AppHost {

    @Test
    public void homeShowsBannersListsAndOpensScreens() {
        // Built with a controller rather than start, so the test can pause and resume the
        // activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        View home = activity.getWindow().getDecorView();
        // The parts load separately, so the wait covers the section count and both pagers'
        // adapters.
        waitFor(() -> count(home, R.id.main_category_recyclerView) == 12 && pager(home, R.id.main_banner).getAdapter() != null
                && pager(home, R.id.main_banner2).getAdapter() != null);

        // the 3 banners turn every 3 s while Home is resumed, the indicator following
        ViewPager banner = pager(home, R.id.main_banner);
        // The indicator dots are the banner container's second child; the pager is its first, as
        // pager() reads.
        ViewGroup dots = (ViewGroup) ((ViewGroup) home.findViewById(R.id.main_banner)).getChildAt(1);
        // The sequence 0, 1, 2, 0, 1 shows that after the last of three banners the pager wraps to
        // 0.
        for (int shown : new int[]{0, 1, 2, 0, 1}) {
            assertEquals(shown, banner.getCurrentItem());
            for (int i = 0; i < 3; i++) {
                assertEquals(i == shown ? R.drawable.ic_page_indicator_focused : R.drawable.ic_page_indicator,
                        shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId());
            }
            // Three seconds of looper time per step move the banner on by one.
            idle(3);
        }
        controller.pause();
        idle(9);
        // The final idle(3) of the loop moved page 1 to 2; nine paused seconds leave it at 2, so
        // the banners do not turn while paused.
        assertEquals(2, banner.getCurrentItem());
        controller.resume();
        // page() finds the page by its left edge, so position 2 is the third banner.
        click(page(banner, 2)); // the banners are books 1, 9, 16
        assertEquals(16, shadowOf(activity).getNextStartedActivity().getIntExtra("book_id", 0));

        // 12 featured categories in pages of 10
        ViewPager categories = pager(home, R.id.main_banner2);
        // Twelve categories at ten per page give two pages: 10 on the first and 2 on the second.
        assertEquals(2, categories.getAdapter().getCount());
        assertEquals(10, ((RecyclerView) page(categories, 0)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) page(categories, 1)).getAdapter().getItemCount());

        assertEquals(Arrays.asList("明朝那些事儿", "宋词精选", "唐诗三百首"), books(home, R.id.main_new_book_recyclerView));
        assertEquals(Arrays.asList("西游记", "三国演义", "福尔摩斯探案集"), books(home, R.id.main_hot_recyclerView));
        List<String> liked = books(home, R.id.main_you_like_recyclerView);
        assertEquals(3, liked.size());
        click(home.findViewById(R.id.home_btn_like_huan));
        // The swap must change the liked list; getting the same three books again would keep the
        // wait going.
        waitFor(() -> !liked.equals(books(home, R.id.main_you_like_recyclerView)));
        RecyclerView sections = home.findViewById(R.id.main_category_recyclerView);
        assertEquals("热门推荐", text(sections.getChildAt(0), R.id.adapter_home_category_name));
        assertEquals(3, count(sections.getChildAt(0), R.id.adapter_home_category_recyclerView));

        click(home.findViewById(R.id.home_btn_new_book));
        next(activity, NewBookActivity.class);
        click(home.findViewById(R.id.home_btn_search));
        next(activity, SearchActivity.class);
        click(home.findViewById(R.id.home_btn_2code));
        // The scanner is started for a result, so it is read from the for-result queue rather than
        // with next.
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // the hot list has the new-books form, ordered by listens
        click(home.findViewById(R.id.home_btn_hot_book));
        View hotRoot = next(activity, HotBookActivity.class).getWindow().getDecorView();
        assertEquals("热门排行", text(hotRoot, R.id.title_tv_text));
        // Eleven rows are ten books and the load-more row.
        waitFor(() -> count(hotRoot, R.id.recyclerView) == 11);
        assertEquals(Arrays.asList("西游记", "三国演义"), books(hotRoot, R.id.recyclerView).subList(0, 2));
        loadMoreFailsThenRetries(hotRoot.findViewById(R.id.recyclerView), 10, 16);
    }

    @Test
    public void categoryClickAndSectionMoreSelectThatCategoryInCategoryTab() {
        MainActivity activity = start(MainActivity.class, new Intent());
        View home = activity.getWindow().getDecorView();
        waitFor(() -> count(home, R.id.main_category_recyclerView) > 0 && pager(home, R.id.main_banner2).getAdapter() != null
                && count(menu(activity), R.id.recyclerView) > 0);

        // 睡前必听, the 12th category, on the second page of categories
        click(((RecyclerView) page(pager(home, R.id.main_banner2), 1)).getChildAt(1)
                .findViewById(R.id.adapter_main_category_item_layout));
        // Index 11 is the twelfth category, child 1 on the second page after ten on the first; it
        // is expected with id 212 and four rows.
        assertSelected(activity, 11, "212", 4);

        // back to Home, "more" of the 5th section, 悬疑推理: the menu scrolls back up and selects it
        click(activity.findViewById(R.id.main_btn1));
        RecyclerView sections = home.findViewById(R.id.main_category_recyclerView);
        click(sections.getChildAt(4).findViewById(R.id.adapter_home_category_morelayout));
        // The fifth section's more button selects menu index 4, with id 205 and one row.
        assertSelected(activity, 4, "205", 1);
    }

    /**
     * Checks that the main pager is on Category (1), that its inner pager is on 精选 (0) and that
     * the menu adapter's position equals index. It then waits until the list fragment carries the
     * id in its _id argument and shows the given number of rows.
     */
    private static void assertSelected(MainActivity activity, int index, String id, int books) {
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.category_viewPager)).getCurrentItem());
        RecyclerView menu = menu(activity).findViewById(R.id.recyclerView);
        assertEquals(index, ((CategoryItemMenuAdapter) menu.getAdapter()).getPosition());
        waitFor(() -> {
            Fragment list = CategoryFragmentTest.list(CategoryFragmentTest.child(activity, CategoryItem1Fragment.class));
            return list.getView() != null && id.equals(list.getArguments().getString("_id"))
                    && count(list.getView(), R.id.recyclerView) == books;
        });
    }

    private static View menu(MainActivity activity) {
        return CategoryFragmentTest.child(activity, CategoryItem1Fragment.class).getView();
    }

    /**
     * Advances the main looper's clock by that many seconds and runs every task that falls due,
     * such as banner turns.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static ViewPager pager(View root, int bannerId) {
        // Each banner container holds its ViewPager as its first child.
        return (ViewPager) ((ViewGroup) root.findViewById(bannerId)).getChildAt(0);
    }

    /** A ViewPager's page at a position (pages are laid out one pager width apart). */
    private static View page(ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A page matches when its left edge equals position times the pager width; with a
            // width of 1080, position 2 is the child at 2160.
            if (pager.getChildAt(i).getLeft() == position * pager.getWidth()) return pager.getChildAt(i);
        }
        // Thrown when no child sits at that offset, for example when that page is not laid out.
        throw new AssertionError("no page " + position);
    }

    /** The names of the books a list shows. */
    public static List<String> books(View root, int id) {
        List<String> names = new ArrayList<>();
        // Names come from the adapter's data, not from rows on screen, so unbound items still
        // count; every item must be a BookInfoBean.
        for (Object book : ((BaseQuickAdapter<?, ?>) ((RecyclerView) root.findViewById(id)).getAdapter()).getData()) {
            names.add(((BookInfoBean) book).getBookName());
        }
        return names;
    }
}
