/*
 * Adapts StarrySky's image-loading strategy to Glide. Each loadImage call decodes the URL as a
 * Bitmap into a one-off CustomTarget, which forwards success or failure to the given callback.
 * Glide.with(context) ties the request to that context's lifecycle.
 */
package com.pribenix.dept.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lzx.starrysky.imageloader.ImageLoaderCallBack;
import com.lzx.starrysky.imageloader.ImageLoaderStrategy;

public class GlideLoader  implements ImageLoaderStrategy {

    @Override
    public void loadImage(Context context, String url , final ImageLoaderCallBack callBack) {
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The bitmap is handed straight to the callback, and the target keeps no
                        // reference to it.
                        callBack.onBitmapLoaded(resource);

                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // After the base class handles the failure, the error drawable (possibly
                        // null) is passed on to the callback.
                        super.onLoadFailed(errorDrawable);
                        callBack.onBitmapFailed(errorDrawable);

                    }
                });
    }
}
