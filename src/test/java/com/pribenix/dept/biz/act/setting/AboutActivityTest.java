/*
 * Opens each information page from the Me tab and from the login page, and checks AboutActivity's
 * title and the URL its WebView loaded. assertPage taps the button, takes the activity that tap
 * started and compares both values. The user agreement is reached twice, under two titles, and
 * loads the same URL both times.
 */
package com.pribenix.dept.biz.act.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.pribenix.dept.AppHost;
import com.pribenix.dept.R;
import com.pribenix.dept.biz.act.login.LoginActivity;
import com.pribenix.dept.biz.act.mian.MainActivity;

import org.junit.Test;

public class AboutActivityTest extends AppHost {

    private static void assertPage(Activity from, int button, String title, String url) {
        click(from.findViewById(button));
        AboutActivity about = next(from, AboutActivity.class);
        assertEquals(title, text(about.getWindow().getDecorView(), R.id.title_tv_text));
        WebView web = about.findViewById(R.id.web_webview);
        // The WebView shadow records the URL given to loadUrl, so no network load is needed.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    /** Me's 关于我们 / 隐私政策 / 用户协议 (keys 0–2) and the login page's 服务协议 (key 3). */
    @Test
    public void aboutPagesFromMeAndLogin() {
        MainActivity main = start(MainActivity.class, null);
        click(main.findViewById(R.id.main_btn3));
        assertPage(main, R.id.fragment_me_btn_about, "关于我们", "https://www.vendor.example/");
        assertPage(main, R.id.fragment_me_privacy_policy, "隐私政策", "http://privacy.vendor.example/privacy_policy.html");
        assertPage(main, R.id.fragment_me_user_agreement, "用户协议", "http://android.vendor.example/user_agreement.html");

        // The login entry on the Me page opens LoginActivity, whose agreement link is the fourth
        // case.
        click(main.findViewById(R.id.fragment_me_btn_login));
        LoginActivity login = next(main, LoginActivity.class);
        assertPage(login, R.id.lin_agreement, "服务协议", "http://android.vendor.example/user_agreement.html");
    }
}
