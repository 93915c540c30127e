/* Stand-in for the StarrySky player library's ImageLoaderStrategy (com.lzx.starrysky), written from this app's callers. */
package com.lzx.starrysky.imageloader;

import android.content.Context;

public interface ImageLoaderStrategy {
    void loadImage(Context context, String url, ImageLoaderCallBack callBack);
}
