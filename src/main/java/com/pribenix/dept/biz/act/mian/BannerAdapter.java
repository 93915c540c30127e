/*
 * Page holder for the convenient banner that shows one BannerBean as a rounded image; initView
 * looks up the image view once, and updateUI loads the bean's slideshow image into it.
 */
package com.pribenix.dept.biz.act.mian;

import android.view.View;
import android.widget.ImageView;

import com.pribenix.dept.R;
import com.pribenix.dept.biz.bean.BannerBean;
import com.pribenix.dept.utils.ImageLoadUtil;
import com.pribenix.dept.widget.convenientbanner.holder.Holder;

public class BannerAdapter extends Holder<BannerBean> {

    private ImageView iv_image;

    public BannerAdapter(View view) {
        super(view);
    }

    @Override
    protected void initView(View itemView) {
        iv_image = itemView.findViewById(R.id.adapter_main_banner_image);
    }

    @Override
    public void updateUI(BannerBean data) {
        // 数据绑定
        ImageLoadUtil.displayRoundedImage(data.getSlideshow(), iv_image);
    }
}
