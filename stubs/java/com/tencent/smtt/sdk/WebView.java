/* Stand-in for Tencent X5's WebView (com.tencent.smtt.sdk), written from this app's callers: Android's WebView does the rendering. */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getView() {
        return this;
    }
}
