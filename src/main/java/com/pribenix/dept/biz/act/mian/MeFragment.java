/*
 * Drives the account page. Each onResume refreshes the header from stored login data and quietly
 * fetches the group list for the stored office id into the shared list field. Every button tap
 * lands in loginOnClick, which opens screens, gates several of them behind the stored login flag,
 * runs a camera-permission check before the QR scanner, or opens the bottom group dialog. A scan
 * returned under request code 309 is Base64-decoded to an id and looked up on the server before
 * the book screen opens. Picking another group asks the server to switch and refreshes stored
 * data, and logout clears storage and then refetches app configs.
 */
package com.pribenix.dept.biz.act.mian;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yatoooon.screenadaptation.ScreenAdapterTools;
import com.pribenix.dept.R;
import com.pribenix.dept.base.BaseFragment;
import com.pribenix.dept.biz.act.bookinfo.BookInfoActivity;
import com.pribenix.dept.biz.act.booklist.CollectionActivity;
import com.pribenix.dept.biz.act.booklist.DownLoadListActivity;
import com.pribenix.dept.biz.act.booklist.HistoryActivity;
import com.pribenix.dept.biz.act.login.LoginActivity;
import com.pribenix.dept.biz.act.setting.AboutActivity;
import com.pribenix.dept.biz.bean.BaseCallback;
import com.pribenix.dept.biz.bean.CategoryBean;
import com.pribenix.dept.biz.bean.MessageBean;
import com.pribenix.dept.biz.bean.NotifyEvent;
import com.pribenix.dept.http.AppUrl;
import com.pribenix.dept.http.OkHttpUtils;
import com.pribenix.dept.http.callback.StringCallback;
import com.pribenix.dept.http.request.OkHttpRequest;
import com.pribenix.dept.sp.SPMyUtils;
import com.pribenix.dept.utils.ImageLoadUtil;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MeFragment extends BaseFragment {
    /**
     * Set in onCreateView and released in onDestroyView; once it has run, the bound view fields
     * below are null.
     */
    private Unbinder unbinder;
    @BindView(R.id.me_photo)ImageView iv_photo;
    @BindView(R.id.fragment_me_usernmae)TextView tv_username;
    @BindView(R.id.fragment_me_content)TextView tv_content;
    @BindView(R.id.fragment_me_btn_logout)LinearLayout btn_logout;
    @BindView(R.id.fragment_me_tv_banben)TextView tv_banben;
    /**
     * Groups from the last successful requestGrups. The dialog shows this list, and the banben
     * click refetches only when it is null or empty.
     */
    private List<CategoryBean> list = new ArrayList<>();
    private Window window = null;
    /**
     * The single open group dialog. dismissDialog nulls it, so showGrupsDialog and onPause can
     * close it without stacking dialogs.
     */
    private Dialog dialog = null;

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static MeFragment newInstance() {
        Bundle args = new Bundle();
        MeFragment fragment = new MeFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_me, container, false);
        // Binding must happen here, before onResume, because initDatas writes into the bound
        // views.
        unbinder = ButterKnife.bind(this, view);
        // Applies the screen adaptation library's scaling to the inflated view tree.
        ScreenAdapterTools.getInstance().loadView(view);
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the page, so the header reflects a login or logout done in
        // another screen. The group fetch passes false, so it only fills list.
        initDatas();
        requestGrups(false);
    }
    private void initDatas(){
        // Also reached from network callbacks such as requestChangeVersion, which can arrive after
        // onDestroyView.
        if (tv_banben == null) return; // 视图已解绑（页面已销毁）
        tv_banben.setText(SPMyUtils.getVersionName());
        // Logged in but with no stored message: the header keeps whatever it showed before,
        // including the logout button's visibility.
        if(SPMyUtils.isLogin()){
            MessageBean bean = SPMyUtils.getMessage();
            if(bean!=null){
                tv_username.setText(bean.getNickName());
                tv_content.setText(bean.getOfficeName());
                ImageLoadUtil.displayCircleImage(bean.getHeadPortrait(),iv_photo);
                btn_logout.setVisibility(View.VISIBLE);
            }
        }else{
            // Logged-out state: default avatar, hidden logout row and the login prompt texts.
            ImageLoadUtil.displayCircleImage(R.mipmap.ic_app_web2,iv_photo);
            btn_logout.setVisibility(View.GONE);
            tv_username.setText("立即登录");
            tv_content.setText("登录后享受更多服务");
        }
    }
    /**
     * With isShowDialog true, the dialog opens once a non-empty list arrives; with false, list is
     * only refreshed. An empty response, a non-zero code or empty data leaves list as it was.
     */
    private void requestGrups(final boolean isShowDialog){
        OkHttpUtils.get()
                .url(AppUrl.getLoginGrups(SPMyUtils.getOfficeId()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(int id, String response, int i1) {
                        if(!StringUtils.isEmpty(response)){
                            BaseCallback callback = JSONObject.parseObject(response,BaseCallback.class);
                            if (callback.getCode()==0 && !StringUtils.isEmpty(callback.getData())){
                                // data holds a JSON string literal, so it is parsed once as a
                                // String to unwrap it, then as an array of CategoryBean.
                                String json = JSONObject.parseObject(callback.getData(),String.class);
                                list = JSONArray.parseArray(json,CategoryBean.class);
                                if(list!=null && list.size()>0){
                                    if(isShowDialog){
                                        showGrupsDialog();
                                    }
                                }
                            }
                        }
                    }
                });
    }
    /**
     * One handler for all eleven clickable ids; it branches on the clicked view's id.
     */
    @OnClick({R.id.fragment_me_btn_about,R.id.fragment_me_btn_banben,R.id.fragment_me_btn_dowload,
            R.id.fragment_me_btn_feedback,R.id.fragment_me_btn_lishi,R.id.fragment_me_btn_login,
            R.id.fragment_me_btn_logout,R.id.fragment_me_btn_sao,R.id.fragment_me_btn_shoucang,
            R.id.fragment_me_privacy_policy,R.id.fragment_me_user_agreement})
    public void loginOnClick(View view){
        switch (view.getId()){
            case R.id.fragment_me_privacy_policy:
                // AboutActivity gets key 1 here, 2 for the user agreement and 0 for the about
                // page.
                startActivity(new Intent(_mActivity, AboutActivity.class).putExtra("key",1));
                break;
            case R.id.fragment_me_user_agreement:
                startActivity(new Intent(_mActivity, AboutActivity.class).putExtra("key",2));
                break;
            case R.id.fragment_me_btn_about:
                startActivity(new Intent(_mActivity, AboutActivity.class).putExtra("key",0));
                break;
            case R.id.fragment_me_btn_banben:
                // Reuses the cached list if it has entries. Otherwise it fetches with the dialog
                // flag set, so the dialog opens when the reply arrives, for example on a first tap
                // before onResume's fetch has finished.
                if(SPMyUtils.isLogin()){
                    if(list!=null && list.size()>0){
                        showGrupsDialog();
                    }else{
                        requestGrups(true);
                    }
                }else{
                    ToastUtils.showShort("请先登录");
                }
                break;
            case R.id.fragment_me_btn_dowload:
                startActivity(new Intent(_mActivity,DownLoadListActivity.class));
                break;
            case R.id.fragment_me_btn_feedback:
                if (SPMyUtils.isLogin()){
                    startActivity(new Intent(_mActivity,FeedBackActivity.class));
                }else{
                    ToastUtils.showShort("请先登录");
                }
                break;
            case R.id.fragment_me_btn_lishi:
                if(SPMyUtils.isLogin()){
                    startActivity(new Intent(_mActivity, HistoryActivity.class));
                }else{
                    ToastUtils.showShort("请先登录");
                }
                break;
            case R.id.fragment_me_btn_login:
                // When already logged in, the tap does nothing.
                if(!SPMyUtils.isLogin()){
                    startActivity(new Intent(_mActivity,LoginActivity.class));
                }
                break;
            case R.id.fragment_me_btn_logout:
                logOutAction();
                break;
            case R.id.fragment_me_btn_sao:
                // Scanning always goes through the camera permission check first.
                initPermission();
                break;
            case R.id.fragment_me_btn_shoucang:
                if(SPMyUtils.isLogin()){
                    startActivity(new Intent(_mActivity, CollectionActivity.class));
                }else{
                    ToastUtils.showShort("请先登录");
                }
                break;
        }
    }
    /**
     * If the camera permission is already granted, the scanner opens at once. Otherwise
     * PermissionUtils requests it, a rationale dialog lets the user retry (again(true)) or give up
     * (again(false)), and only onGranted opens the scanner.
     */
    private void initPermission() {
        if (!PermissionUtils.isGranted(PermissionConstants.CAMERA)) {
            PermissionUtils.permission(PermissionConstants.CAMERA).rationale(new PermissionUtils.OnRationaleListener() {
                @Override
                public void rationale(UtilsTransActivity utilsTransActivity, final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                    Activity activity = ActivityUtils.getTopActivity();
                    // The rationale dialog needs the top activity as its context; without one, no
                    // dialog is shown.
                    if (activity == null) return;
                    // The dialog is not cancelable, so the user must press one of its two buttons.
                    new AlertDialog.Builder(activity)
                            .setTitle(android.R.string.dialog_alert_title)
                            .setMessage("你拒绝了我们申请授权，请同意授权，否则该功能不能正常使用！")
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    shouldRequest.again(true);
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    shouldRequest.again(false);
                                }
                            })
                            .setCancelable(false)
                            .create()
                            .show();
                }
            }).callback(new PermissionUtils.FullCallback() {
                @Override
                public void onGranted(List<String> permissionsGranted) {
                    openSearch2code();
                }

                @Override
                public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {

                }
            }).request();
        } else {
            openSearch2code();
        }
    }
    /**
     * Opens the scanner with beep, vibration and barcode decoding on, an accent-colored frame, a
     * framed rather than full-screen scan area, and no album picker or bottom bar. 309 is the
     * request code that onActivityResult checks.
     */
    private void openSearch2code(){
        Intent intent = new Intent(_mActivity, CaptureActivity.class);
        ZxingConfig config = new ZxingConfig();
        config.setPlayBeep(true);
        config.setShake(true);
        config.setDecodeBarCode(true);
        config.setReactColor(R.color.colorAccent);
        config.setFrameLineColor(R.color.colorAccent);
        config.setScanLineColor(R.color.colorAccent);
        config.setFullScreenScan(false);
        config.setShowAlbum(false);
        config.setShowbottomLayout(false);
        // The scanner activity receives its settings under the zxingConfig key.
        intent.putExtra("zxingConfig", config);
        startActivityForResult(intent, 309);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled scans are ignored silently. Every failing branch below
        // shows the same parse-error toast.
        if (requestCode == 309 && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                // codedContent carries the decoded text of the scanned code.
                String content = data.getStringExtra("codedContent");
                if(!StringUtils.isEmpty(content)){
                    // Only texts that contain one of these three markers are treated as book
                    // links.
                    if(content.contains("qrcode")||content.contains("yuntuys")
                            || content.contains("share")){
                        // The id is everything after the last '?'. For 'x/share?QUJD' it is
                        // 'QUJD'. With no '?', lastIndexOf gives -1, +1 gives 0, and the whole
                        // text is used.
                        String bookId = content.substring(content.lastIndexOf("?")+1);
                        if(!StringUtils.isEmpty(bookId)){
                            String decoderStr = "";
                            try {
                                // Base64.decode throws IllegalArgumentException on bad input. That
                                // leaves decoderStr empty, which falls into the error toast below.
                                decoderStr = new String(Base64.decode(bookId.getBytes(), Base64.DEFAULT));
                            } catch (IllegalArgumentException e) {
                                // 不是有效的Base64，按解析出错处理
                            }
                            if(!StringUtils.isEmpty(decoderStr)){
                                requestBookId(decoderStr);
                            }else{
                                ToastUtils.showShort("解析二维码出错");
                            }
                        }else{
                            ToastUtils.showShort("解析二维码出错");
                        }
                    }else{
                        ToastUtils.showShort("解析二维码出错");
                    }
                }else{
                    ToastUtils.showShort("解析二维码出错");
                }
            }else{
                ToastUtils.showShort("解析二维码出错");
            }
        }
    }
    /**
     * Looks up the scanned id on the server. On code 0 with data, it reads bookId from the
     * unwrapped JSON and opens the book screen. A non-zero code shows the server's msg or a
     * default text, and a transport error shows the connection toast.
     */
    private void requestBookId(String id){
        OkHttpUtils.get()
                .url(AppUrl.getBookId(id))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(int id, String response, int i1) {
                        if(!StringUtils.isEmpty(response)){
                            BaseCallback callback = JSONObject.parseObject(response, BaseCallback.class);
                            if (callback.getCode()==0 && !StringUtils.isEmpty(callback.getData())){
                                String data = JSONObject.parseObject(callback.getData(),String.class);
                                JSONObject object = JSONObject.parseObject(data);
                                // fastjson's getIntValue yields 0 when bookId is absent, so the
                                // book screen then receives id 0.
                                int bookId = object.getIntValue("bookId");
                                Intent intent = new Intent(_mActivity, BookInfoActivity.class);
                                intent.putExtra("book_id",bookId);
                                // The isSao flag is added only when the user is not logged in.
                                if(!SPMyUtils.isLogin()) {
                                    intent.putExtra("isSao",true);
                                }
                                startActivity(intent);
                            }else {
                                ToastUtils.showShort(StringUtils.isEmpty(callback.getMsg())?"连接服务器出错":callback.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(int id, String msg, int code, OkHttpRequest request) {
                        super.onError(id, msg, code, request);
                        ToastUtils.showShort("连接服务器出错");
                    }
                });
    }
    /**
     * Builds a bottom sheet listing list, with a check mark on the entry whose classTypeId equals
     * the stored version id. It calls dismissDialog first, so repeated taps replace the dialog
     * rather than stack it.
     */
    private void showGrupsDialog() {
        dismissDialog();
        dialog = new Dialog(_mActivity, R.style.Theme_Dialog_down);
        dialog.setCancelable(true);
        dialog.show();
        // The content layout, gravity and full-width size are all set on the window of the dialog
        // just shown.
        window = dialog.getWindow();
        window.setContentView(R.layout.dialog_grup);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Scales the whole dialog tree, as onCreateView does for the page.
        ScreenAdapterTools.getInstance().loadView(window.getDecorView());
        RecyclerView recyclerView = window.findViewById(R.id.dialog_dept_recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        MyGrupAdapter adapter = new MyGrupAdapter(null);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(list);
        // The stored version id is parsed to an int so it can be compared with each item's
        // classTypeId; setId then redraws the check marks.
        adapter.setId(Integer.parseInt(SPMyUtils.getVersionId()));
        window.findViewById(R.id.dialog_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
    }
    /**
     * Row adapter for the group dialog. Rows come from setNewData, and each shows a name plus a
     * check image only when its classTypeId matches id.
     */
    private class MyGrupAdapter extends BaseQuickAdapter<CategoryBean, BaseViewHolder> {
        /**
         * Stays -1 until setId is called; until then only an item whose classTypeId is -1 would
         * show the check.
         */
        private int id = -1;
        public MyGrupAdapter(@Nullable List<CategoryBean> data) {
            super(R.layout.adapter_dialog_grup);
        }

        @Override
        protected BaseViewHolder createBaseViewHolder(View view) {
            // Scales each new row view before its holder is created.
            ScreenAdapterTools.getInstance().loadView(view);
            return super.createBaseViewHolder(view);
        }
        public void setId(int id){
            this.id = id;
            notifyDataSetChanged();
        }
        @Override
        protected void convert(BaseViewHolder helper, final CategoryBean item) {
            TextView name = helper.getView(R.id.adapter_dilaog_dept_name);
            ImageView image = helper.getView(R.id.adapter_dilaog_dept_image);
            name.setText(item.getName());
            if(id == item.getClassTypeId()){
                image.setVisibility(View.VISIBLE);
            }else{
                image.setVisibility(View.GONE);
            }
            helper.getView(R.id.adapter_dilaog_dept_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Compared as strings with the stored version id, so tapping the current group
                    // only closes the dialog. Example: stored '3' and a tap on item 5 call
                    // requestChangeVersion("5").
                    final String typeId = String.valueOf(item.getClassTypeId());
                    if(!SPMyUtils.getVersionId().equals(typeId)){
                        requestChangeVersion(typeId);
                    }
                    // The dialog closes right away; the outcome of the switch arrives later as a
                    // toast.
                    dismissDialog();
                }
            });
        }
    }
    /**
     * On success, the user message returned by the server replaces the stored one, a NotifyEvent
     * lets EventBus subscribers reload, and the header is redrawn. A reply with a non-zero code or
     * empty data changes nothing and shows no toast; a transport error shows the failure toast.
     */
    private void requestChangeVersion(String type){
        OkHttpUtils.get()
                .url(AppUrl.getChangeVersion(type))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(int id, String response, int i1) {
                        if(!StringUtils.isEmpty(response)){
                            BaseCallback callback = JSONObject.parseObject(response, BaseCallback.class);
                            if (callback.getCode()==0 && !StringUtils.isEmpty(callback.getData())){
                                String data = JSONObject.parseObject(callback.getData(),String.class);
                                MessageBean bean = JSONObject.parseObject(data,MessageBean.class);
                                SPMyUtils.insertMessage(bean);
                                EventBus.getDefault().post(new NotifyEvent());
                                ToastUtils.showShort("切换成功");
                                initDatas();
                            }
                        }
                    }

                    @Override
                    public void onError(int id, String msg, int code, OkHttpRequest request) {
                        super.onError(id, msg, code, request);
                        ToastUtils.showShort("切换失败");
                    }
                });
    }
    /**
     * Does nothing when no dialog is open; it is called from the dialog's own button, row taps,
     * showGrupsDialog and onPause.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Closes the dialog so it does not outlive the visible page; onResume does not reopen it.
        dismissDialog();
    }
    /**
     * Asks for confirmation first; Cancel does nothing. On confirm, the logout runs in the order
     * below, then app configs are refetched with whatever ticket remains after the clear.
     */
    private void logOutAction() {
        new AlertDialog.Builder(_mActivity)
                .setTitle("提示")
                .setMessage("是否退出登录？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // clear must run before initDatas, so that isLogin reads false and the
                        // login prompt is shown.
                        SPMyUtils.clear();
                        initDatas();
                        EventBus.getDefault().post(new NotifyEvent());
                        OkHttpUtils.get()
                                .url(AppUrl.getAppConfigs(SPMyUtils.getTicket()))
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onResponse(int id, String response, int i1) {
                                        if(!StringUtils.isEmpty(response)){
                                            BaseCallback callback = JSONObject.parseObject(response, BaseCallback.class);
                                            if (callback.getCode()==0 && !StringUtils.isEmpty(callback.getData())){
                                                String jsonString = JSONObject.parseObject(callback.getData(),String.class);
                                                // The unwrapped data has two fields: puk, stored as
                                                // the public key, and message, a nested JSON string
                                                // parsed into a MessageBean.
                                                String puk = JSONObject.parseObject(jsonString).getString("puk");
                                                String message = JSONObject.parseObject(jsonString).getString("message");
                                                SPMyUtils.insertPublicKey(puk);
                                                MessageBean bean = JSONObject.parseObject(message,MessageBean.class);
                                                SPMyUtils.insertMessage(bean);
                                            }
                                        }
                                    }
                                });
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .create()
                .show();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views and removes the click listeners; the tv_banben check in initDatas
        // relies on this.
        unbinder.unbind();
    }
}
