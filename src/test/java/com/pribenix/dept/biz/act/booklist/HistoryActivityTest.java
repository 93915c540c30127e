/*
 * Checks listening history for reader1. Eleven earlier books are posted through MainActivity, and
 * a played chapter reports at ten-second steps. The history screen must then list the most recent
 * book first, in pages of ten. Reports are counted from log lines under the tag 收听记录, so every
 * count assertion rests on that logging.
 */
package com.pribenix.dept.biz.act.booklist;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.starrysky.StarrySky;
import com.pribenix.dept.AppHost;
import com.pribenix.dept.R;
import com.pribenix.dept.biz.act.mian.MainActivity;
import com.pribenix.dept.biz.act.player.PlayerActivityTest;
import com.pribenix.dept.biz.bean.BookInfoBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class HistoryActivityTest extends AppHost {

    /**
     * Counts the lines logged with that tag in this test, one per report.
     */
    private static int reports() {
        return ShadowLog.getLogsForTag("收听记录").size();
    }

    @Test
    public void playingReportsEveryTenSecondsAndHistoryListsBooksPaged() {
        MainActivity main = PlayerActivityTest.launch();
        login("reader1", "123456");
        // eleven books heard earlier
        for (int bookId = 4; bookId <= 14; bookId++) {
            // Books 4 to 14 each get chapter id bookId*100+1, for example 401 for book 4 and 1401
            // for book 14.
            main.requestAddBookHistory(bookId, bookId * 100 + 1, 1, "0.000");
        }
        waitFor(() -> reports() == 11);

        PlayerActivityTest.openChapter(3, 0); // 骆驼祥子
        waitFor(() -> StarrySky.with().isPlaying());
        PlayerActivityTest.idle(25); // reported at 0, 10 and 20 s
        waitFor(() -> reports() == 14);
        PlayerActivityTest.idle(4);
        // Four more seconds, 29 in all, stay short of a report at 30 s, so the count holds at 14.
        assertEquals(14, reports());

        click(main.findViewById(R.id.main_btn3));
        click(main.findViewById(R.id.fragment_me_btn_lishi));
        HistoryActivity history = next(main, HistoryActivity.class);
        assertEquals("收听历史", text(history.getWindow().getDecorView(), R.id.title_tv_text));
        RecyclerView list = history.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitFor(() -> adapter.getData().size() == 10);
        assertEquals("骆驼祥子", ((BookInfoBean) adapter.getData().get(0)).getBookName());
        // Eleven earlier books plus the one just played make twelve: ten on the first page and two
        // after the retry.
        loadMoreFailsThenRetries(list, 10, 12);
    }
}
