/*
 * Builds a small floating player widget: it inflates its layout, starts a frame animation and a
 * slow endless rotation of the cover image, and on a timer reloads the cover from
 * BaseActivity.bookInfo. Clicking it opens PlayerActivity with the book, chapter list and position
 * held in BaseActivity. The timer task is removed when the view leaves the window.
 */
package com.pribenix.dept.biz.service;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lzx.starrysky.utils.TimerTaskManager;
import com.yatoooon.screenadaptation.ScreenAdapterTools;
import com.pribenix.dept.R;
import com.pribenix.dept.base.BaseActivity;
import com.pribenix.dept.biz.act.player.PlayerActivity;
import com.pribenix.dept.biz.bean.ChapterBean;
import com.pribenix.dept.utils.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

public class FloatView extends LinearLayout implements View.OnClickListener {
    private ImageView iv_image;
    private ImageView iv_start;
    private ImageView iv_end;
    private ImageView iv_anim;
    private TimerTaskManager mTimerTask;

    public FloatView(Context context) {
        this(context, null);
    }

    public FloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.float_view, this);

        ScreenAdapterTools.getInstance().loadView(this);//设置此view以及内部所有view全方向自适应
        mTimerTask = new TimerTaskManager();
        initView();
    }

    private void initView() {

        iv_image = findViewById(R.id.float_view_image);
        iv_start = findViewById(R.id.float_view_start);
        iv_end = findViewById(R.id.float_view_end);

        iv_anim = findViewById(R.id.float_view_anim);
        // The background of float_view_anim must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_anim.getBackground();
        animationDrawable.start();
        iv_image.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        //创建一个RotateAnimation类的对象，来模拟一个围绕中心点旋转360度的动画
        //顺时针旋转360度，并指定了旋转中心，旋转参照对象：相对于自身
        RotateAnimation mRotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Linear timing keeps the speed constant: one full 360 degree turn every 10000 ms,
        // repeated without end.
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        //设置动画执行的时间
        mRotateAnimation.setDuration(10000);
        //设置旋转重复的次数
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        //对角度进行定格
        mRotateAnimation.setFillAfter(true);
        //动画开始的时间，如果设置了7000，那么就是动画在第7秒第时候开始
        mRotateAnimation.setStartOffset(10);
        //执行动画
        iv_image.setAnimation(mRotateAnimation);

        setOnClickListener(this);

        mTimerTask.startToUpdateProgress();
        // Each run reloads the current book's cover into the round image; while bookInfo is null
        // the image is left as it is.
        mTimerTask.setUpdateProgressTask(new Runnable() {
            @Override
            public void run() {
                if (BaseActivity.bookInfo != null) {
                    ImageLoadUtil.displayCircleImage(BaseActivity.bookInfo.getCover(), iv_image);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both bookInfo and datas must be set, or the click does nothing. The chapters are copied
        // into a new list, so PlayerActivity gets its own list instead of BaseActivity.datas
        // itself.
        if (BaseActivity.bookInfo != null && BaseActivity.datas != null) {
            List<ChapterBean> list = new ArrayList<>();
            for (ChapterBean chapterBean : BaseActivity.datas) {
                list.add(chapterBean);
            }
            PlayerActivity.newInstance(BaseActivity.bookInfo, list, BaseActivity.position, true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the cover refresh so the task no longer updates this detached view.
        mTimerTask.removeUpdateProgressTask();
    }
}
