/*
 * Turns on JavaScript and DOM storage and sets a plain WebViewClient, so followed links load
 * inside this view rather than in an external browser.
 */
package com.pribenix.dept.widget.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebViewClient;

import com.tencent.smtt.sdk.WebView;

/**
 * 网页容器：开启 JavaScript，页面内的链接在本控件内打开
 */
public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
    }
}
