/*
 * Binds ChapterBean rows, showing rank, name, duration and size, and colours the name blue only on
 * the row whose position equals curr. A tap on a row is passed to the registered
 * onAdapterItemClick with that row's position at the time of the tap.
 */
package com.pribenix.dept.biz.act.bookinfo;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yatoooon.screenadaptation.ScreenAdapterTools;
import com.pribenix.dept.R;
import com.pribenix.dept.biz.bean.ChapterBean;
import com.pribenix.dept.utils.DateUtil;

import java.util.List;

/**
 * 章节列表，当前播放的章节高亮
 */
public class ChapterAdapter extends BaseQuickAdapter<ChapterBean, BaseViewHolder> {
    /**
     * -1 matches no position, so no row is highlighted.
     */
    private int curr = -1;
    private onAdapterItemClick onAdapterItemClick;

    public ChapterAdapter(List<ChapterBean> data) {
        super(R.layout.adapter_chapter);
        setNewData(data);
    }

    public void setCurr(int curr) {
        this.curr = curr;
        // A full refresh is needed because both the old and the new highlighted rows must be
        // redrawn.
        notifyDataSetChanged();
    }

    public void setOnAdapterItemClick(onAdapterItemClick onAdapterItemClick) {
        this.onAdapterItemClick = onAdapterItemClick;
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // Each row is scaled for the screen once, when its holder is created, rather than on every
        // bind.
        ScreenAdapterTools.getInstance().loadView(view);
        return super.createBaseViewHolder(view);
    }

    @Override
    protected void convert(final BaseViewHolder helper, ChapterBean item) {
        TextView tv_unit = helper.getView(R.id.adapter_chapter_unit);
        TextView tv_name = helper.getView(R.id.adapter_chapter_name);
        TextView tv_time = helper.getView(R.id.adapter_chapter_time);
        TextView tv_size = helper.getView(R.id.adapter_chapter_size);
        tv_unit.setText(String.valueOf(item.getRank()));
        tv_name.setText(item.getName());
        tv_name.setTextColor(Color.parseColor(helper.getLayoutPosition() == curr ? "#007aff" : "#111111"));
        // The duration is scaled by 1000 before formatting, so a value of 90 is passed on as
        // 90000.
        tv_time.setText(DateUtil.stringForTime(item.getAudioDuration() * 1000));
        // utilcode turns the byte count into a readable size with a unit.
        tv_size.setText(ConvertUtils.byte2FitMemorySize(item.getAudioVolume()));
        helper.getView(R.id.adapter_chapter_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAdapterItemClick != null) {
                    // The position is read when the tap happens, not when the row was bound, so it
                    // stays right after rows move.
                    onAdapterItemClick.onClicked(helper.getLayoutPosition());
                }
            }
        });
    }

    /**
     * Callback that the owning screen sets to handle a row tap.
     */
    public interface onAdapterItemClick {
        void onClicked(int position);
    }
}
