package com.pribenix.dept;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.pribenix.dept.base.BaseActivity;
import com.pribenix.dept.biz.act.bookinfo.BookInfoActivity;
import com.pribenix.dept.biz.act.login.LoginActivity;
import com.pribenix.dept.biz.act.player.MyDialogPlayer;
import com.pribenix.dept.db.BookDB;
import com.pribenix.dept.db.ChapterDB;
import com.pribenix.dept.db.SearchDB;
import com.pribenix.dept.http.OkHttpUtils;
import com.pribenix.dept.sp.SPMyUtils;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import cms.CmsServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part for tests and the launcher: the stand-in CMS server reached through the proxy
 * properties, media info for MediaPlayer (as a device gives it), the permissions a user grants,
 * and a clean app state for each test (the app keeps singletons in statics).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {

    protected static CmsServer server;

    @BeforeClass
    public static void startServer() {
        // One server serves every test in the class. stopServer closes it after the last one.
        server = CmsServer.start();
        server.useAsProxy();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUpHost() {
        // Every data source reports a length of 60 000 ms and prepares with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so no permission request interrupts a test.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // MyApplication fetched the guest config when it started
        waitFor(() -> !"null".equals(SPMyUtils.getTicket()));
    }

    @After
    public void resetAppState() throws Exception {
        // Statics outlive a test, so each one is cleared to keep a test's logins, lists and player
        // state out of the next test.
        SPMyUtils.clear();
        SPUtils.getInstance().clear();
        // Reflection reaches the private singleton fields. Renaming any of them makes
        // getDeclaredField throw here.
        setStatic(SearchDB.class, "instanse", null);
        setStatic(BookDB.class, "instanse", null);
        setStatic(ChapterDB.class, "instanse", null);
        setStatic(MyDialogPlayer.class, "instanse", null);
        // Drops the default bus along with every subscriber an earlier test registered.
        setStatic(EventBus.class, "defaultInstance", null);
        BaseActivity.bookInfo = null;
        BaseActivity.datas.clear();
        BaseActivity.position = 0;
        BaseActivity.speed = 1.0f;
        BaseActivity.timeTag = 4;
        BaseActivity.downTime = 0;
        setStatic(BaseActivity.class, "floatOpened", false);
        BookInfoActivity.isSao = false;
        // Releases Glide's singleton so the next test builds it anew.
        Glide.tearDown();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper (network callbacks are posted to it) until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) {
        // Gives up after 15 s. The 5 ms sleep lets OkHttp's background threads make progress
        // between looper runs.
        long end = System.currentTimeMillis() + 15_000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The connection to the server is lost (once the calls under way end): new connections are refused until {@link #online()}. */
    protected static void offline() {
        // Waits so that no call already under way fails because of the switch.
        waitFor(() -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // Port 0 picks a free port. Once the socket closes, connections to that port are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Pooled connections would still reach the server, so they are dropped to make the refused
        // port take effect.
        OkHttpUtils.getOkHttpClient().connectionPool().evictAll();
    }

    protected static void online() {
        server.useAsProxy();
    }

    /**
     * The end of the list is reached while the connection is lost: the footer says 加载失败 and the
     * list keeps its {@code loaded} items; back online, a tap on the footer loads that same page.
     */
    protected static void loadMoreFailsThenRetries(RecyclerView list, int loaded, int afterRetry) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        offline();
        try {
            // Scrolling to the last item brings the footer into view, which starts the load-more
            // request.
            list.scrollToPosition(adapter.getItemCount() - 1);
            waitFor(() -> footer(list) != null
                    && footer(list).findViewById(R.id.load_more_load_fail_view).getVisibility() == View.VISIBLE);
        } finally {
            // In finally, so a failed wait does not leave later tests offline.
            online();
        }
        Assert.assertEquals(loaded, adapter.getData().size());
        click(footer(list));
        waitFor(() -> adapter.getData().size() == afterRetry);
    }

    private static View footer(RecyclerView list) {
        // The footer is the adapter's last position. It is null while that position is not laid
        // out.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        return holder == null ? null : holder.itemView;
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // setup() takes the activity through create, start and resume before it is returned.
        return controller.setup().get();
    }

    /** The activity that the given one started last, created and resumed. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Compares the class name of the started component, so a different activity fails with the
        // intent in the message.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, was " + intent);
        }
        return start(type, intent);
    }

    /** A user's tap: ButterKnife's click listeners ignore a second tap until the looper has run. */
    protected static void click(View view) {
        // Idles first so a pending guard from an earlier tap is cleared, and idles after so the
        // tap's effects are posted.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            view.performClick();
        } finally {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Logs in through the real LoginActivity, as a user does. */
    protected static void login(String username, String password) {
        LoginActivity login = start(LoginActivity.class, null);
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        ((EditText) login.findViewById(R.id.login_edit_username)).setText(username);
        ((EditText) login.findViewById(R.id.login_edit_password)).setText(password);
        click(login.findViewById(R.id.login_btn_action));
        // Waits for both the stored login and the activity finishing.
        waitFor(() -> SPMyUtils.isLogin() && login.isFinishing());
    }

    /** The text of the latest toast: utilcode's toasts carry it in their own view. */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast has been shown yet.
        return toast == null ? null : text(toast.getView(), android.R.id.message);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static int count(View root, int id) {
        RecyclerView recyclerView = root.findViewById(id);
        // A list with no adapter counts as 0 instead of throwing.
        return recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
    }
}
