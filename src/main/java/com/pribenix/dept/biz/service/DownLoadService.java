/*
 * Runs a started Android service that downloads chapter audio on request. It registers with
 * EventBus when created; each posted ChapterBean is checked against an in-memory list of requests,
 * downloaded into a per-user, per-book folder, and its progress, completion or failure is posted
 * back as a DownloadBean. After a finished download the book details are fetched and stored with
 * the chapter in BookDB. A background thread flips the send flag to throttle progress events.
 */
package com.pribenix.dept.biz.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.lzx.starrysky.utils.MD5;
import com.pribenix.dept.biz.bean.BaseCallback;
import com.pribenix.dept.biz.bean.BookInfoBean;
import com.pribenix.dept.biz.bean.ChapterBean;
import com.pribenix.dept.biz.bean.DownloadBean;
import com.pribenix.dept.db.BookDB;
import com.pribenix.dept.http.AppUrl;
import com.pribenix.dept.http.OkHttpUtils;
import com.pribenix.dept.http.callback.FileCallback;
import com.pribenix.dept.http.callback.StringCallback;
import com.pribenix.dept.http.request.OkHttpRequest;
import com.pribenix.dept.sp.SPMyUtils;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownLoadService extends Service {
    private MyThread myThread;
    /**
     * Chapters requested during this service's lifetime; entries leave only when a download fails,
     * so a finished chapter stays here and keeps blocking repeat requests until the service is
     * recreated.
     */
    private List<ChapterBean> list = new ArrayList<>();
    public static String SDCARD = Environment.getExternalStorageDirectory() + "/Android/data/com.pribenix.dept/";
    public static String SDCARD2 = Environment.getExternalStorageDirectory() + "/Android/data/com.pribenix.dept/.ls/";
    /**
     * Gate for progress events, toggled by MyThread: false for about 700 ms, then true for about
     * 20 ms, so inProgress posts in short bursts instead of on every callback.
     */
    private boolean send = true;
    private boolean isRun = true;

    @Override
    public IBinder onBind(Intent intent) {
        Log.e("播放服务：", "onBind");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("播放服务：", "onCreate");
        // Registration must happen before a ChapterBean is posted or this service never receives
        // it; onDestroy undoes it.
        EventBus.getDefault().register(this);
        myThread = new MyThread();
        myThread.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("播放服务：", "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownLoadEvent(final ChapterBean bean) {
        // Drops the request when a listed chapter with the same chapter id belongs to the
        // logged-in user or has user id -1; the book id is not compared here. The user id goes
        // through Integer.parseInt, which throws NumberFormatException if it is not numeric.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getChapterid() == bean.getChapterid()) {
                if (Integer.parseInt(SPMyUtils.getMessage().getUserId()) == list.get(i).getUserid()) {
                    return;
                } else if (-1 == list.get(i).getUserid()) {
                    return;
                }
            }
        }
        list.add(bean);
        // Example: user 7 and book 12 give SDCARD + ".download/7/12/"; the folder is created if
        // missing before the download writes into it.
        String fileUrl = SDCARD + ".download/" + bean.getUserid()+"/"+bean.getBookId()+"/";
        FileUtils.createOrExistsDir(fileUrl);
        // The file name is the MD5 hex digest of name + rank + ".mp3", so name "Intro" with rank 3
        // hashes the string "Intro3.mp3"; that plain string is used only if the digest comes back
        // empty.
        String fileName = MD5.hexdigest(bean.getName() + bean.getRank() + ".mp3");
        if (StringUtils.isEmpty(fileName)) {
            fileName = bean.getName() + bean.getRank() + ".mp3";
        }


        // One DownloadBean is shared by every callback of this download and posted again each
        // time; its status is set to 1 while progressing, 2 once a file arrives and 3 on error.
        final DownloadBean downloadBean = new DownloadBean();
        downloadBean.setFileName(fileName);
        downloadBean.setBookid(bean.getBookId());
        downloadBean.setChapterid(bean.getChapterid());
        OkHttpUtils.get()
                .url(bean.getAudioUrl())
                .build()
                .execute(new FileCallback(fileUrl, fileName) {

                    @Override
                    public void onResponse(int code, File file, int id) {
                        Log.e("onResponse", code + "   " + (file != null));

                        if (file != null) {
                            // filePath holds only the folder; saveData appends the file name to
                            // build the chapter's local path.
                            downloadBean.setFilePath(fileUrl);
                            downloadBean.setStatus(2);
                            EventBus.getDefault().post(downloadBean);


                            saveData(bean, downloadBean);


                        }
                    }

                    public String generateKey() throws NoSuchAlgorithmException {
                        KeyGenerator kgen = KeyGenerator.getInstance("AES");

                        SecureRandom sr = new SecureRandom();
                        kgen.init(sr);
                        SecretKey skey = kgen.generateKey();

                        return "Algorithm Format Encoded:"
                                + skey.getAlgorithm() + " - "
                                + skey.getFormat() + " - "
                                + new String(skey.getEncoded());
                    }

                    @Override
                    public void onError(int code, String msg, int id, OkHttpRequest request) {
                        super.onError(code, msg, id, request);
                        downloadBean.setStatus(3);
                        remove(bean.getBookId(), bean.getChapterid());
                        Log.e("onError", code + "  " + msg);
                        EventBus.getDefault().post(downloadBean);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        if (send) {
                            downloadBean.setStatus(1);
                            // progress is scaled by 100, so 0.42 is stored as 42.0; total is the
                            // size passed in by the callback.
                            downloadBean.setProgress(progress * 100);
                            downloadBean.setTotal(total);
                            EventBus.getDefault().post(downloadBean);
                        }
                    }
                });
    }

    /**
     * 保存下载的数据
     *
     * @param chapterBean
     * @param downloadBean
     */
    private void saveData(final ChapterBean chapterBean, DownloadBean downloadBean) {
        // The book is stored only when the reply is non-empty, has code 0 and non-empty data. The
        // data field is parsed first as a JSON string and only then as a BookInfoBean, so it must
        // hold JSON encoded inside a string.
        OkHttpUtils.get()
                .url(AppUrl.getBookInfoById(chapterBean.getBookId()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(int statusCode, String response, int id) {
                        if (!StringUtils.isEmpty(response)) {
                            BaseCallback baseCallback = JSONObject.parseObject(response, BaseCallback.class);
                            if (baseCallback.getCode() == 0 && !StringUtils.isEmpty(baseCallback.getData())) {
                                String data = JSONObject.parseObject(baseCallback.getData(), String.class);
                                BookInfoBean bookInfoBean = JSON.parseObject(data, BookInfoBean.class);
                                chapterBean.setLocalFilePath(downloadBean.getFilePath() + downloadBean.getFileName());
                                bookInfoBean.setUserId(chapterBean.getUserid() + "");
                                BookDB.getInstanse().inserBook(bookInfoBean, chapterBean);
                            }
                        }
                    }
                });
    }


    @Override
    public File getExternalCacheDir() {
        return super.getExternalCacheDir();
    }

    @Override
    public Executor getMainExecutor() {
        return super.getMainExecutor();
    }

    @Override
    public void onDestroy() {
        Log.e("播放服务：", "onDestroy");
        EventBus.getDefault().unregister(this);
        // isRun is cleared before the interrupt so MyThread can leave its loop: the interrupt cuts
        // the current sleep short, the exception is caught, and the while check then sees false.
        isRun = false;
        myThread.interrupt();
        super.onDestroy();
    }

    private void remove(int bookId, int chapterId) {
        // Removes only the first entry matching both book id and chapter id.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getChapterid() == chapterId && list.get(i).getBookId() == bookId) {
                list.remove(i);
                break;
            }
        }
    }

    private class MyThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (isRun) {
                if (send) {
                    try {
                        send = false;
                        Thread.sleep(700);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        send = true;
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
