/*
 * Drives the Me tab of MainActivity under Robolectric and checks logout, the version switch,
 * feedback and QR scanning end to end. openMe builds and sets up a fresh MainActivity and taps the
 * third bottom button, so each test must call it before root() or logIn(), since both use the
 * controller field it sets. logIn brackets the login with pause and resume so the Me page sees the
 * app come back. The scan helper builds the result Intent the scanner returns.
 * scanFromHomeAndMeOpensTheBook goes through the real buttons, while scanResultBranches hands such
 * intents straight to each fragment's onActivityResult with that fragment's request code.
 */
package com.pribenix.dept.biz.act.mian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.UtilsTransActivity;
import com.pribenix.dept.AppHost;
import com.pribenix.dept.R;
import com.pribenix.dept.biz.act.bookinfo.BookInfoActivity;
import com.pribenix.dept.biz.act.login.LoginActivity;
import com.pribenix.dept.biz.bean.BookInfoBean;
import com.pribenix.dept.biz.bean.CategoryBean;
import com.pribenix.dept.sp.SPMyUtils;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MeFragmentTest extends AppHost {

    /**
     * Set by openMe and read by root and logIn. It is null until openMe runs, so either helper
     * fails if it is called first.
     */
    private ActivityController<MainActivity> main;

    private View root() {
        // The decor view spans the whole window, so lookups reach views in any attached fragment
        // or page, not only the Me page.
        return main.get().getWindow().getDecorView();
    }

    private void openMe() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        click(root().findViewById(R.id.main_btn3));
    }

    /** Logs in on LoginActivity while the app waits behind it; Me refreshes when the app comes back. */
    private void logIn() {
        main.pause();
        login("reader1", "123456");
        main.resume();
    }

    /**
     * Returns the first fragment of the given class in list order, so lookups do not depend on the
     * manager's ordering. If the class is absent, the test fails with the class's simple name in
     * the message instead of returning null.
     */
    private <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName() + " not found");
    }

    /** A scanned text: prefix + Base64(deptBookId). */
    private static Intent scan(String prefix, String id) {
        // NO_WRAP keeps the Base64 text on one line with no trailing newline. The content is
        // therefore exactly the prefix followed by the encoded id, for example the qrcode prefix
        // followed by the encoding of the six bytes of DB0001.
        return new Intent().putExtra("codedContent", prefix + Base64.encodeToString(id.getBytes(), Base64.NO_WRAP));
    }

    /**
     * Cancelling must leave the session intact before the confirm path is tried. After confirming,
     * the page switches to its guest texts at once and hides the logout button, while the guest
     * ticket arrives asynchronously.
     */
    @Test
    public void logoutAsksThenClearsAndFetchesGuestConfig() {
        openMe();
        logIn();
        // Kept so the guest ticket fetched after logout can be shown to differ from it.
        String userTicket = SPMyUtils.getTicket();
        assertEquals("张三", text(root(), R.id.fragment_me_usernmae));

        click(root().findViewById(R.id.fragment_me_btn_logout));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否退出登录？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button is the cancel choice, so the login must survive it.
        click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(SPMyUtils.isLogin());

        click(root().findViewById(R.id.fragment_me_btn_logout));
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(SPMyUtils.isLogin());
        assertEquals("立即登录", text(root(), R.id.fragment_me_usernmae));
        assertEquals("登录后享受更多服务", text(root(), R.id.fragment_me_content));
        assertEquals(View.GONE, root().findViewById(R.id.fragment_me_btn_logout).getVisibility());
        // The ticket is polled until it is no longer the text "null", the value it holds before
        // the guest config comes back. Only after that are the comparison and the public key
        // meaningful.
        waitFor(() -> !"null".equals(SPMyUtils.getTicket()));
        assertNotEquals(userTicket, SPMyUtils.getTicket());
        assertFalse(SPMyUtils.getPublicKey().isEmpty());
    }

    /**
     * A guest tap gives only a toast and opens no dialog. After login, the version dialog lists
     * the current version first with its mark shown, and the other version second without one.
     */
    @Test
    public void versionSwitchReloadsHomeAndCategory() {
        openMe();
        assertEquals("公图版", text(root(), R.id.fragment_me_tv_banben));
        click(root().findViewById(R.id.fragment_me_btn_banben));
        assertEquals("请先登录", toast());
        // Proves that the guest tap showed no dialog at all, not merely a hidden one.
        assertNull(ShadowDialog.getLatestDialog());

        logIn();
        click(root().findViewById(R.id.fragment_me_btn_banben));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView versions = dialog.findViewById(R.id.dialog_dept_recyclerView);
        // Rows are laid out only after the version list loads asynchronously, so the child count
        // is polled rather than read once.
        waitFor(() -> versions.getChildCount() == 2);
        View current = versions.getChildAt(0), other = versions.getChildAt(1);
        assertEquals("公图版", text(current, R.id.adapter_dilaog_dept_name));
        assertEquals(View.VISIBLE, current.findViewById(R.id.adapter_dilaog_dept_image).getVisibility());
        assertEquals("少儿版", text(other, R.id.adapter_dilaog_dept_name));
        assertEquals(View.GONE, other.findViewById(R.id.adapter_dilaog_dept_image).getVisibility());

        // Choosing the other row dismisses the dialog at once. The success toast and the stored
        // version id "109" follow asynchronously, and the login is kept.
        click(other);
        assertFalse(dialog.isShowing());
        waitFor(() -> "切换成功".equals(toast()));
        assertEquals("109", SPMyUtils.getVersionId());
        assertTrue(SPMyUtils.isLogin());
        assertEquals("少儿版", text(root(), R.id.fragment_me_tv_banben));

        List<Fragment> pages = main.get().getSupportFragmentManager().getFragments();
        HomeFragment home = fragment(pages, HomeFragment.class);
        CategoryItem1Fragment featured = fragment(fragment(pages, CategoryFragment.class)
                .getChildFragmentManager().getFragments(), CategoryItem1Fragment.class);
        waitFor(() -> {
            List<String> menu = new ArrayList<>();
            // getData yields untyped items, hence the cast of each to CategoryBean.
            for (Object c : ((CategoryItemMenuAdapter) featured.recyclerView.getAdapter()).getData()) {
                menu.add(((CategoryBean) c).getName());
            }
            BookInfoBean newest = ((HomeNewBookAdapter) home.mRecyclerViewNewBook.getAdapter()).getItem(0);
            // Both checks sit in one poll because Home and the featured category page reload
            // independently and either may finish first. The list's toString gives the bracketed,
            // comma-separated form compared here.
            return menu.toString().equals("[童话精选, 睡前故事]") && newest.getBookId() > 20;
        });
    }

    /**
     * As a guest the tap only toasts and starts nothing. Logged in, it opens FeedBackActivity,
     * whose form checks the opinion first, then the QQ number, and finishes only when both are
     * filled.
     */
    @Test
    public void feedbackNeedsLoginOpinionAndQq() {
        openMe();
        click(root().findViewById(R.id.fragment_me_btn_feedback));
        assertEquals("请先登录", toast());
        assertNull(shadowOf(main.get()).getNextStartedActivity());

        logIn();
        click(root().findViewById(R.id.fragment_me_btn_feedback));
        FeedBackActivity feedback = next(main.get(), FeedBackActivity.class);
        assertEquals("意见反馈", text(feedback.getWindow().getDecorView(), R.id.title_tv_text));
        EditText opinion = feedback.findViewById(R.id.et_feedback), qq = feedback.findViewById(R.id.et_qq);
        ViewGroup form = (ViewGroup) qq.getParent();
        // The commit button has no looked-up id here. It is taken as the view right after the QQ
        // field in the same parent, so reordering that layout breaks the lookup.
        View commit = form.getChildAt(form.indexOfChild(qq) + 1);
        click(commit);
        assertEquals("请输入意见", toast());
        opinion.setText("希望多一些评书");
        click(commit);
        assertEquals("请输入QQ号码", toast());
        // A failed check toasts and keeps the form open.
        assertFalse(feedback.isFinishing());
        qq.setText("10001");
        click(commit);
        assertEquals("已收到您提出的宝贵意见", toast());
        assertTrue(feedback.isFinishing());
    }

    /** The scanner's result opens the book, from Home as a guest (isSao) and from Me logged in. */
    @Test
    public void scanFromHomeAndMeOpensTheBook() {
        openMe();
        // the camera is asked for before the scanner opens
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        // With the camera denied, the tap starts UtilsTransActivity to ask for the permission
        // instead of the scanner. Granting it afterwards lets both later taps reach
        // CaptureActivity.
        click(root().findViewById(R.id.fragment_me_btn_sao));
        assertEquals(UtilsTransActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Round 0 scans from Home's button as a guest with the qrcode prefix. Round 1 logs in and
        // scans from Me with the share prefix. i is copied to a final local for the lambdas.
        int[] buttons = {R.id.home_btn_2code, R.id.fragment_me_btn_sao};
        Intent[] scans = {scan("http://x/qrcode?", "DB0001"), scan("https://y/yuntuys/share?", "DB0013")};
        String[] names = {"西游记", "老人与海"};
        for (int n = 0; n < 2; n++) {
            final int i = n;
            if (i == 1) logIn();
            click(root().findViewById(buttons[i]));
            Intent scanner = shadowOf(main.get()).getNextStartedActivity();
            assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
            assertTrue(scanner.hasExtra("zxingConfig"));
            // The started intent is passed back, so the result reaches the request that started
            // the scanner.
            shadowOf(main.get()).receiveResult(scanner, Activity.RESULT_OK, scans[i]);
            // The book lookup is asynchronous, so the test waits for the next activity start
            // before taking it.
            waitFor(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
            BookInfoActivity book = next(main.get(), BookInfoActivity.class);
            // isSao is static. In the second round the expected false shows that opening from Me
            // does not keep the value the first round left.
            assertEquals(i == 0, BookInfoActivity.isSao);
            waitFor(() -> names[i].equals(text(book.getWindow().getDecorView(), R.id.book_info_bookname)));
        }
    }

    /** The branches of the scan result, in both fragments: anything else is 解析二维码出错; server errors toast. */
    @Test
    public void scanResultBranches() throws Exception {
        openMe();
        List<Fragment> pages = main.get().getSupportFragmentManager().getFragments();
        Fragment[] fragments = {fragment(pages, HomeFragment.class), fragment(pages, MeFragment.class)};
        // The request codes pair with the fragments by index: 310 for Home and 309 for Me.
        int[] requests = {310, 309};
        // Every one of these must end in the same parse-error toast: a null intent, an intent
        // without codedContent, empty content, an unrecognised path, a share prefix with no id,
        // and an id that is not Base64.
        Intent[] bad = {null, new Intent(), new Intent().putExtra("codedContent", ""),
                scan("http://x/book?", "DB0001"),
                new Intent().putExtra("codedContent", "http://x/share?"),
                new Intent().putExtra("codedContent", "http://x/share?D")}; // not Base64
        for (int f = 0; f < 2; f++) {
            for (Intent data : bad) {
                // Resetting before each input makes toast() report this input's toast rather than
                // an earlier one.
                ShadowToast.reset();
                fragments[f].onActivityResult(requests[f], Activity.RESULT_OK, data);
                // Runs the posted main-looper work so the toast exists before it is checked.
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals("解析二维码出错", toast());
            }
            ShadowToast.reset();
            // A cancelled result must show no toast at all.
            fragments[f].onActivityResult(requests[f], Activity.RESULT_CANCELED, null);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(toast());

            // DB9999 parses fine, so the request goes out, and the answer for an unknown book is
            // the not-found toast.
            fragments[f].onActivityResult(requests[f], Activity.RESULT_OK, scan("http://x/qrcode?", "DB9999"));
            waitFor(() -> "未找到该书籍".equals(toast()));

            offline();
            // The finally block restores the connection even if the wait fails, so the next
            // fragment and later tests are not left offline.
            try {
                fragments[f].onActivityResult(requests[f], Activity.RESULT_OK, scan("http://x/qrcode?", "DB0001"));
                waitFor(() -> "连接服务器出错".equals(toast()));
            } finally {
                online();
            }
            // None of the branches above opened an activity.
            assertNull(shadowOf(main.get()).getNextStartedActivity());
        }
    }
}
