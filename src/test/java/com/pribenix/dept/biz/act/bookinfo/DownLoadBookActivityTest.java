/*
 * Tests the chapter download screen together with DownLoadService: progress, completion and
 * storage of a chapter, the storage permission prompt and a failed download that can be retried.
 * openDownloads reaches the screen from book details, checks that the service was started, then
 * builds that service by hand and keeps it in a static field. stopDownloads destroys it after each
 * test. Service reports are collected through an EventBus subscriber, and the service's private
 * send flag is polled to catch the moments it lets progress through.
 */
package com.pribenix.dept.biz.act.bookinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.UtilsTransActivity;
import com.pribenix.dept.AppHost;
import com.pribenix.dept.R;
import com.pribenix.dept.biz.bean.ChapterBean;
import com.pribenix.dept.biz.bean.DownloadBean;
import com.pribenix.dept.biz.service.DownLoadService;
import com.pribenix.dept.db.BookDB;
import com.pribenix.dept.db.ChapterDB;
import com.pribenix.dept.http.OkHttpUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

public class DownLoadBookActivityTest extends AppHost {

    /** What DownLoadService reports, as "chapterid:status". */
    public static class Reports {
        final List<String> seen = new ArrayList<>();

        @Subscribe
        public void on(DownloadBean report) {
            seen.add(report.getChapterid() + ":" + report.getStatus());
        }
    }

    /**
     * Static so the helpers can reach the service; it holds the service from openDownloads until
     * stopDownloads clears it.
     */
    private static ServiceController<DownLoadService> service;

    /** Ends the service the test created (its MyThread runs until then). */
    public static void stopDownloads() {
        // Safe to call without a service; it also clears the field so a later test never sees a
        // destroyed one.
        if (service != null) service.destroy();
        service = null;
    }

    @After
    public void stopService() {
        stopDownloads();
    }

    /** Book details → 章节 tab → 下载; the device creates the service the screen starts. */
    public static DownLoadBookActivity openDownloads(Intent book) {
        // Both the download button and a filled chapter list must exist before clicking, or the
        // download screen would open without chapters.
        BookInfoActivity info = start(BookInfoActivity.class, book);
        waitFor(() -> info.findViewById(R.id.book_info2_btn_download) != null
                && count(info.findViewById(R.id.book_info2_btn_download).getRootView(), R.id.recyclerView) > 0);
        click(info.findViewById(R.id.book_info2_btn_download));
        DownLoadBookActivity down = next(info, DownLoadBookActivity.class);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), started.getComponent().getClassName());
        // Only create is run, so the service sets itself up without the start intent being
        // delivered.
        service = Robolectric.buildService(DownLoadService.class).create();
        return down;
    }

    public static View row(Activity activity, int position) {
        // Idling first lets pending layout run; findViewByPosition returns null for a row not laid
        // out.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The row as the screen's adapter draws it for the item's present state. */
    static View render(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static ChapterBean item(DownLoadBookActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        return ((com.chad.library.adapter.base.BaseQuickAdapter<ChapterBean, ?>) list.getAdapter()).getItem(position);
    }

    static void tapDownload(Activity activity, int position) {
        row(activity, position).findViewById(R.id.adapter_chapter_donw_action).performClick();
    }

    /** The service lets progress through only in a 20 ms window every 720 ms (its MyThread). */
    static void awaitProgressWindow() throws Exception {
        // send is private, so it is read through reflection; the wait ends after 5 s even if the
        // flag never turns true.
        Field send = DownLoadService.class.getDeclaredField("send");
        send.setAccessible(true);
        long end = System.currentTimeMillis() + 5_000;
        while (!send.getBoolean(service.get()) && System.currentTimeMillis() < end) Thread.sleep(1);
    }

    @Test
    public void downloadsChapterWithProgressAndStoresItForTheUser() throws Exception {
        login("reader1", "123456");
        DownLoadBookActivity down = openDownloads(new Intent().putExtra("book_id", 3));
        View first = row(down, 0);
        assertEquals("1", text(first, R.id.adapter_chapter_unit));
        assertEquals("第1章", text(first, R.id.adapter_chapter_name));
        assertEquals("00:02", text(first, R.id.adapter_chapter_time));
        assertEquals("15.67KB", text(first, R.id.adapter_chapter_size));
        assertEquals(3, count(down.getWindow().getDecorView(), R.id.recyclerView));
        Reports reports = new Reports();
        EventBus.getDefault().register(reports);

        ChapterBean chapter = item(down, 0);
        View download = first.findViewById(R.id.adapter_chapter_donw_action);
        download.performClick();
        // Both taps come before the looper runs, so the second finds the chapter already in the
        // service's list; the completion count at the end shows it fetched nothing more.
        download.performClick(); // a second tap while it is in the service's list (the looper has not run)
        // the file arrives while the screen waits; its progress is shown when the service lets it through
        File dir = new File(DownLoadService.SDCARD + ".download/1001/3/");
        long end = System.currentTimeMillis() + 10_000;
        while ((dir.listFiles() == null || dir.listFiles().length == 0 || dir.listFiles()[0].length() < 16044)
                && System.currentTimeMillis() < end) Thread.sleep(5);
        // Runs one main-looper task per progress window, at most 100 times, stopping once the
        // chapter's status leaves 0, so the in-progress state can be caught before completion.
        for (int task = 0; task < 100 && chapter.getStatu() == 0; task++) {
            awaitProgressWindow();
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        View arriving = render(down, 0);
        assertEquals("下载中", text(arriving, R.id.adapter_chapter_donw_status));
        assertTrue(chapter.getProgress() >= 1 && chapter.getProgress() <= 100);
        // The percent label is the progress cut to an int, e.g. 37.5 shows as 37%.
        assertEquals((int) chapter.getProgress() + "%", text(arriving, R.id.adapter_chapter_donw_jindu));

        waitFor(() -> "已下载".equals(text(row(down, 0), R.id.adapter_chapter_donw_status)));
        // Waits until the book is saved and no HTTP calls are running, then idles the looper so
        // the chapter row is also stored before it is read.
        waitFor(() -> !BookDB.getInstanse().getById("1001").isEmpty()
                && OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("骆驼祥子", BookDB.getInstanse().getById("1001").get(0).getBookName());
        List<ChapterBean> stored = ChapterDB.getInstanse().getChapters("1001", 3);
        assertEquals(1, stored.size());
        File file = dir.listFiles()[0];
        assertEquals(file.getPath(), stored.get(0).getLocalFilePath());
        assertEquals("64000", stored.get(0).getAudioBitrate());
        assertEquals(16044, file.length());
        // the second tap fetched nothing: one completion only
        assertEquals(1, Collections.frequency(reports.seen, "301:2"));
    }

    @Test
    public void storageIsAskedForBeforeTheFirstDownload() {
        login("reader1", "123456");
        Application app = RuntimeEnvironment.getApplication();
        // With both storage permissions denied, the tap must ask for them first and send no
        // service report.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DownLoadBookActivity down = openDownloads(new Intent().putExtra("book_id", 3));
        Reports reports = new Reports();
        EventBus.getDefault().register(reports);
        tapDownload(down, 0);
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(UtilsTransActivity.class.getName(), ask.getComponent().getClassName());
        assertTrue(reports.seen.isEmpty());

        // the user allows it: the download starts
        UtilsTransActivity dialog = Robolectric.buildActivity(UtilsTransActivity.class, ask).setup().get();
        // The request carries read and write storage, write at index 1.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(dialog).getLastRequestedPermission().requestedPermissions[1]);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant comes from the application shadow before this call; the arrays passed here are
        // empty.
        dialog.onRequestPermissionsResult(1, new String[0], new int[0]);
        waitFor(() -> reports.seen.contains("301:2"));
    }

    @Test
    public void fileMissingOnServerMarksRowFailedAndCanBeTriedAgain() {
        login("reader1", "123456");
        DownLoadBookActivity down = openDownloads(new Intent().putExtra("book_id", 5));
        Reports reports = new Reports();
        EventBus.getDefault().register(reports);
        ChapterBean chapter = item(down, 1);
        // Renaming the file in the chapter's URL makes the server answer 404 for it.
        chapter.setAudioUrl(chapter.getAudioUrl().replace(".wav", "-withdrawn.wav")); // server answers 404
        for (int attempt = 1; attempt <= 2; attempt++) {
            tapDownload(down, 1);
            // The lambda needs an effectively final copy of the loop counter.
            int attempts = attempt;
            waitFor(() -> reports.seen.size() == attempts);
            // Status 3 is the failed state: the retry image shows and the status text is hidden,
            // and a second tap retries the same chapter.
            assertEquals("502:3", reports.seen.get(attempt - 1));
            View failed = row(down, 1);
            assertEquals(View.VISIBLE, failed.findViewById(R.id.adapter_chapter_donw_image).getVisibility());
            assertEquals(View.GONE, failed.findViewById(R.id.adapter_chapter_donw_status).getVisibility());
        }
        assertEquals(3, chapter.getStatu());
        // Two failed attempts leave no partial file in the book's folder and nothing stored in the
        // chapter database.
        assertEquals(0, new File(DownLoadService.SDCARD + ".download/1001/5/").list().length);
        assertTrue(ChapterDB.getInstanse().getChapters("1001", 5).isEmpty());
    }
}
