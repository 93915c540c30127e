/*
 * Static helpers that load an image from a URL or a resource ID into an ImageView with Glide. Each
 * call starts a request tied to the view's context and applies its own RequestOptions: no memory
 * cache, rounded corners with a fixed 300x300 size, or a circle crop. The String and int overloads
 * of the rounded and circle helpers differ only in the source they load.
 */
package com.pribenix.dept.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoadUtil {

    private static ImageLoadUtil instance = null;

    public static void displayImage(String url, ImageView view) {
        // Skipping the memory cache means each call decodes again from Glide's disk cache or the
        // network and does not reuse a bitmap already in memory.
        Glide.with(view.getContext()).load(url).apply(new RequestOptions()
                        .skipMemoryCache(true)).into(view);
    }

    /**
     * 加载圆角图片
     * @param url 图片地址
     * @param view 目标控件
     */
    public static void displayRoundedImage(String url, ImageView view) {

        // RoundedCorners takes a radius in pixels. override(300, 300) fixes the decoded size, so
        // the corner radius is applied to the 300x300 bitmap, not to the view's actual size.
        RequestOptions requestOptions = RequestOptions
                //圆角度数
                .bitmapTransform(new RoundedCorners(20))
                //输出宽高
                .override(300, 300);
        //使用Glide加载图片
        Glide.with(view.getContext())
                .load(url)
                .apply(requestOptions)
                .into(view);


    }

    /**
     * 加载圆角图片
     * @param res 图片
     * @param view 目标控件
     */
    public static void displayRoundedImage(int res, ImageView view) {
        //圆角度数
        RequestOptions requestOptions = RequestOptions
                .bitmapTransform(new RoundedCorners(20))
                //输出宽高
                .override(300, 300);
        //使用Glide加载图片
        Glide.with(view.getContext())
                .load(res)
                .apply(requestOptions)
                .into(view);
    }

    /**
     * 加载圆形图片
     * @param resId 图片资源
     * @param iv 目标控件
     */
    public static void displayCircleImage(int resId, ImageView iv) {
        // CircleCrop center-crops to a square and masks it to a circle, so non-square images lose
        // their edges.
        RequestOptions requestOptions = RequestOptions
                .bitmapTransform(new CircleCrop());
        //使用Glide加载图片
        Glide.with(iv.getContext())
                .load(resId)
                .apply(requestOptions)
                .into(iv);
    }

    /**
     * 加载圆形图片
     * @param url 图片地址
     * @param iv 目标控件
     */
    public static void displayCircleImage(String url, ImageView iv) {
        // Same circle transform as the resource overload, applied to an image loaded from a URL.
        RequestOptions requestOptions = RequestOptions
                .bitmapTransform(new CircleCrop());
        //使用Glide加载图片
        Glide.with(iv.getContext())
                .load(url)
                .apply(requestOptions)
                .into(iv);
    }


    public static Bitmap displayBitmap(Activity context, String imageAdressStr){

        return null;

    }

}
