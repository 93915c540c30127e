/* Stand-in for FlycoTabLayout's SlidingTabLayout (com.flyco.tablayout), written from this app's callers. */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Extends LinearLayout, so the tabs never scroll, unlike the library's class, which is a
 * HorizontalScrollView; colours, text size and indicator height are fixed here instead of being
 * read from XML attributes.
 */
public class SlidingTabLayout extends LinearLayout {

    private static final int COLOR_SELECTED = Color.parseColor("#007aff");
    private static final int COLOR_NORMAL = Color.parseColor("#999999");

    private final Paint indicatorPaint = new Paint();
    private float tabPaddingDp = 20;
    private int selected;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        indicatorPaint.setColor(COLOR_SELECTED);
    }

    public void setTabPadding(float dp) {
        tabPaddingDp = dp;
        for (int i = 0; i < getChildCount(); i++) {
            applyTabPadding(getChildAt(i));
        }
    }

    public void setViewPager(final ViewPager viewPager) {
        removeAllViews();
        // A missing adapter fails here with a NullPointerException, whereas the library checks for
        // it and throws IllegalStateException.
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            int vertical = dp2px(8);
            tab.setPadding(0, vertical, 0, vertical);
            applyTabPadding(tab);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        invalidate();
    }

    private void applyTabPadding(View tab) {
        int px = dp2px(tabPaddingDp);
        tab.setPadding(px, tab.getPaddingTop(), px, tab.getPaddingBottom());
    }

    // 选中标签下方的指示线
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selected < getChildCount()) {
            View tab = getChildAt(selected);
            int height = dp2px(2);
            canvas.drawRect(tab.getLeft() + tab.getPaddingLeft(), getHeight() - height,
                    tab.getRight() - tab.getPaddingRight(), getHeight(), indicatorPaint);
        }
    }

    private int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
