/*
 * Lists departments with single selection. Each row shows the name, a mark image only on the
 * selected row, and a divider on every row but the last. Clicking a row records its position in
 * tagPosition, rebinds all rows and notifies the OnClicked listener. Callers read the choice with
 * getTagPosition or set it with setTagPosition, which also redraws.
 */
package com.pribenix.dept.biz.act.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yatoooon.screenadaptation.ScreenAdapterTools;
import com.pribenix.dept.R;
import com.pribenix.dept.biz.bean.DeptBean;

import java.util.List;

public class DeptAdapter extends BaseQuickAdapter<DeptBean, BaseViewHolder>{

    /**
     * Selected row position. -1 means nothing is selected, since no row has that position.
     */
    private int tagPosition = -1;

    private OnClicked onClicked;

    public DeptAdapter(List<DeptBean> list) {
        super(R.layout.adapter_dialog_dept);
        setNewData(list);
        tagPosition = -1;
    }

    public void setOnClicked(OnClicked onClicked) {
        this.onClicked = onClicked;
    }

    public int getTagPosition() {
        return tagPosition;
    }

    public void setTagPosition(int tagPosition) {
        this.tagPosition = tagPosition;
        notifyDataSetChanged();
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // Each freshly inflated row view is handed to ScreenAdapterTools before the holder wraps
        // it.
        ScreenAdapterTools.getInstance().loadView(view);
        return super.createBaseViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeptBean item) {
        // The position is captured at bind time and used later by the click handler below.
        final int position = helper.getLayoutPosition();
        TextView tv_name = helper.getView(R.id.adapter_dilaog_dept_name);
        ImageView iv_image = helper.getView(R.id.adapter_dilaog_dept_image);
        View line = helper.getView(R.id.adapter_dilaog_dept_line);

        tv_name.setText(item.getDeptName());

        helper.getView(R.id.adapter_dilaog_dept_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection changes only when a listener is set; without one, a click does
                // nothing.
                if (onClicked != null) {
                    tagPosition = position;
                    // Rebinding every row moves the mark image off the old row and onto the new
                    // one.
                    notifyDataSetChanged();
                    onClicked.onClicked();
                }
            }
        });

        if (position == tagPosition) {
            iv_image.setVisibility(View.VISIBLE);
        } else {
            iv_image.setVisibility(View.GONE);
        }
        // The last row hides its divider; with 3 items, position 2 has none.
        if (position == getData().size() - 1) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
    }

    public interface OnClicked {
        public void onClicked();
    }

}
