/*
 * Formats times for display: Unix-second timestamps become date strings, millisecond durations
 * become m:ss or h:mm:ss text, and past timestamps become relative Chinese phrases such as minutes
 * or days ago. Two methods read an audio file's length by preparing a MediaPlayer synchronously
 * and then releasing it. Each call creates its own SimpleDateFormat or Formatter, so no formatter
 * is shared between threads.
 */
package com.pribenix.dept.utils;

import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

/**
 * <pre>
 *     desc  : utils about date
 * </pre>
 */
public class DateUtil {

    /**
     * 日期转换
     *
     * @param type 日期格式
     * @param s 以秒为单位的时间戳
     * @return 格式化后的日期，无效输入时返回空串
     */
    public static String getStrTime(String type, String s) {
        // The literal string "null" is treated like empty input. Other non-numeric text makes
        // Long.valueOf throw NumberFormatException.
        if (!TextUtils.isEmpty(s) && !TextUtils.equals(s, "null")) {
            SimpleDateFormat sdf = new SimpleDateFormat(type);
            // Seconds are scaled to milliseconds, e.g. "1700000000" becomes 1700000000000L before
            // formatting.
            return sdf.format(new Date(Long.valueOf(s) * 1000));
        } else {
            return "";
        }
    }


    /**
     * 时间戳转换成时间
     *
     * @param timeStamp 以毫秒为单位的时间戳
     * @return 格式化后的时间
     */
    public static String getTestTime(long timeStamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(timeStamp));
    }

    public static String getMyTime(long totalTime){
       // The long is narrowed to int, so stringForTime sees the low 32 bits of the value.
       return  stringForTime((int) totalTime);

    }

    // 格式化时间,将毫秒转换为分:秒格式
    public static String stringForTime(int timeMs) {
        // Zero, negative values and anything of a full day or more all display as "00:00".
        if (timeMs <= 0 || timeMs >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }

        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        // Hours are not wrapped at 24 because of the range check above. Example: 3725000 ms is
        // 3725 s, which gives 1 h 2 min 5 s.
        int hours = totalSeconds / 3600;

        StringBuilder stringBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(stringBuilder, Locale.getDefault());
        if (hours > 0) {
            // Hours have no padding, so the example gives "1:02:05". Under one hour, 65000 ms
            // gives "01:05".
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        }

        else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }


    /**
     * 获取录音时长
     * @param URL 文件地址
     * @return 返回时长
     */
    public static String getVoicetime(String URL){
        int i = 0;
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(URL);
            // prepare() blocks until the source is read. If it fails, the error is only printed
            // and execution continues to getDuration.
            mediaPlayer.prepare();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer player) {
                String s = player.getDuration() / 1000 + "";

            }
        });

        try {
            // Duration is in milliseconds and becomes 0 if the file's length is unknown.
            i = mediaPlayer.getDuration();

            mediaPlayer.stop();
        } finally {
            // 未能准备好时getDuration/stop会抛出异常，也要释放播放器
            mediaPlayer.release();
        }

        // Example: 65000 ms from the player is returned as "01:05".
        return  getMyTime(i);
    }


    /**
     * 获取录音时长
     * @param URL 文件地址
     * @return 返回时长 以秒为单位
     */
    public static int getSecondtime(String URL){
        int i = 0;
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(URL);
            mediaPlayer.prepare();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer player) {
                String s = player.getDuration() / 1000 + "";

            }
        });

        try {
            i = mediaPlayer.getDuration();

            mediaPlayer.stop();
        } finally {
            // 未能准备好时getDuration/stop会抛出异常，也要释放播放器
            mediaPlayer.release();
        }

        // Integer division rounds down, so 65900 ms gives 65.
        return  i/1000;
    }

    /**
     * yyyy-MM-dd
     *
     * @return 当前日期
     */
    public static String getNowData() {
        Date nowDate = Calendar.getInstance().getTime();

        String dataformat = "yyyy-MM-dd";

        SimpleDateFormat sdf = new SimpleDateFormat(dataformat);

        return sdf.format(nowDate);
    }


    public static String getAlongTime(String inttime){

        String time=null;
        // The input is in seconds and must parse as a long, or parseLong throws
        // NumberFormatException.
        long starttem=Long.parseLong(inttime)*1000L;
        long nowtem=System.currentTimeMillis();
        // A future timestamp gives a negative difference, so every branch below fails and the
        // result is "刚刚".
        long cha=(nowtem-starttem)/1000L;
        long fen=cha/60L;
        long shi=fen/60L;
        long day=shi/24L;
        int mounth=(int)(day/30L);
        int week=(int)(day/7L);
        int thisDay=(int)(day);
        int thisHour=(int)shi;
        int thisFen=(int)fen;
        int thisSec=(int)cha;
        // Branches run from the largest unit down, so only the first unit reaching 1 is used.
        // Example: 5400 s gives fen 90 and shi 1, which produces "1小时前". From 30 days on, the text
        // is fixed and shows no count.
        if(mounth>=1){
           time="一个月前";
        }
        else if(week>=1){
            time=week+"周前";
        }
        else if(thisDay>=1){
            time=thisDay+"天前";
        }
        else if(thisHour>=1){
            time=thisHour+"小时前";
        }
        else if(thisFen>=1){
            time=thisFen+"分钟前";
        }
        else if(thisSec>=1){
            time=thisSec+"秒前";
        }
        else {
            time="刚刚";
        }

        return  time;
    }


}
