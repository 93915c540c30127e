/* Stand-in for the StarrySky player library (com.lzx.starrysky), written from this app's callers. */
package com.lzx.starrysky;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.text.TextUtils;

import com.lzx.starrysky.control.OnPlayerEventListener;
import com.lzx.starrysky.imageloader.ImageLoaderCallBack;
import com.lzx.starrysky.imageloader.ImageLoaderStrategy;
import com.lzx.starrysky.provider.SongInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A play list over one android.media.MediaPlayer at a time, with listeners and a notification
 * (previous / play-pause / next broadcasts). All calls are expected on the main thread.
 */
public class StarrySky {
    public static final int STATE_NONE = 0;
    public static final int STATE_STOPPED = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_BUFFERING = 6;
    public static final int STATE_ERROR = 7;

    private static final String CHANNEL_ID = "starrysky";
    private static final int NOTIFICATION_ID = 0x5171;

    private static StarrySky instance;

    private final Context context;
    private final ImageLoaderStrategy imageLoader;
    private final List<SongInfo> playList = new ArrayList<>();
    private final List<OnPlayerEventListener> listeners = new ArrayList<>();
    private MediaPlayer player;
    private boolean prepared;
    private int bufferedPercent;
    private SongInfo nowPlaying;
    private int state = STATE_NONE;
    private float speed = 1f;
    private Bitmap cover;
    private int coverRequest;
    private boolean notificationShown;

    private StarrySky(Context context, ImageLoaderStrategy imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;
    }

    public static void init(Application app, ImageLoaderStrategy imageLoader) {
        instance = new StarrySky(app, imageLoader);
    }

    public static StarrySky with() {
        return instance;
    }

    /** Replaces the play list with a copy of songInfos and plays the song at index. */
    public void playMusic(List<SongInfo> songInfos, int index) {
        List<SongInfo> copy = new ArrayList<>(songInfos);
        playList.clear();
        playList.addAll(copy);
        play(playList.get(index));
    }

    /** Resumes, or starts the current song again after a stop or an error. */
    public void playMusic() {
        if (player != null && prepared) {
            if (state != STATE_PLAYING) {
                start();
            }
        } else if (player != null) {
            if (state == STATE_PAUSED) { // paused while preparing: start once prepared
                state = STATE_BUFFERING;
                updateNotification();
                dispatch(l -> l.onBuffering());
            }
        } else if (nowPlaying != null) {
            play(nowPlaying);
        }
    }

    public void pauseMusic() {
        if (state == STATE_PLAYING) {
            player.pause();
        } else if (state != STATE_BUFFERING) {
            return;
        }
        state = STATE_PAUSED;
        updateNotification();
        dispatch(l -> l.onPlayerPause());
    }

    public void stopMusic() {
        if (player == null) {
            return;
        }
        releasePlayer();
        state = STATE_STOPPED;
        cancelNotification();
        dispatch(l -> l.onPlayerStop());
    }

    public void seekTo(long positionMs) {
        if (player == null || !prepared) {
            return;
        }
        player.seekTo((int) Math.max(0, Math.min(positionMs, getDuration())));
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        if (state == STATE_PLAYING) {
            applySpeed();
        }
    }

    /** The live play list. */
    public List<SongInfo> getPlayList() {
        return playList;
    }

    public SongInfo getNowPlayingSongInfo() {
        return nowPlaying;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public int getState() {
        return state;
    }

    public long getPlayingPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    public long getBufferedPosition() {
        return getDuration() * bufferedPercent / 100;
    }

    public long getDuration() {
        return player != null && prepared ? Math.max(0, player.getDuration()) : 0;
    }

    public void addPlayerEventListener(OnPlayerEventListener listener) {
        listeners.add(listener);
    }

    public void removePlayerEventListener(OnPlayerEventListener listener) {
        listeners.remove(listener);
    }

    private void play(final SongInfo song) {
        releasePlayer();
        boolean switched = nowPlaying == null
                || !TextUtils.equals(nowPlaying.getSongId(), song.getSongId())
                || !TextUtils.equals(nowPlaying.getSongUrl(), song.getSongUrl());
        nowPlaying = song;
        bufferedPercent = 0;
        state = STATE_BUFFERING;
        if (switched) {
            cover = null;
        }
        updateNotification();
        if (switched) {
            loadCover(song);
            dispatch(l -> l.onMusicSwitch(song));
        }
        dispatch(l -> l.onBuffering());

        // Playback here runs on a plain android.media.MediaPlayer created in the app process,
        // unlike StarrySky, whose default playback goes through ExoPlayer.
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                String url = song.getSongUrl();
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    bufferedPercent = 100; // a local file is all there
                }
                if (state == STATE_BUFFERING) {
                    start();
                }
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                bufferedPercent = percent;
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                state = STATE_STOPPED;
                updateNotification();
                dispatch(l -> l.onPlayCompletion(song));
                if (player == mp && state == STATE_STOPPED) { // nothing goes on: stopped at the end, as the library reports
                    dispatch(l -> l.onPlayerStop());
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                fail(what, "MediaPlayer error " + what + ", extra " + extra);
                return true;
            }
        });
        try {
            player.setDataSource(song.getSongUrl());
            player.prepareAsync();
        } catch (IOException e) {
            fail(-1, "Cannot open " + song.getSongUrl() + ": " + e.getMessage());
        }
    }

    private void start() {
        player.start();
        state = STATE_PLAYING;
        applySpeed();
        updateNotification();
        dispatch(l -> l.onPlayerStart());
    }

    private void applySpeed() {
        if (Build.VERSION.SDK_INT >= 23) {
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    private void fail(final int code, final String msg) {
        releasePlayer();
        state = STATE_ERROR;
        cancelNotification();
        dispatch(l -> l.onError(code, msg));
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    private interface Event {
        void send(OnPlayerEventListener listener);
    }

    private void dispatch(Event event) {
        for (OnPlayerEventListener listener : new ArrayList<>(listeners)) {
            event.send(listener);
        }
    }

    private void loadCover(SongInfo song) {
        final int request = ++coverRequest;
        imageLoader.loadImage(context, song.getSongCover(), new ImageLoaderCallBack() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (request != coverRequest) {
                    return; // another song by now
                }
                cover = bitmap;
                if (notificationShown) {
                    updateNotification();
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                // keep the notification without a cover
            }
        });
    }

    private void updateNotification() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "播放控制", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        int appIcon = context.getApplicationInfo().icon;
        boolean playing = state == STATE_PLAYING || state == STATE_BUFFERING;
        builder.setSmallIcon(appIcon != 0 ? appIcon : android.R.drawable.ic_media_play)
                .setContentTitle(nowPlaying.getSongName())
                .setContentText(nowPlaying.getArtist())
                .setLargeIcon(cover)
                .setOngoing(true)
                .addAction(android.R.drawable.ic_media_previous, "上一首", broadcast("ACTION_PRE"))
                .addAction(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                        playing ? "暂停" : "播放", broadcast("ACTION_PLAY_OR_PAUSE"))
                .addAction(android.R.drawable.ic_media_next, "下一首", broadcast("ACTION_NEXT"));
        manager.notify(NOTIFICATION_ID, builder.build());
        notificationShown = true;
    }

    private PendingIntent broadcast(String action) {
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private void cancelNotification() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(NOTIFICATION_ID);
        notificationShown = false;
    }
}
