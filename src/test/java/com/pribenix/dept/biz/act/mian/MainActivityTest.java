/*
 * Checks app start-up and the bottom bar. The application must be the real MyApplication, with a
 * public key stored and no user logged in. MainActivity must be declared as a launcher, and each
 * of the three bottom buttons must move the pager to its page. After every click, the icon of each
 * button and the colour of each label are compared with the expected table.
 */
package com.pribenix.dept.biz.act.mian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribenix.dept.AppHost;
import com.pribenix.dept.R;
import com.pribenix.dept.base.MyApplication;
import com.pribenix.dept.sp.SPMyUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends AppHost {

    @Test
    public void startsAsGuestAndBottomButtonsSwitchPages() {
        // the real MyApplication fetched a guest ticket and the public key
        assertEquals(MyApplication.class, RuntimeEnvironment.getApplication().getClass());
        // A non-empty public key shows that start-up already stored one.
        assertFalse(SPMyUtils.getPublicKey().isEmpty());
        assertFalse(SPMyUtils.isLogin());

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<String> launchers = new ArrayList<>();
        // Resolves the MAIN/LAUNCHER intent within this package and collects the names of the
        // activities that answer it.
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0)) {
            launchers.add(info.activityInfo.name);
        }
        assertTrue(launchers.contains(MainActivity.class.getName()));
        // The resolved launch intent is then aimed at MainActivity explicitly before the activity
        // is started.
        launch.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity activity = start(MainActivity.class, launch);

        int[] buttons = {R.id.main_btn1, R.id.main_btn2, R.id.main_btn3};
        int[] icons = {R.id.main_iv_1, R.id.main_iv_2, R.id.main_iv_3};
        int[] labels = {R.id.main_tv_1, R.id.main_tv_2, R.id.main_tv_3};
        // Row p lists the icon each button should show while page p is selected; only that page's
        // own button uses its true icon.
        int[][] iconRes = {
                {R.mipmap.ic_home_1_true, R.mipmap.ic_home_2_false, R.mipmap.ic_home_me_false},
                {R.mipmap.ic_home_1_false, R.mipmap.ic_home_2_true, R.mipmap.ic_home_me_false},
                {R.mipmap.ic_home_1_false, R.mipmap.ic_home_2_false, R.mipmap.ic_home_me_true}};
        // The order 2, 0, 1 visits each page once, so every row of the table is checked.
        for (int page : new int[]{2, 0, 1}) {
            click(activity.findViewById(buttons[page]));
            assertEquals(page, activity.viewPager.getCurrentItem());
            for (int i = 0; i < 3; i++) {
                ImageView icon = activity.findViewById(icons[i]);
                assertEquals(iconRes[page][i], shadowOf(icon.getBackground()).getCreatedFromResId());
                TextView label = activity.findViewById(labels[i]);
                // The selected label must be #007aff and the others #999999.
                assertEquals(Color.parseColor(i == page ? "#007aff" : "#999999"), label.getCurrentTextColor());
            }
        }
    }
}
