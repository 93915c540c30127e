/*
 * Feedback form with two text fields. onCommit checks them in order and shows a toast for the
 * first empty one; when both are filled, it shows a confirmation toast and closes the screen.
 */
package com.pribenix.dept.biz.act.mian;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pribenix.dept.R;
import com.pribenix.dept.base.BaseActivity;

public class FeedBackActivity extends BaseActivity {

    @BindView(R.id.et_feedback)
    EditText mEtFeedback;
    @BindView(R.id.et_qq)
    EditText mEtqq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        ButterKnife.bind(this);
        // The default toast maker is shared, so centring it here affects every later ToastUtils
        // toast, not only this screen's.
        ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0);
        setTitleText("意见反馈");
    }


    /**
     * Has the shape of an android:onClick handler; trim makes whitespace-only input count as
     * empty, and the feedback field is checked before the second field.
     */
    public void onCommit(View view) {
        if (ObjectUtils.isEmpty(mEtFeedback.getText().toString().trim())) {
            ToastUtils.showShort("请输入意见");
        } else if (ObjectUtils.isEmpty(mEtqq.getText().toString().trim())) {
            ToastUtils.showShort("请输入QQ号码");
        } else {
            ToastUtils.showLong("已收到您提出的宝贵意见");
            finish();
        }
    }
}
