/*
 * Hosts one X5WebView that loads a URL saved in preferences under INPUT_URL. While no URL is
 * saved, a dialog that cannot be cancelled blocks the app. The first dialog asks for a code, which
 * requestCode compares with the data field of a server response. On a match, showDialogUrl swaps
 * in a second dialog, prefilled with a default address; confirming it saves and loads the URL.
 * Both dialogs share the dialog and window fields, and each builder calls dismissDialog first.
 * onPause drops any dialog, and onResume brings back the code dialog while no URL is saved.
 */
package com.pribenix.dept.biz.act;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.yatoooon.screenadaptation.ScreenAdapterTools;
import com.pribenix.dept.R;
import com.pribenix.dept.base.BaseActivity;
import com.pribenix.dept.http.OkHttpUtils;
import com.pribenix.dept.http.callback.StringCallback;
import com.pribenix.dept.http.request.OkHttpRequest;
import com.pribenix.dept.widget.web.X5WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class MainWebX5Activity extends BaseActivity {

    @BindView(R.id.main_web_x5WebView)
    X5WebView webView;

    /**
     * Window of the dialog now on screen; each builder reassigns it when it creates a new dialog.
     */
    private Window window = null;
    /**
     * The one dialog on screen, or null; onResume treats null as "no dialog shown" when deciding
     * whether to rebuild the code dialog.
     */
    private Dialog dialog = null;
    /**
     * Preference key for the saved page URL; a missing or empty value means setup has not
     * finished.
     */
    private static String INPUT_URL = "web_input_url";

    /**
     * Back presses in the current two-second window, either 0 or 1; onKeyDown reads it and a
     * delayed Handler task resets it.
     */
    private int time=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_webx5);
        ButterKnife.bind(this);
        webView.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);

        // SPUtils returns an empty string for a missing key, so a first launch falls through to
        // the code dialog.
        String url = SPUtils.getInstance().getString(INPUT_URL);


        if (!StringUtils.isEmpty(url)) {
            webView.loadUrl(url);
            return;
        }else{
            showDialog();
        }





    }


    private void showDialog() {
        // Closes any earlier dialog first, so a call from onConfigurationChanged or onResume never
        // leaves an old dialog on screen with nothing referring to it.
        dismissDialog();

        dialog = new Dialog(this, R.style.Theme_Dialog);
        // Back and outside touches cannot close it; the only ways out are the dismiss button,
        // which quits, or a successful action.
        dialog.setCancelable(false);
        dialog.show();


        window = dialog.getWindow();

        window.setContentView(R.layout.dialog_main_web);
        dialog.getWindow().setGravity(Gravity.CENTER);

        // Width is the screen width minus 130 pixels, so a 1080-pixel-wide screen gives a
        // 950-pixel dialog; the height wraps its content.
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth() - 130, ViewGroup.LayoutParams.WRAP_CONTENT);

        //屏幕适配
        ScreenAdapterTools.getInstance().loadView(window.getDecorView());
        final EditText editText = (EditText) window.findViewById(R.id.dialog_main_web_edit);


        window.findViewById(R.id.dialog_main_web_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                // Dismissing setup quits the whole app, so the web page can't be reached without a
                // valid code.
                AppUtils.exitApp();
            }
        });

        window.findViewById(R.id.dialog_main_web_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so input made only of spaces counts as empty and gets the "please enter
                // the verification code" toast.
                String s = editText.getText().toString().trim();
                if (StringUtils.isEmpty(s)) {
                    ToastUtils.showShort("请输入验证码");
                    return;
                }
                //请求接口数据
                requestCode(s);
            }
        });


    }




    /**
     * Does nothing when no dialog is up; nulling the field after dismiss is what lets onResume and
     * the builders see that none is shown.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog=null;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause时关闭了对话框，回到前台仍未设置链接地址时重新显示
        if (dialog == null && StringUtils.isEmpty(SPUtils.getInstance().getString(INPUT_URL))) {
            showDialog();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any dialog is dropped here, including the URL dialog; on return onResume shows the code
        // dialog, so the code check must be passed again.
        dismissDialog();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        // While no URL is saved, a configuration change rebuilds the code dialog, and a URL dialog
        // shown at that moment is replaced by the code dialog.
        String url = SPUtils.getInstance().getString(INPUT_URL);
        if (StringUtils.isEmpty(url)) {
            showDialog();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the web view's state into the bundle; onRestoreInstanceState hands it back when
        // the activity is recreated.
        webView.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        webView.restoreState(savedInstanceState);
    }


    /**
     * Sends a GET for the current code and compares its data field, exactly and case-sensitively,
     * with the user's trimmed input; a match opens the URL dialog, and a mismatch shows an
     * "incorrect code" toast.
     */
    public void requestCode(final String codeString) {
        String url = "http://cms.vendor.example/api/appke/getAuthorizationCode";

        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onResponse(int id, String response, int code) {

                // An empty body counts as a failed request and shows the "request failed, please
                // re-enter" toast.
                if (StringUtils.isEmpty(response)) {
                    ToastUtils.showShort("请求失败，请重新输入");
                    return;
                }


                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException when "data" is missing; the catch only prints
                    // the trace, so the user sees no message.
                    String data = jsonObject.getString("data");

                    if (data.equals(codeString)) {
                        //验证成功
                        showDialogUrl();
                    } else {
                        ToastUtils.showShort("验证码输入错误，请重新输入");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int id, String e, int code, OkHttpRequest request) {
                super.onError(id, e, code, request);
                // Network or HTTP errors show the same "request failed" toast as an empty
                // response.
                ToastUtils.showShort("请求失败，请重新输入");

            }
        });

    }

    /**
     * Reuses the code dialog's layout but sets a new title and prefills the edit box with a
     * default address the user may change.
     */
    private void showDialogUrl() {
        dismissDialog();

        dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.setCancelable(false);
        dialog.show();


        window = dialog.getWindow();

        window.setContentView(R.layout.dialog_main_web);
        dialog.getWindow().setGravity(Gravity.CENTER);

        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth() - 130, ViewGroup.LayoutParams.WRAP_CONTENT);

        //屏幕适配
        ScreenAdapterTools.getInstance().loadView(window.getDecorView());

        TextView textView = window.findViewById(R.id.dialog_main_web_title);

        final EditText editText = window.findViewById(R.id.dialog_main_web_edit);

        textView.setText("请输入链接地址");
        editText.setText("http://drivers.vendor.example/bh/?deptId=238&deviceId=1&deptName=示例图书馆");



        window.findViewById(R.id.dialog_main_web_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                AppUtils.exitApp();
            }
        });

        window.findViewById(R.id.dialog_main_web_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = editText.getText().toString().trim();
                if (StringUtils.isEmpty(s)) {
                    ToastUtils.showShort("请输入链接地址");
                    return;
                }
                // Saved before loading, so later launches find the URL in onCreate and skip both
                // dialogs.
                SPUtils.getInstance().put(INPUT_URL,s);
                webView.loadUrl(s);
                dismissDialog();
            }
        });


    }

    /**
     * The first back press shows a toast and sets time to 1, and a Handler resets it to 0 after
     * 2000 ms; a second press in that window calls AppUtils.exitApp. Returning true consumes the
     * key, so the default back handling never finishes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //返回键

            if (time == 0) {
                ToastUtils.showShort("再按一次退出程序");
                time ++;

                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        time=0;
                    }
                }, 2000);

            } else {
                AppUtils.exitApp();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

}
