/*
 * Tests the web screen's start-up and exit paths under Robolectric. With an address saved under
 * web_input_url, the page loads at once with no dialog, and its history survives recreation.
 * Without one, a code dialog returns on each resume and keeps failed codes unsaved. A double back
 * press exits. Exits go through System.exit, so a SecurityManager installed before each test turns
 * the exit into a ProcessExit, which assertExits expects and swallows.
 */
package com.pribenix.dept.biz.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.pribenix.dept.AppHost;
import com.pribenix.dept.R;

import java.security.Permission;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * SecurityManager is deprecated for removal in recent Java, so its use here is marked to silence
 * that warning.
 */
@SuppressWarnings("removal")
public class MainWebX5ActivityTest extends AppHost {

    private static final String URL = "http://drivers.vendor.example/bh/?deptId=238&deviceId=1";

    /** AppUtils.exitApp finishes the activities, then System.exit ends the process: stop it there. */
    @Before
    public void catchProcessExit() {
        // checkPermission does nothing, so all other permission checks pass; only checkExit is
        // changed, to throw.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ProcessExit();
            }
        });
    }

    @After
    public void releaseProcessExit() {
        System.setSecurityManager(null);
    }

    /**
     * As a SecurityException, it leaves System.exit the way a refused exit does, so the test keeps
     * running.
     */
    private static class ProcessExit extends SecurityException {
    }

    /**
     * Passes only when the action ends in a process exit; returning normally fails with an
     * AssertionError.
     */
    private static void assertExits(Runnable action) {
        try {
            action.run();
        } catch (ProcessExit exit) {
            return;
        }
        throw new AssertionError("the app did not exit");
    }

    @Test
    public void savedAddressLoadsAtOnceAndWebStateSurvivesRecreation() {
        SPUtils.getInstance().put("web_input_url", URL);
        ActivityController<MainWebX5Activity> controller = Robolectric.buildActivity(MainWebX5Activity.class).setup();
        // The saved address is loaded during setup itself, and no dialog has been created at all.
        assertEquals(URL, controller.get().webView.getUrl());
        assertNull(ShadowDialog.getLatestDialog());

        // the user follows a link inside the page (the renderer keeps the history), then the activity is recreated
        shadowOf(controller.get().webView).pushEntryToHistory(URL);
        shadowOf(controller.get().webView).pushEntryToHistory(URL + "&page=2");
        // After recreation the page shown is the last history entry and back navigation is still
        // possible, so the web history is restored and not reloaded from the saved address.
        controller.recreate();
        MainWebX5Activity recreated = controller.get();
        assertEquals(URL + "&page=2", recreated.webView.getUrl());
        assertTrue(recreated.webView.canGoBack());
    }

    @Test
    public void withoutAddressTheVendorCheckRefusesEveryCode() {
        ActivityController<MainWebX5Activity> controller = Robolectric.buildActivity(MainWebX5Activity.class).setup();
        MainWebX5Activity activity = controller.get();
        // the app goes to the background and comes back: the dialog is there again
        controller.pause();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        controller.resume();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        assertEquals("请输入验证码", text(root, R.id.dialog_main_web_title));

        // An empty code is refused locally with a toast that repeats the title's prompt to enter
        // the code.
        click(root.findViewById(R.id.dialog_main_web_action));
        assertEquals("请输入验证码", toast());

        ((EditText) root.findViewById(R.id.dialog_main_web_edit)).setText("238001");
        click(root.findViewById(R.id.dialog_main_web_action));
        // A code the server check rejects gives a request-failed toast, leaves the dialog open and
        // saves no address.
        waitFor(() -> "请求失败，请重新输入".equals(toast()));
        assertTrue(dialog.isShowing());
        assertNull(SPUtils.getInstance().getString("web_input_url", null));

        // 取消 exits the app
        assertExits(() -> root.findViewById(R.id.dialog_main_web_dismiss).performClick());
        // The cancel button closes the dialog and finishes the activity before the process exit is
        // thrown.
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        SPUtils.getInstance().put("web_input_url", URL);
        MainWebX5Activity activity = Robolectric.buildActivity(MainWebX5Activity.class).setup().get();

        back(activity);
        assertEquals("再按一次退出程序", toast());
        // The first press only shows the press-again toast; 2001 ms is just past the 2 s window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        back(activity);   // more than 2 s later: counts as a first press again
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());

        // 1500 ms after the second press is inside the window, so this third press exits instead
        // of toasting again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertExits(() -> back(activity));
        assertTrue(activity.isFinishing());
    }

    /**
     * Sends only the key-down event, then runs the main looper so the toast or exit it posts takes
     * effect.
     */
    private static void back(MainWebX5Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
