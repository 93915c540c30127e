/*
 * Covers the two pages of the Category tab. On the featured page, the list fragment on the right
 * loads only once shown, pages its books, survives leaving the tab, and is replaced on a menu
 * click or a NotifyEvent. On the grouped page, sub-categories show as a grid or as nested sections
 * and open CategroyBookActivity. The helpers find fragments through MainActivity's fragment
 * manager, CategoryFragment's children and the framelayout slot, and read category names from
 * adapter data. A separate test checks that CategroyBookActivity asks again for a lost page.
 */
package com.pribenix.dept.biz.act.mian;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pribenix.dept.AppHost;
import com.pribenix.dept.R;
import com.pribenix.dept.biz.act.booklist.CategroyBookActivity;
import com.pribenix.dept.biz.bean.CategoryBean;
import com.pribenix.dept.biz.bean.NotifyEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

public class CategoryFragmentTest extends AppHost {

    @Test
    public void featuredMenuShowsTheChosenCategorysBooks() {
        MainActivity activity = start(MainActivity.class, new Intent());
        Fragment featured = child(activity, CategoryItem1Fragment.class);
        // The list fragment and its view exist before the tab is shown, which is what lets the
        // empty count below be checked.
        waitFor(() -> list(featured) != null && list(featured).getView() != null);
        // the list is only loaded once the user first sees it
        assertEquals(0, count(list(featured).getView(), R.id.recyclerView));
        click(activity.findViewById(R.id.main_btn2));

        ViewGroup tabs = activity.findViewById(R.id.tabLayout);
        assertEquals("精选", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("分类", ((TextView) tabs.getChildAt(1)).getText().toString());
        click(tabs.getChildAt(1));
        // The second tab moves the pager to page 1; clicking the first tab then returns to 精选 for
        // the rest of the test.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.category_viewPager)).getCurrentItem());
        click(tabs.getChildAt(0));

        RecyclerView menu = featured.getView().findViewById(R.id.recyclerView);
        // The menu holds twelve categories.
        assertEquals(12, count(featured.getView(), R.id.recyclerView));
        assertEquals("热门推荐", names(menu).get(0));
        // 热门推荐 holds 16 books: 15, then the last one at the end of the list (again when it was lost on the way)
        View books = list(featured).getView();
        // Sixteen rows are fifteen books plus the load-more row; after the retry there are 17
        // rows, with the sixteenth book.
        waitFor(() -> count(books, R.id.recyclerView) == 16);
        loadMoreFailsThenRetries(books.findViewById(R.id.recyclerView), 15, 16);

        // leaving and coming back does not start the list again (onLazyInitView once)
        click(activity.findViewById(R.id.main_btn1));
        click(activity.findViewById(R.id.main_btn2));
        shadowOf(Looper.getMainLooper()).idle();
        // Still 17 rows after leaving and coming back, so the list was not reloaded back to its
        // first page.
        assertEquals(17, count(books, R.id.recyclerView));

        // The current list fragment is kept so the wait can tell when a new instance has replaced
        // it.
        Fragment first = list(featured);
        click(menu.getChildAt(1).findViewById(R.id.adapter_category_menu_layout));
        // The wait needs a different fragment instance whose view shows three rows.
        waitFor(() -> list(featured) != first && list(featured).getView() != null
                && count(list(featured).getView(), R.id.recyclerView) == 3);
        assertEquals(Arrays.asList("西游记", "红楼梦", "骆驼祥子"), HomeFragmentTest.books(list(featured).getView(), R.id.recyclerView));
        // One fragment in the child manager: the new list replaces the old one rather than
        // stacking on it.
        assertEquals(1, featured.getChildFragmentManager().getFragments().size());

        // a refresh (as after a version switch) selects the first category again, with its books
        EventBus.getDefault().post(new NotifyEvent());
        // After the event the menu adapter's position is 0 again and the list shows 16 rows, as
        // for 热门推荐 above.
        waitFor(() -> ((CategoryItemMenuAdapter) menu.getAdapter()).getPosition() == 0 && list(featured).getView() != null
                && count(list(featured).getView(), R.id.recyclerView) == 16);
        assertEquals(1, featured.getChildFragmentManager().getFragments().size());
    }

    @Test
    public void categoryBooksAskForALostPageAgain() {
        CategroyBookActivity books = start(CategroyBookActivity.class, new Intent().putExtra("id", "201").putExtra("name", "热门推荐"));
        // Eleven rows are ten books and the load-more row; the retry then brings the count up to
        // sixteen books.
        waitFor(() -> count(books.getWindow().getDecorView(), R.id.recyclerView) == 11);
        loadMoreFailsThenRetries(books.findViewById(R.id.recyclerView), 10, 16);
    }

    @Test
    public void groupsShowSubCategoriesThatOpenTheirBooks() {
        MainActivity activity = start(MainActivity.class, new Intent());
        click(activity.findViewById(R.id.main_btn2));
        click(((ViewGroup) activity.findViewById(R.id.tabLayout)).getChildAt(1));
        Fragment groups = child(activity, CategoryItem2Fragment.class);
        RecyclerView menu = groups.getView().findViewById(R.id.recyclerView);
        // Waits until the right-hand list is built and has rows, since the groups load after the
        // tab is shown.
        waitFor(() -> list(groups) != null && list(groups).getView() != null && count(list(groups).getView(), R.id.recyclerView) > 0);
        assertEquals(Arrays.asList("文学艺术", "知识百科"), names(menu));

        // 文学艺术: its children are leaves, shown as a grid
        RecyclerView grid = list(groups).getView().findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("小说", "散文", "诗歌"), names(grid));
        click(grid.getChildAt(0).findViewById(R.id.adapter_category_item_list_layout));
        View novels = next(activity, CategroyBookActivity.class).getWindow().getDecorView();
        assertEquals("小说", text(novels, R.id.title_tv_text));
        waitFor(() -> count(novels, R.id.recyclerView) == 7);

        // 知识百科: its children have children, shown as sections
        Fragment first = list(groups);
        click(menu.getChildAt(1).findViewById(R.id.adapter_category_menu_layout));
        waitFor(() -> list(groups) != first && list(groups).getView() != null
                && count(list(groups).getView(), R.id.recyclerView) > 0);
        RecyclerView sections = list(groups).getView().findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("历史", "科学"), names(sections));
        // Each section row holds its own RecyclerView of leaf categories, looked up inside that
        // row.
        RecyclerView history = sections.getChildAt(0).findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("中国史", "世界史"), names(history));
        click(history.getChildAt(0).findViewById(R.id.adapter_category_item_list_layout));
        View chinaRoot = next(activity, CategroyBookActivity.class).getWindow().getDecorView();
        // Two rows for 中国史, matching the two book names checked below.
        waitFor(() -> count(chinaRoot, R.id.recyclerView) == 2);
        assertEquals(Arrays.asList("史记故事", "明朝那些事儿"), HomeFragmentTest.books(chinaRoot, R.id.recyclerView));
    }

    /**
     * Looks through the activity's fragments for a CategoryFragment and returns its first child of
     * the given type. It throws an AssertionError naming the type when none is found, so a test
     * fails with that name instead of a null.
     */
    static Fragment child(MainActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CategoryFragment) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(child)) return child;
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The list fragment on the right side of 精选 / 分类. */
    static Fragment list(Fragment tab) {
        // Returns the fragment in the framelayout slot of the tab's child manager, or null before
        // one is added, which is why callers check for null first.
        return tab.getChildFragmentManager().findFragmentById(R.id.framelayout);
    }

    private static List<String> names(RecyclerView recyclerView) {
        List<String> names = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) recyclerView.getAdapter()).getData()) {
            // The cast expects every item to be a CategoryBean, as it is for the menu, grid and
            // section adapters used here.
            names.add(((CategoryBean) item).getName());
        }
        return names;
    }
}
