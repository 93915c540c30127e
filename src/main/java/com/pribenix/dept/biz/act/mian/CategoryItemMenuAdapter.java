/*
 * Menu adapter for category groups that highlights one row, tracked by tagPosition, and reports
 * selection changes to a listener. A tap on another row, or a call to setPosition, updates
 * tagPosition, redraws all rows and passes the chosen position and item to the listener. A tap on
 * the row already selected does nothing.
 */
package com.pribenix.dept.biz.act.mian;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yatoooon.screenadaptation.ScreenAdapterTools;
import com.pribenix.dept.R;
import com.pribenix.dept.biz.bean.CategoryBean;

import java.util.List;

public class CategoryItemMenuAdapter extends BaseQuickAdapter<CategoryBean, BaseViewHolder> {
    private CategoryItemMenuListener listener;
    /**
     * Index of the highlighted row; it starts at 0, so the first group is highlighted on first
     * load.
     */
    private int tagPosition = 0;

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        ScreenAdapterTools.getInstance().loadView(view);
        return super.createBaseViewHolder(view);
    }

    /**
     * Unlike a tap, this fires the listener even when the position is already selected, which lets
     * a refresh re-select row 0 and reload its content.
     */
    public void setPosition(int _position) {
        tagPosition = _position;
        notifyDataSetChanged();
        if (listener != null)
            listener.onClickItemListener(_position, this.getItem(_position));
    }

    public int getPosition() {
        return tagPosition;
    }

    public CategoryItemMenuAdapter(List<CategoryBean> data, CategoryItemMenuListener _listener) {
        super(R.layout.adapter_category_item_menu);
        this.listener = _listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryBean item) {
        // Read at bind time; notifyDataSetChanged rebinds every row, so each click handler gets a
        // current position after every change.
        final int position = helper.getLayoutPosition();
        TextView _text = helper.getView(R.id.adapter_category_menu_text);
        View _line = helper.getView(R.id.adapter_category_menu_line);
        _text.setText(item.getName());
        // The selected row gets dark text and a visible underline; the others get grey text, and
        // their line is removed from the layout.
        if (tagPosition == position) {
            _text.setTextColor(Color.parseColor("#111111"));
            _line.setVisibility(View.VISIBLE);
        } else {
            _text.setTextColor(Color.parseColor("#999999"));
            _line.setVisibility(View.GONE);
        }
        helper.getView(R.id.adapter_category_menu_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignoring repeat taps on the selected row keeps the listener from rebuilding the
                // same content.
                if (tagPosition == position)
                    return;
                tagPosition = position;
                notifyDataSetChanged();
                listener.onClickItemListener(position, getItem(position));
            }
        });
    }

    public interface CategoryItemMenuListener {
        void onClickItemListener(int _position, CategoryBean data);
    }

}
