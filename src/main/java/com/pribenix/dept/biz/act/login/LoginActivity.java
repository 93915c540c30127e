/*
 * Signs a user in with a username and password, once the agreement checkbox is ticked. loginAction
 * checks the fields, encrypts both with the RSA public key kept in SPMyUtils, and sends them in a
 * GET request built by AppUrl.getLogin. A successful reply stores a new public key and a
 * MessageBean, posts a NotifyEvent on EventBus and finishes the screen. Each failure path in the
 * request shows a toast. onPause dismisses any dialog held in the dialog field.
 */
package com.pribenix.dept.biz.act.login;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pribenix.dept.R;
import com.pribenix.dept.base.BaseActivity;
import com.pribenix.dept.biz.act.setting.AboutActivity;
import com.pribenix.dept.biz.bean.BaseCallback;
import com.pribenix.dept.biz.bean.DeptBean;
import com.pribenix.dept.biz.bean.MessageBean;
import com.pribenix.dept.biz.bean.NotifyEvent;
import com.pribenix.dept.http.AppUrl;
import com.pribenix.dept.http.OkHttpUtils;
import com.pribenix.dept.http.callback.StringCallback;
import com.pribenix.dept.http.request.OkHttpRequest;
import com.pribenix.dept.sp.SPMyUtils;
import com.pribenix.dept.utils.RSAUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.login_text_dept)
    TextView tv_dept;
    @BindView(R.id.login_text_grup)
    TextView tv_grup;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.lin_agreement)
    LinearLayout linAgreement;

    @BindView(R.id.login_edit_username)
    EditText ed_username;
    @BindView(R.id.login_edit_password)
    EditText ed_password;

    @BindView(R.id.checkbox)
    CheckBox checkbox;

    private DeptAdapter deptAdapter;
    private List<DeptBean> depts = new ArrayList<>();
    private Window window = null;
    private Dialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        // setFlags replaces all paint flags with the underline flag, which also clears
        // anti-aliasing, so that is switched back on next.
        tvAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvAgreement.getPaint().setAntiAlias(true);

    }

    @OnClick({R.id.login_btn_dept, R.id.login_btn_grup, R.id.login_btn_action, R.id.lin_agreement})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn_action:
                // Login runs only when the agreement box is ticked; otherwise a toast asks for it.
                if (checkbox.isChecked()) {
                    loginAction();
                } else {
                    ToastUtils.showShort("请阅读并勾选用户协议");
                }
                break;
            case R.id.lin_agreement:
                startActivity(new Intent(this, AboutActivity.class).putExtra("key", 3));
                break;

        }
    }

    private void loginAction() {
        // Both fields are trimmed, so input of only spaces counts as empty and stops with a toast.
        String username = ed_username.getText().toString().trim();
        if (StringUtils.isEmpty(username)) {
            ToastUtils.showShort("请输入帐号");
            return;
        }
        String password = ed_password.getText().toString().trim();
        if (StringUtils.isEmpty(password)) {
            ToastUtils.showShort("请输入密码");
            return;
        }

        try {
            // The stored key is Base64 text. If decoding or either encryption throws, the catch
            // block shows the login-failed toast.
            byte[] publicKey = EncodeUtils.base64Decode(SPMyUtils.getPublicKey());
            byte[] encryptedUsername = RSAUtil.encryptByPublicKey(username.getBytes(), publicKey);
            byte[] encryptedPassword = RSAUtil.encryptByPublicKey(password.getBytes(), publicKey);

            // Base64 output may contain '/', which is swapped for '*' before the values go into
            // the request URL.
            String usernameParam = EncodeUtils.base64Encode2String(encryptedUsername).replace("/", "*");
            String passwordParam = EncodeUtils.base64Encode2String(encryptedPassword).replace("/", "*");

            Log.e("key",SPMyUtils.getPublicKey());
            OkHttpUtils.get()
                    .url(AppUrl.getLogin(SPMyUtils.getTicket(), usernameParam, passwordParam))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(int id, String response, int requestId) {
                            if (!StringUtils.isEmpty(response)) {
                                BaseCallback baseCallback = JSONObject.parseObject(response, BaseCallback.class);
                                // Only code 0 with non-empty data counts as an answer; anything
                                // else gets the generic failure toast.
                                if (baseCallback.getCode()==0 && !StringUtils.isEmpty(baseCallback.getData())) {
                                    // data is JSON text that is parsed again into an object
                                    // holding flag, message and, on success, puk.
                                    String data= JSONObject.parseObject(baseCallback.getData(),String.class);
                                    boolean flag=JSONObject.parseObject(data).getBoolean("flag");
                                    String message=JSONObject.parseObject(data).getString("message");
                                    if(flag){
                                        // The reply carries a new public key, which is stored so
                                        // the next login encrypts with it.
                                        String puk=JSONObject.parseObject(data).getString("puk");
                                        SPMyUtils.insertPublicKey(puk);
                                        // On success, message holds JSON for a MessageBean; on
                                        // failure it is shown as toast text.
                                        SPMyUtils.insertMessage(JSONObject.parseObject(message, MessageBean.class));
                                        // Announces the login on the default EventBus before this
                                        // screen finishes.
                                        EventBus.getDefault().post(new NotifyEvent());
                                        finishActivity();
                                    }else {
                                        ToastUtils.showShort(message);
                                    }
                                }else {
                                    ToastUtils.showShort("登录失败");
                                }
                            }else {
                                ToastUtils.showShort("登录失败");
                            }
                        }

                        @Override
                        public void onError(int id, String errorInfo, int requestId, OkHttpRequest okHttpRequest) {
                            super.onError(id, errorInfo, requestId, okHttpRequest);
                            ToastUtils.showShort("登录失败");
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("登录失败");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing on pause keeps a dialog from staying up once the screen is no longer in
        // front.
        dismissDialog();
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // The field is nulled after dismissing, so repeated calls do nothing.
            dialog = null;
        }
    }

}
