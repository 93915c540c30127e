/*
 * Application entry point that stores a static instance and starts the utility, database,
 * StarrySky player and screen-adaptation libraries when the process begins. When SPMyUtils reports
 * no saved ticket, it fetches the app configs once and stores the returned public key and message
 * bean for later requests.
 */
package com.pribenix.dept.base;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.lzx.starrysky.StarrySky;
import com.pribenix.dept.biz.bean.BaseCallback;
import com.pribenix.dept.biz.bean.MessageBean;
import com.pribenix.dept.db.DBManager;
import com.pribenix.dept.http.AppUrl;
import com.pribenix.dept.http.OkHttpUtils;
import com.pribenix.dept.http.callback.StringCallback;
import com.pribenix.dept.sp.SPMyUtils;
import com.pribenix.dept.utils.GlideLoader;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

public class MyApplication extends Application {

    /**
     * Assigned in onCreate; getInstance returns null before that runs.
     */
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        DBManager.init(this);
        // StarrySky receives a GlideLoader to load images.
        StarrySky.init(this, new GlideLoader());
        ScreenAdapterTools.init(this);
        // 没有保存的 ticket 时，获取游客配置（ticket 与公钥）
        if ("null".equals(SPMyUtils.getTicket())) {
            requestAppConfigs();
        }
    }

    private void requestAppConfigs() {
        OkHttpUtils.get()
                .url(AppUrl.getAppConfigs(SPMyUtils.getTicket()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(int code, String response, int id) {
                        // An empty response, a non-zero code or empty data saves nothing, so the
                        // check in onCreate runs again on the next start.
                        if (!StringUtils.isEmpty(response)) {
                            BaseCallback callback = JSONObject.parseObject(response, BaseCallback.class);
                            if (callback.getCode() == 0 && !StringUtils.isEmpty(callback.getData())) {
                                JSONObject data = JSONObject.parseObject(callback.getData());
                                // Reads the key "puk" as the public key and the "message" field as
                                // a MessageBean from the data object.
                                SPMyUtils.insertPublicKey(data.getString("puk"));
                                SPMyUtils.insertMessage(JSONObject.parseObject(data.getString("message"), MessageBean.class));
                            }
                        }
                    }
                });
    }
}
