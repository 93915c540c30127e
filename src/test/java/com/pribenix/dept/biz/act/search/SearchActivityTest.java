/*
 * Walks SearchActivity through searching by the keyboard action and by the button, the history
 * shown as tags from SearchDB, searching again from a tag, a search with no result, and deleting
 * the history. Result titles are read through HomeFragmentTest.books, and the tags helper reads
 * the flow layout's texts in order. The action button reads 取消 while the field is empty and 搜索
 * once it has text; tapped with an empty field it finishes the activity.
 */
package com.pribenix.dept.biz.act.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.pribenix.dept.AppHost;
import com.pribenix.dept.R;
import com.pribenix.dept.biz.act.mian.HomeFragmentTest;
import com.pribenix.dept.db.SearchDB;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class SearchActivityTest extends AppHost {

    @Test
    public void searchSavesKeywordsShowsThemAsTagsAndHandlesNoResult() {
        SearchActivity activity = start(SearchActivity.class, new Intent());
        View root = activity.getWindow().getDecorView();
        EditText field = activity.findViewById(R.id.search_edit);
        View history = activity.findViewById(R.id.searh_lishi_layout);
        assertEquals(View.GONE, history.getVisibility());
        assertEquals("取消", text(root, R.id.search_btn_action));

        // the keyboard's search key, then the 搜索 button
        field.setText("海");
        // Sending IME_ACTION_SEARCH to the field stands in for the keyboard's search key.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> count(root, R.id.recyclerView) == 1);
        assertEquals(Collections.singletonList("老人与海"), HomeFragmentTest.books(root, R.id.recyclerView));
        field.setText("史");
        assertEquals("搜索", text(root, R.id.search_btn_action));
        click(activity.findViewById(R.id.search_btn_action));
        waitFor(() -> count(root, R.id.recyclerView) == 3);
        assertEquals(Arrays.asList("史记故事", "人类简史", "时间简史"), HomeFragmentTest.books(root, R.id.recyclerView));
        // The history stays hidden while results are shown.
        assertEquals(View.GONE, history.getVisibility());

        // clearing the field shows the saved keywords, newest first; a tag searches again
        click(activity.findViewById(R.id.search_btn_clear));
        assertEquals("", field.getText().toString());
        assertEquals(0, count(root, R.id.recyclerView));
        assertEquals(View.VISIBLE, history.getVisibility());
        // Newest first: "史" was searched after "海".
        assertEquals(Arrays.asList("史", "海"), tags(activity));
        // Child 1 is the "海" tag, per the order just checked.
        click(((ViewGroup) activity.findViewById(R.id.search_flowlayout)).getChildAt(1));
        assertEquals("海", field.getText().toString());
        waitFor(() -> count(root, R.id.recyclerView) == 1);
        assertEquals(View.GONE, history.getVisibility());
        // Searching "海" again moves it to the front without adding a duplicate, so two entries
        // remain.
        assertEquals(Arrays.asList("海", "史"), SearchDB.getInstanse().getSearchs());

        // no result: a toast and the history again; the keyword is not saved
        field.setText("没有这本书");
        click(activity.findViewById(R.id.search_btn_action));
        waitFor(() -> "没有搜索到数据".equals(toast()));
        assertEquals(0, count(root, R.id.recyclerView));
        assertEquals(View.VISIBLE, history.getVisibility());
        // The keyword with no result is not stored, so the tags are unchanged.
        assertEquals(Arrays.asList("海", "史"), tags(activity));

        click(activity.findViewById(R.id.search_btn_delall));
        assertEquals(View.GONE, history.getVisibility());
        assertTrue(SearchDB.getInstanse().getSearchs().isEmpty());
        click(activity.findViewById(R.id.search_btn_clear));
        // With nothing saved, clearing the field no longer shows the history area.
        assertEquals(View.GONE, history.getVisibility());
        // With the field empty, the action button acts as cancel and finishes the activity.
        click(activity.findViewById(R.id.search_btn_action));
        assertTrue(activity.isFinishing());
    }

    private static List<String> tags(SearchActivity activity) {
        // Tags are collected in the flow layout's child order; each child is read as a TextView.
        ViewGroup flow = activity.findViewById(R.id.search_flowlayout);
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < flow.getChildCount(); i++) {
            tags.add(((TextView) flow.getChildAt(i)).getText().toString());
        }
        return tags;
    }
}
