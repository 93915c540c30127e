/*
 * Exercises the downloads list for a guest, starting with an empty list and its toast. Two
 * chapters of book 2 are then downloaded from a page reached with isSao set; they are stored under
 * the user key -1 and appear as one book with two chapters. Chapter 1 must play from the local
 * download folder, while chapter 2 is refused without starting a screen. Deleting a chapter goes
 * through a confirm dialog: cancel keeps the file and row, yes removes both. The download helpers
 * come from DownLoadBookActivityTest, and the service they start is stopped after each test.
 */
package com.pribenix.dept.biz.act.booklist;

import static com.pribenix.dept.biz.act.bookinfo.DownLoadBookActivityTest.openDownloads;
import static com.pribenix.dept.biz.act.bookinfo.DownLoadBookActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lzx.starrysky.StarrySky;
import com.pribenix.dept.AppHost;
import com.pribenix.dept.R;
import com.pribenix.dept.biz.act.bookinfo.DownLoadBookActivity;
import com.pribenix.dept.biz.act.bookinfo.DownLoadBookActivityTest;
import com.pribenix.dept.biz.act.mian.MainActivity;
import com.pribenix.dept.biz.act.player.PlayerActivity;
import com.pribenix.dept.biz.service.DownLoadService;
import com.pribenix.dept.db.ChapterDB;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class DownLoadListActivityTest extends AppHost {

    /**
     * Runs after every test so the download service started through openDownloads does not carry
     * into the next one.
     */
    @After
    public void stopService() {
        DownLoadBookActivityTest.stopDownloads();
    }

    /**
     * Goes to the Me page, taps the download button and returns the screen that opens.
     */
    private static DownLoadListActivity openMyDownloads(MainActivity main) {
        click(main.findViewById(R.id.main_btn3));
        click(main.findViewById(R.id.fragment_me_btn_dowload));
        DownLoadListActivity list = next(main, DownLoadListActivity.class);
        row(list, 0);
        return list;
    }

    @Test
    public void guestListsPlaysAndDeletesDownloadsOfAScannedBook() {
        MainActivity main = start(MainActivity.class, new Intent());
        DownLoadListActivity empty = openMyDownloads(main);
        assertEquals("没有本地下载", toast());
        // The first opening shows no rows, only the toast.
        assertEquals(0, count(empty.getWindow().getDecorView(), R.id.recyclerView));

        // a guest downloads two chapters of a book reached by a scan: kept under -1
        DownLoadBookActivity down = openDownloads(new Intent().putExtra("book_id", 2).putExtra("isSao", true));
        // Tapping the action on rows 0 and 1 starts two downloads; the wait below lasts until both
        // records exist for -1 and book 2.
        row(down, 0).findViewById(R.id.adapter_chapter_donw_action).performClick();
        row(down, 1).findViewById(R.id.adapter_chapter_donw_action).performClick();
        // The query is keyed by the string -1 and the book id, the same pair that the later checks
        // and the local path use.
        waitFor(() -> ChapterDB.getInstanse().getChapters("-1", 2).size() == 2);

        DownLoadListActivity books = openMyDownloads(main);
        // Both chapters belong to one book, so the downloads list has a single row.
        assertEquals(1, count(books.getWindow().getDecorView(), R.id.recyclerView));
        assertEquals("红楼梦", text(row(books, 0), R.id.adapter_main_new_book_name));
        click(row(books, 0).findViewById(R.id.adapter_main_new_book_layout));
        ChapterListActivity chapters = next(books, ChapterListActivity.class);
        assertEquals(2, count(chapters.getWindow().getDecorView(), R.id.recyclerView));
        assertEquals("第2章", text(row(chapters, 1), R.id.adapter_chapter_name));

        // chapter 1 plays from the local file; later chapters need login
        String local = DownLoadService.SDCARD + ".download/-1/2/";
        click(row(chapters, 0).findViewById(R.id.adapter_chapter_layout));
        next(chapters, PlayerActivity.class);
        // A url starting with the local folder shows the player took the downloaded file.
        assertTrue(StarrySky.with().getNowPlayingSongInfo().getSongUrl().startsWith(local));
        click(row(chapters, 1).findViewById(R.id.adapter_chapter_layout));
        assertEquals("请先登录", toast());
        // No activity is queued after the refused tap, so the player did not open for chapter 2.
        assertNull(shadowOf(chapters).getNextStartedActivity());

        // delete asks first: cancel keeps file and row, yes removes both
        File second = new File(ChapterDB.getInstanse().getChapters("-1", 2).get(1).getLocalFilePath());
        // The negative button runs first; if yes went first, the row would already be gone when
        // cancel is tried.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            click(row(chapters, 1).findViewById(R.id.adapter_main_new_book_del));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("确定要删除吗？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            click(dialog.getButton(button));
            row(chapters, 0);
            // After cancel the file still exists and two rows remain; after yes the file is gone
            // and one row is left.
            assertEquals(button == DialogInterface.BUTTON_NEGATIVE, second.exists());
            assertEquals(button == DialogInterface.BUTTON_NEGATIVE ? 2 : 1, count(chapters.getWindow().getDecorView(), R.id.recyclerView));
        }
        // The DB record goes as well, leaving only chapter 1 stored for -1 and book 2.
        assertEquals(1, ChapterDB.getInstanse().getChapters("-1", 2).size());
    }
}
