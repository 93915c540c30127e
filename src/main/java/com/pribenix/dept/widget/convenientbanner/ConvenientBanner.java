/*
 * Banner widget that stacks a ViewPager and a row of dot indicators along the bottom of one
 * RelativeLayout. setPages installs the data list and an adapter that inflates one page per item
 * through a holder creator, and setPageIndicator supplies the two dot drawables; both rebuild the
 * dots. A page-change listener keeps the selected dot in step with the pager. Auto-turning is a
 * self-reposting Runnable on a main-looper Handler, started and stopped by startTurning and
 * stopTurning.
 */
package com.pribenix.dept.widget.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pribenix.dept.widget.convenientbanner.holder.CBViewHolderCreator;
import com.pribenix.dept.widget.convenientbanner.holder.Holder;
import com.pribenix.dept.widget.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：ViewPager 翻页 + 底部圆点指示器 + 自动翻页
 */
public class ConvenientBanner<T> extends RelativeLayout {

    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    // 自动翻页间隔
    private static final long TURNING_INTERVAL = 3000;

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private List<T> datas = new ArrayList<>();
    private int[] indicatorIds;
    private OnItemClickListener onItemClickListener;
    private boolean turning;

    /**
     * Reposts itself on every run, so it keeps going until stopTurning removes it; with fewer than
     * two pages it only reschedules. Example with 3 pages: current item 2 gives (2 + 1) % 3 = 0,
     * back to the first page.
     */
    private final Runnable turningTask = new Runnable() {
        @Override
        public void run() {
            int count = datas.size();
            if (count > 1) {
                // 最后一页之后回到第一页
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
            }
            handler.postDelayed(this, TURNING_INTERVAL);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);

        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        int margin = dp2px(10);
        params.setMargins(margin, 0, margin, margin);
        addView(indicatorLayout, params);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    public ConvenientBanner<T> setPages(CBViewHolderCreator creator, List<T> datas) {
        // Keeps the caller's list itself rather than a copy, so getCount and the dots read
        // whatever it holds at that moment. A fresh adapter is set on every call, and
        // buildIndicator then makes one dot per item and marks the current page.
        this.datas = datas;
        viewPager.setAdapter(new BannerPagerAdapter(creator));
        buildIndicator();
        return this;
    }

    /**
     * @param drawableIds [0] 未选中, [1] 选中
     */
    public ConvenientBanner<T> setPageIndicator(int[] drawableIds) {
        // Dots appear only once this is set, and the order of this call and setPages does not
        // matter because both rebuild the row. updateIndicator reads indices 0 and 1, so the array
        // needs at least two ids.
        indicatorIds = drawableIds;
        buildIndicator();
        return this;
    }

    /**
     * Clears all three horizontal rules before adding the chosen one, so switching alignment never
     * leaves two conflicting rules; the bottom rule and margins from the constructor stay.
     */
    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = (LayoutParams) indicatorLayout.getLayoutParams();
        params.removeRule(ALIGN_PARENT_LEFT);
        params.removeRule(ALIGN_PARENT_RIGHT);
        params.removeRule(CENTER_HORIZONTAL);
        switch (align) {
            case ALIGN_PARENT_LEFT:
                params.addRule(ALIGN_PARENT_LEFT);
                break;
            case ALIGN_PARENT_RIGHT:
                params.addRule(ALIGN_PARENT_RIGHT);
                break;
            case CENTER_HORIZONTAL:
                params.addRule(CENTER_HORIZONTAL);
                break;
        }
        indicatorLayout.setLayoutParams(params);
        return this;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The flag makes a repeated start do nothing; a second post would otherwise make the page
     * advance twice per interval.
     */
    public void startTurning() {
        if (turning) {
            return;
        }
        turning = true;
        handler.postDelayed(turningTask, TURNING_INTERVAL);
    }

    /**
     * When not turning, this only clears the flag, because removeCallbacks finds nothing to
     * remove.
     */
    public void stopTurning() {
        turning = false;
        handler.removeCallbacks(turningTask);
    }

    /**
     * Rebuilds the dot row from scratch, and updateIndicator gives the new dots their images; with
     * no drawables set, the row is left empty.
     */
    private void buildIndicator() {
        indicatorLayout.removeAllViews();
        if (indicatorIds == null) {
            return;
        }
        int padding = dp2px(3);
        for (int i = 0; i < datas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(padding, 0, padding, 0);
            indicatorLayout.addView(dot);
        }
        updateIndicator();
    }

    /**
     * The dot whose index equals the pager's current item gets drawable [1]; every other dot gets
     * [0].
     */
    private void updateIndicator() {
        if (indicatorIds == null) {
            return;
        }
        int current = viewPager.getCurrentItem();
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(i == current ? indicatorIds[1] : indicatorIds[0]);
        }
    }

    /**
     * Adds 0.5 before truncating so the result rounds: 10 dp at density 2.75 gives 27.5 + 0.5 = 28
     * px.
     */
    private int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Inflates a new page each time the pager asks, without reusing views. isViewFromObject can
     * compare by identity because instantiateItem returns the page view itself as the key.
     */
    private class BannerPagerAdapter extends PagerAdapter {

        private final CBViewHolderCreator creator;

        BannerPagerAdapter(CBViewHolderCreator creator) {
            this.creator = creator;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View page = LayoutInflater.from(getContext()).inflate(creator.getLayoutId(), container, false);
            // The creator is a raw type, hence the unchecked suppression; the holder it returns
            // binds the item at this position.
            Holder<T> holder = creator.createHolder(page);
            holder.updateUI(datas.get(position));
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Reports the page position as an index into datas; the listener is read
                        // at click time, so one set after the pages are built still applies.
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
