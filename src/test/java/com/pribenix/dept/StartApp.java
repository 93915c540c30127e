/*
 * Launches the app's main screen under Robolectric through the launcher intent and prints what
 * Home shows. It waits until the category list has rows, then prints the banner and category page
 * counts, three book lists and each category with its book names. Each list is read from its
 * adapter's data, not from the rows on screen, so items that are not laid out are printed too. The
 * waits, text and count helpers come from AppHost.
 */
package com.pribenix.dept;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pribenix.dept.biz.act.mian.MainActivity;
import com.pribenix.dept.biz.bean.BookInfoBean;
import com.pribenix.dept.biz.bean.CategoryBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric: `mvn test -Dtest=StartApp` (see README). AppHost does
 * the host's part; this launches MainActivity through the launcher intent and prints Home.
 */
public class StartApp extends AppHost {

    @Test
    public void start() {
        // The intent carries ACTION_MAIN and CATEGORY_LAUNCHER, so MainActivity is opened as a
        // launcher tap would open it.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        View home = start(MainActivity.class, launch).getWindow().getDecorView();
        // The category list fills last here, so Home is read only after the categories have
        // arrived.
        waitFor(() -> count(home, R.id.main_category_recyclerView) > 0);

        System.out.println("== Home (" + text(home, R.id.main_tv_1) + ") ==");
        System.out.println("banners: " + pages(home.findViewById(R.id.main_banner)) + " pages");
        System.out.println("category pages: " + pages(home.findViewById(R.id.main_banner2)));
        System.out.println("最新上架: " + books(home.findViewById(R.id.main_new_book_recyclerView)));
        System.out.println("猜你喜欢: " + books(home.findViewById(R.id.main_you_like_recyclerView)));
        System.out.println("热门排行: " + books(home.findViewById(R.id.main_hot_recyclerView)));
        RecyclerView sections = home.findViewById(R.id.main_category_recyclerView);
        // The items are cast to CategoryBean and BookInfoBean, so a list holding another bean type
        // fails here with a ClassCastException.
        for (Object item : ((BaseQuickAdapter<?, ?>) sections.getAdapter()).getData()) {
            CategoryBean category = (CategoryBean) item;
            StringBuilder names = new StringBuilder();
            for (BookInfoBean book : category.getBookList()) {
                names.append(book.getBookName()).append(" ");
            }
            System.out.println(category.getName() + ": " + names.toString().trim());
        }
    }

    /**
     * Finds the first ViewPager among the banner's direct children and returns its adapter's page
     * count; a banner without one reports 0.
     */
    private static int pages(View banner) {
        ViewGroup group = (ViewGroup) banner;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ViewPager) {
                return ((ViewPager) group.getChildAt(i)).getAdapter().getCount();
            }
        }
        return 0;
    }

    /**
     * Joins the book names from the adapter's data with spaces; an empty list gives an empty
     * string.
     */
    private static String books(RecyclerView recyclerView) {
        StringBuilder names = new StringBuilder();
        for (Object item : ((BaseQuickAdapter<?, ?>) recyclerView.getAdapter()).getData()) {
            names.append(((BookInfoBean) item).getBookName()).append(" ");
        }
        return names.toString().trim();
    }
}
