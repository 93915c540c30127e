/*
 * Tests the audio player under Robolectric's ShadowMediaPlayer. It reaches the player through the
 * book details' chapter list and checks StarrySky's playing state, the static position and chapter
 * list on BaseActivity, seeking, speed, the sleep timer, paging limits and the media notification.
 * media() installs a provider that gives every source a fixed duration and records the last opened
 * source, which playing() compares with the expected chapter. The public static helpers are reused
 * by other tests for the same navigation. Time moves only through idle, which advances the main
 * looper's clock.
 */
package com.pribenix.dept.biz.act.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lzx.starrysky.StarrySky;
import com.pribenix.dept.AppHost;
import com.pribenix.dept.R;
import com.pribenix.dept.base.BaseActivity;
import com.pribenix.dept.biz.act.bookinfo.BookInfoActivity;
import com.pribenix.dept.biz.act.mian.MainActivity;
import com.pribenix.dept.biz.bean.ChapterBean;
import com.pribenix.dept.db.ChapterDB;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class PlayerActivityTest extends AppHost {

    /**
     * Written by the provider each time the player opens a source; null before the first open.
     */
    private DataSource opened;

    /** The device's media info, remembering what the player opened last. */
    private void media(int durationMs) {
        // Every source gets the same duration, so 60_000 makes each chapter one minute long, shown
        // as 01:00.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            opened = source;
            return new ShadowMediaPlayer.MediaInfo(durationMs, 0);
        });
    }

    /** The player went to the chapter at index, from path (its URL unless given) and plays it. */
    private void playing(int index, String... path) {
        // Switching chapters is asynchronous, so playback is awaited before the position and
        // source are compared.
        waitFor(() -> StarrySky.with().isPlaying());
        assertEquals(index, BaseActivity.position);
        // Without a path, the expected source is the audio URL of the chapter at that index in
        // BaseActivity.datas. A downloaded chapter passes its file path instead.
        assertEquals(DataSource.toDataSource(path.length > 0 ? path[0] : BaseActivity.datas.get(index).getAudioUrl()), opened);
    }

    public static MainActivity launch() {
        // An explicit-class ACTION_MAIN intent starts the app as the launcher would.
        return start(MainActivity.class, new Intent(Intent.ACTION_MAIN)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** Book details, 章节 tab, click the chapter at index: the player opens. */
    public static PlayerActivity openChapter(int bookId, int index) {
        // Wraps the id in the book_id extra that the details page reads.
        return openChapter(new Intent().putExtra("book_id", bookId), index);
    }

    public static PlayerActivity openChapter(Intent details, int index) {
        return next(clickChapter(details, index), PlayerActivity.class);
    }

    public static BookInfoActivity clickChapter(Intent details, int index) {
        BookInfoActivity info = start(BookInfoActivity.class, details);
        // The chapter list loads asynchronously, so the test waits until it exists and has at
        // least one row.
        waitFor(() -> info.findViewById(R.id.recyclerView) != null
                && count(info.getWindow().getDecorView(), R.id.recyclerView) > 0); // the 章节 tab's list
        clickRow(info.findViewById(R.id.recyclerView), index, R.id.adapter_chapter_layout);
        return info;
    }

    public static void clickRow(RecyclerView list, int index, int id) {
        // Pending adapter changes are laid out first. Idling again after the scroll binds the
        // target row, since findViewHolderForAdapterPosition finds no holder for a row that is not
        // laid out.
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(index);
        shadowOf(Looper.getMainLooper()).idle();
        click(list.findViewHolderForAdapterPosition(index).itemView.findViewById(id));
    }

    /** Picks a row of the player's bottom dialog (speed, timer, playlist). */
    public static void pick(Activity player, int button, int row, int id) {
        click(player.findViewById(button));
        // The speed, timer and playlist dialogs share this list id, so one lookup serves all
        // three.
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.adapter_player_recyclerView), row, id);
    }

    public static void idle(int seconds) {
        // Advancing the main looper's clock runs everything due in that span, including progress
        // updates and timer ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Play and pause swap the two buttons. */
    private static void buttons(Activity player, boolean playing) {
        // While playing, the stop button shows and the start button hides; when paused, the
        // reverse.
        assertEquals(playing, player.findViewById(R.id.activity_player_btn_stop).getVisibility() == View.VISIBLE);
        assertEquals(!playing, player.findViewById(R.id.activity_player_btn_start).getVisibility() == View.VISIBLE);
    }

    private static int seconds(View root) {
        // Parses mm:ss, so "14:00" gives 840. The empty text shown with no timer would not parse,
        // so this is called only while a timer runs.
        String[] parts = text(root, R.id.activity_player_tv_downTime).split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    private static Notification notification() {
        List<Notification> all = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications();
        // Returns null when nothing has been posted, so waitFor can poll it before the
        // notification exists.
        return all.isEmpty() ? null : all.get(0);
    }

    /** A tap on an action of the notification. */
    private static void send(int action) throws Exception {
        // Fires the PendingIntent of the action at that index and idles so the playback side
        // handles it before the caller checks.
        notification().actions[action].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Chapter 202 of book 2 is stored as downloaded for a logged-in user, so moving to it must
     * open the local file rather than the URL. The test also covers pause and resume, elapsed
     * time, the seek bar, the jump buttons, speed, previous and next, and the playlist.
     */
    @Test
    public void playsChapterWithControls() throws Exception {
        media(60_000);
        launch();
        login("reader1", "123456");
        // chapter 2 of 红楼梦 was downloaded
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "202.wav");
        // One byte is enough for the file to exist; the chapter's duration comes from the media
        // provider, not the file.
        Files.write(file.toPath(), new byte[]{1});
        ChapterBean downloaded = new ChapterBean();
        downloaded.setChapterid(202);
        downloaded.setBookId(2);
        downloaded.setUserid(1001);
        downloaded.setLocalFilePath(file.getPath());
        ChapterDB.getInstanse().insert(downloaded);

        PlayerActivity player = openChapter(2, 0);
        View root = player.getWindow().getDecorView();
        playing(0);
        assertEquals("红楼梦", text(root, R.id.activity_player_name));
        assertEquals("1 第1章", text(root, R.id.activity_player_chapterName));
        buttons(player, true);
        click(player.findViewById(R.id.activity_player_btn_stop));
        assertFalse(StarrySky.with().isPlaying());
        buttons(player, false);
        click(player.findViewById(R.id.activity_player_btn_start));
        assertTrue(StarrySky.with().isPlaying());

        idle(3);
        assertEquals("00:03", text(root, R.id.activity_player_tv_start));
        assertEquals("01:00", text(root, R.id.activity_player_tv_ent));
        // Seek bar progress is in milliseconds, so 3 s is checked as 3000 within 100.
        assertEquals(3000, player.seekBar.getProgress(), 100);
        click(player.findViewById(R.id.activity_player_btn_jia));
        idle(1);
        // From 00:03, forward plus one idle second gives 00:19, a 15 s jump. Back plus one second
        // then gives 19 − 15 + 1 = 00:05.
        assertEquals("00:19", text(root, R.id.activity_player_tv_start));
        click(player.findViewById(R.id.activity_player_btn_jian));
        idle(1);
        assertEquals("00:05", text(root, R.id.activity_player_tv_start));

        // Row 3 of the speed dialog is the x1.5 entry.
        pick(player, R.id.activity_player_btn_sudu, 3, R.id.adapter_dilaog_dept_layout);
        assertEquals("x1.5", text(root, R.id.activity_player_tv_sudu));

        // next plays the downloaded chapter from its file, previous goes back to the URL
        click(player.findViewById(R.id.activity_player_btn_next));
        playing(1, file.getPath());
        assertEquals("2 第2章", text(root, R.id.activity_player_chapterName));
        click(player.findViewById(R.id.activity_player_btn_up));
        playing(0);
        // Playlist row 3 plays index 3, whose displayed name starts with 4, one more than the
        // index.
        pick(player, R.id.activity_player_btn_list, 3, R.id.adapter_chapter_layout);
        playing(3);
        assertEquals("4 第4章", text(root, R.id.activity_player_chapterName));
    }

    @Test
    public void sleepTimerCountsDownPausesAtZeroAndCancels() {
        // A two-hour chapter cannot end during the 31-minute idles below, so only the timer can
        // stop playback.
        media(7_200_000);
        launch();
        PlayerActivity player = openChapter(2, 0);
        View root = player.getWindow().getDecorView();
        playing(0);
        pick(player, R.id.activity_player_btn_time, 1, R.id.adapter_dilaog_dept_layout); // 15分钟
        idle(60);
        // After 60 s of a 15-minute timer, 840 seconds should remain, within one second.
        assertEquals(14 * 60, seconds(root), 1);
        // 60 + 830 = 890 s elapsed, 10 s short of the 900 s timer, so playback must still run.
        idle(14 * 60 - 10);
        assertTrue(StarrySky.with().isPlaying());
        idle(10);
        assertFalse(StarrySky.with().isPlaying());
        buttons(player, false);
        // At zero the countdown label is cleared as well as playback paused.
        assertEquals("", text(root, R.id.activity_player_tv_downTime));

        click(player.findViewById(R.id.activity_player_btn_start));
        pick(player, R.id.activity_player_btn_time, 2, R.id.adapter_dilaog_dept_layout); // 30分钟
        idle(5);
        assertEquals(30 * 60 - 5, seconds(root), 1);
        pick(player, R.id.activity_player_btn_time, 4, R.id.adapter_dilaog_dept_layout); // 关闭定时器
        assertEquals("", text(root, R.id.activity_player_tv_downTime));
        // 31 minutes passes the cancelled 30-minute mark, so continued playback shows the timer no
        // longer fires.
        idle(31 * 60);
        assertTrue(StarrySky.with().isPlaying());
    }

    @Test
    public void endOfChapterTimerStopsThereElseLoggedInListenerGoesOn() {
        media(60_000);
        launch();
        login("reader1", "123456");
        PlayerActivity player = openChapter(2, 0);
        playing(0);
        pick(player, R.id.activity_player_btn_time, 0, R.id.adapter_dilaog_dept_layout); // 播完当前章节
        // 65 s passes the 60 s chapter end, and the chapter timer stops playback there without
        // moving on.
        idle(65);
        assertFalse(StarrySky.with().isPlaying());
        assertEquals(0, BaseActivity.position);
        assertEquals(4, BaseActivity.timeTag);
        buttons(player, false);

        click(player.findViewById(R.id.activity_player_btn_start));
        // With the timer used up, 62 s passes the chapter end again, and this time a logged-in
        // listener continues to the next chapter.
        idle(62);
        playing(1);
        assertEquals("2 第2章", text(player.getWindow().getDecorView(), R.id.activity_player_chapterName));
    }

    @Test
    public void nextAndPreviousStayInBoundsAndNeedLogin() {
        media(60_000);
        launch();
        PlayerActivity player = openChapter(2, 0);
        playing(0);
        // Previous on the first chapter has nothing to go back to.
        click(player.findViewById(R.id.activity_player_btn_up));
        // a guest hears only the first chapter of a book not reached by a scan
        click(player.findViewById(R.id.activity_player_btn_next));
        assertEquals("请先登录", toast());
        pick(player, R.id.activity_player_btn_list, 2, R.id.adapter_chapter_layout);
        // As a guest, picking another chapter from the list leaves chapter 0 playing.
        playing(0);
        player.finish();

        // a scanned book may be heard whole; next stops at the last chapter
        player = openChapter(new Intent().putExtra("book_id", 2).putExtra("isSao", true), 0);
        click(player.findViewById(R.id.activity_player_btn_next));
        playing(1);
        pick(player, R.id.activity_player_btn_list, 3, R.id.adapter_chapter_layout);
        click(player.findViewById(R.id.activity_player_btn_next));
        playing(3);
    }

    @Test
    public void notificationShowsCoverAndControlsPlayback() throws Exception {
        media(60_000);
        launch();
        login("reader1", "123456");
        openChapter(2, 0);
        // The large icon is set only once the cover has loaded, so the test waits for both the
        // notification and its icon.
        waitFor(() -> notification() != null && notification().getLargeIcon() != null); // the cover, through GlideLoader
        assertEquals("第1章", notification().extras.getString(Notification.EXTRA_TITLE));
        assertEquals("红楼梦", notification().extras.getString(Notification.EXTRA_TEXT));
        String[] actions = {"ACTION_PRE", "ACTION_PLAY_OR_PAUSE", "ACTION_NEXT"};
        for (int i = 0; i < 3; i++) {
            // The saved intent behind each PendingIntent shows the action string it will deliver.
            assertEquals(actions[i], shadowOf(notification().actions[i].actionIntent).getSavedIntent().getAction());
        }
        // Action 1 toggles play and pause; 2 goes to the next chapter and 0 back to the previous
        // one.
        send(1);
        assertFalse(StarrySky.with().isPlaying());
        send(1);
        playing(0);
        send(2);
        playing(1);
        send(0);
        playing(0);
    }
}
