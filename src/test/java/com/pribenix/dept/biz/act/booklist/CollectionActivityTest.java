/*
 * Drives the collection entry on the Me page end to end. A guest is refused with a toast and no
 * screen starts. Then reader1 collects books 1 to 11 on their detail pages, and the collection
 * screen must show them newest first, ten per page, with the eleventh arriving through load-more.
 * The books helper reads ids straight from the adapter data, so the order checks compare ids
 * rather than rendered rows.
 */
package com.pribenix.dept.biz.act.booklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pribenix.dept.AppHost;
import com.pribenix.dept.R;
import com.pribenix.dept.biz.act.bookinfo.BookInfoActivity;
import com.pribenix.dept.biz.act.bookinfo.BookInfoActivityTest;
import com.pribenix.dept.biz.act.mian.MainActivity;
import com.pribenix.dept.biz.bean.BookInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CollectionActivityTest extends AppHost {

    /**
     * Collects the book ids in adapter order; the cast means it only works on lists backed by
     * BookListAdapter.
     */
    private static List<Integer> books(RecyclerView list) {
        List<Integer> ids = new ArrayList<>();
        for (BookInfoBean book : ((BookListAdapter) list.getAdapter()).getData()) ids.add(book.getBookId());
        return ids;
    }

    @Test
    public void meCollectionsListsTheCollectedBooksPaged() {
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        click(main.findViewById(R.id.main_btn3));
        click(main.findViewById(R.id.fragment_me_btn_shoucang));
        assertEquals("请先登录", toast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // reader1 collects eleven books on their details pages
        login("reader1", "123456");
        List<Integer> newestFirst = new ArrayList<>();
        for (int id = 1; id <= 11; id++) {
            BookInfoActivity details = BookInfoActivityTest.open(id);
            click(details.findViewById(R.id.book_info_btn_collect));
            // Each collect is waited on until the count reads 1人收藏, so the next book opens only
            // after this one is stored; with a single reader every book ends at one.
            waitFor(() -> "1人收藏".equals(text(details.getWindow().getDecorView(), R.id.book_info_collectNum)));
            details.finish();
            // Inserting at index 0 builds the expected newest-first order: after ids 1, 2, 3 the
            // list is [3, 2, 1], and after eleven it runs 11 down to 1.
            newestFirst.add(0, id);
        }

        click(main.findViewById(R.id.fragment_me_btn_shoucang));
        CollectionActivity collection = next(main, CollectionActivity.class);
        View root = collection.getWindow().getDecorView();
        assertEquals("我的收藏", text(root, R.id.title_tv_text));
        RecyclerView list = root.findViewById(R.id.recyclerView);
        waitFor(() -> books(list).size() == 10);
        // The first page is the ten newest, ids 11 down to 2, which leaves id 1 for the next page.
        assertEquals(newestFirst.subList(0, 10), books(list));
        // Idling the main looper lets the RecyclerView bind its rows, so the view holder at
        // position 0 exists before its name is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("物种起源", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.adapter_main_new_book_name));

        // the end of the list loads the next page, again when it was lost on the way
        loadMoreFailsThenRetries(list, 10, 11);
        // After the retry all eleven ids, 11 down to 1, are in the adapter in the same order.
        assertEquals(newestFirst, books(list));
    }
}
