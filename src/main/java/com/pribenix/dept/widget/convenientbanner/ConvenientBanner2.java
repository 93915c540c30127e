/*
 * Adds no behaviour; it only passes the context and attributes on to ConvenientBanner.
 */
package com.pribenix.dept.widget.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 首页分类页面的轮播（每页一组分类），与 ConvenientBanner 相同
 */
public class ConvenientBanner2<T> extends ConvenientBanner<T> {

    public ConvenientBanner2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
