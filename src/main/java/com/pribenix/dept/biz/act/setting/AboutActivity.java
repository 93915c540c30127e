/*
 * Shows one of four web pages in a web view, chosen by the integer extra key from the intent, and
 * sets the matching title. A missing extra defaults to 0, the about page; any other value loads
 * nothing and leaves the title unset.
 */
package com.pribenix.dept.biz.act.setting;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribenix.dept.R;
import com.pribenix.dept.base.BaseActivity;
import com.pribenix.dept.widget.web.X5WebView;

/**
 * @ Description：关于系统
 */
public class AboutActivity extends BaseActivity {

    @BindView(R.id.web_webview)
    X5WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity);
        ButterKnife.bind(this);
        // Defaults to 0 when the caller passes no key.
        int key = getIntent().getIntExtra("key",0);
        // Over-scroll is turned off on the inner view returned by getView, not on the wrapper.
        webView.getView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        switch (key){
            case 0:
                setTitleText("关于我们");
                webView.loadUrl("https://www.vendor.example/");
                break;
            case 1:
                setTitleText("隐私政策");
                webView.loadUrl("http://privacy.vendor.example/privacy_policy.html");
                break;
            case 2:
                setTitleText("用户协议");
                webView.loadUrl("http://android.vendor.example/user_agreement.html");
                break;
            // Key 3 loads the same page as key 2 under a different title.
            case 3:
                setTitleText("服务协议");
                webView.loadUrl("http://android.vendor.example/user_agreement.html");
                break;
            // Unknown keys leave the view blank and the title unchanged.
            default:
                break;
        }
    }
}
