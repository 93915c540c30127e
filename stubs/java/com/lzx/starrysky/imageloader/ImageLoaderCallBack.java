/* Stand-in for the StarrySky player library's ImageLoaderCallBack (com.lzx.starrysky), written from this app's callers. */
package com.lzx.starrysky.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface ImageLoaderCallBack {
    void onBitmapLoaded(Bitmap bitmap);

    void onBitmapFailed(Drawable errorDrawable);
}
