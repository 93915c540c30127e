/* Stand-in for the StarrySky player library's OnPlayerEventListener (com.lzx.starrysky), written from this app's callers. */
package com.lzx.starrysky.control;

import com.lzx.starrysky.provider.SongInfo;

public interface OnPlayerEventListener {
    void onPlayerStart();

    void onPlayerPause();

    void onPlayerStop();

    void onBuffering();

    void onError(int errorCode, String errorMsg);

    void onMusicSwitch(SongInfo songInfo);

    void onPlayCompletion(SongInfo songInfo);
}
