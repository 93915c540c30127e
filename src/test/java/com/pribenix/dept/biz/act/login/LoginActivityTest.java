/*
 * Walks through login from the Me page while MainActivity is paused. The form must reject a
 * missing agreement tick, an empty user name, a blank password and a wrong password, and a right
 * password finishes the screen. After login the stored user and the unchanged ticket are checked,
 * and exactly one NotifyEvent must have been posted. Resuming MainActivity then shows the user's
 * name, content and logout button.
 */
package com.pribenix.dept.biz.act.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.pribenix.dept.AppHost;
import com.pribenix.dept.R;
import com.pribenix.dept.biz.act.mian.MainActivity;
import com.pribenix.dept.biz.bean.NotifyEvent;
import com.pribenix.dept.sp.SPMyUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LoginActivityTest extends AppHost {

    /**
     * Records every NotifyEvent the bus delivers while it is registered, so the test can count
     * them.
     */
    public static class Events {
        public final List<Object> got = new ArrayList<>();

        @Subscribe
        public void on(NotifyEvent event) {
            got.add(event);
        }
    }

    /** The login rule: agreement, empty fields, wrong password (server's message), right password. */
    @Test
    public void loginFromMeWithWrongThenRightPassword() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View me = main.get().findViewById(R.id.fragment_me_btn_login);
        // Kept to show that logging in leaves the ticket as it was.
        String guestTicket = SPMyUtils.getTicket();
        click(me);
        // Paused while LoginActivity is in front, so the resume below runs MainActivity's resume
        // path with the new user.
        main.pause();
        LoginActivity login = next(main.get(), LoginActivity.class);
        Events events = new Events();
        // Registered only after LoginActivity opens, so events posted before that are not counted.
        EventBus.getDefault().register(events);

        View action = login.findViewById(R.id.login_btn_action);
        EditText user = login.findViewById(R.id.login_edit_username);
        EditText password = login.findViewById(R.id.login_edit_password);
        user.setText("reader1");
        password.setText("123456");
        click(action);
        // The agreement is checked before the fields: both fields are filled, yet the tick is
        // still missing.
        assertEquals("请阅读并勾选用户协议", toast());

        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        user.setText("");
        click(action);
        assertEquals("请输入帐号", toast());
        user.setText("reader1");
        // A lone space is rejected like an empty password.
        password.setText(" ");
        click(action);
        assertEquals("请输入密码", toast());

        password.setText("654321");
        click(action);
        // The message comes back from the server, so the test waits for it instead of asserting at
        // once.
        waitFor(() -> "用户名或密码错误".equals(toast()));
        assertFalse(SPMyUtils.isLogin());
        assertFalse(login.isFinishing());

        password.setText("123456");
        click(action);
        waitFor(login::isFinishing);
        assertTrue(SPMyUtils.isLogin());
        assertEquals("1001", SPMyUtils.getMessage().getUserId());
        assertEquals(guestTicket, SPMyUtils.getTicket());
        // Exactly one event means the failed attempt posted none.
        assertEquals(1, events.got.size());

        main.resume();
        View root = main.get().getWindow().getDecorView();
        assertEquals("张三", text(root, R.id.fragment_me_usernmae));
        assertEquals("示例图书馆", text(root, R.id.fragment_me_content));
        assertEquals(View.VISIBLE, root.findViewById(R.id.fragment_me_btn_logout).getVisibility());
    }
}
