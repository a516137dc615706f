/*
 * Runs the app's startup sequence on first launch and every later one. On first launch it shows a
 * privacy dialog; agreeing stores consent, initialises SDKs and asks for permissions. Later
 * launches go straight to the SDK setup and the device ("equipment") request. The server replies
 * are passed through messageHandler one at a time: the equipment reply is stored, an optional
 * update dialog is shown, and then a token login runs. A successful login opens MainActivity; any
 * other outcome is routed by its ret_action or ends in a no-network dialog. The steps must run in
 * that order, because login is only reached once the equipment reply has been handled.
 */
package com.zalvabex.chaosu.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.app.MyApplication;
import com.zalvabex.chaosu.base.BaseActivity;
import com.zalvabex.chaosu.net.NetRequestUtil;
import com.zalvabex.chaosu.net.request.EquipmentRequest;
import com.zalvabex.chaosu.net.request.TokenLoginRequest;
import com.zalvabex.chaosu.net.response.EquipmentResponse;
import com.zalvabex.chaosu.net.response.TokenLoginResponse;

import app.config.ApiUrls;
import app.config.RequestKeys;
import app.core.DeviceInfoStore;
import app.core.SdkInitializer;
import app.dialog.ApkUpdateDialog;
import app.dialog.DeviceDisabledDialog;
import app.dialog.NetLessDialog;
import app.dialog.PrivacyDialog;
import app.util.AppUtil;
import app.util.LoginInfoSaver;
import app.util.MessageUtils;
import app.util.OaidFetcher;
import app.util.PermissionCallback;
import app.util.PermissionHelper;
import app.util.RequestCodes;
import app.util.RequestSigner;
import app.util.UserPrefs;

import app.util.AesUtils;
import app.util.LogUtils;
import app.util.ProcessUtils;
import app.util.PrefsHelper;

import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 欢迎界面
 */
public class SplashActivity extends BaseActivity implements PermissionCallback {
    public PrivacyDialog dialog;
    public String tag = "SplashActivity";
    public String[] permissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Built when the activity is constructed, so it uses that thread's looper, the main one, and
     * network callbacks reach the UI through it. Returning false lets Handler's own handleMessage
     * run after this callback; message codes other than the three below are ignored.
     */
    public Handler messageHandler = new Handler(msg -> {
        switch (msg.what) {
            case RequestCodes.MSG_EQUIPMENT_RESULT:
                applyEquipmentResponse(SplashActivity.this, (EquipmentResponse) msg.obj);
                break;
            case RequestCodes.MSG_TOKEN_LOGIN:
                triggerTokenLogin(SplashActivity.this);
                break;
            case RequestCodes.MSG_TOKEN_LOGIN_RESULT:
                applyTokenLoginResponse(SplashActivity.this, (TokenLoginResponse) msg.obj);
                break;

        }
        return false;
    });


    @Override
    public int setLayoutId() {
        return R.layout.activity_splash_layout;
    }


    @Override
    public void afterSetContentView(@Nullable Bundle savedInstanceState) {
        super.afterSetContentView(savedInstanceState);
        // Only the first launch, or one after declining, asks for consent and permissions; once
        // consent is stored, startup skips checkPermissions entirely.
        if (!PrefsHelper.getBoolean(this, "SP_AGREE_PRIVACY", false)) {
            showPrivacyDialog();
        } else {
            initSdk();
            requestEquipment();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionHelper.pendingCallback = null; // case 2000 below goes on after the system dialog, not onComplete
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        // 2000 is the request code checkPermissions passes, so only that request resumes startup
        // here; other codes are ignored.
        switch (requestCode) {
            case 2000:
                requestEquipment();
                break;
        }
    }


    /**
     * 获取设备信息
     */
    private void requestEquipment() {
        try {
            // The OAID is fetched only when none is cached. The callback saves it both to prefs
            // and to DeviceInfoStore, but the request below is built straight away and does not
            // wait for it.
            if (TextUtils.isEmpty(UserPrefs.getMsaOaid())) {
                new OaidFetcher(this, new OaidFetcher.OaidCallback() {
                    @Override
                    public void onOaidResult(@Nullable String ids) {
                        LogUtils.i(tag, "OnIdsAvalid " + ids);
                        PrefsHelper.put(MyApplication.getInstance(), "SP_MSA_OAID", ids);
                        DeviceInfoStore.getInstance().setOaid(ids);
                    }
                });
            }
        } catch (Exception e) {

        }

        EquipmentRequest equipmentRequest = new EquipmentRequest();
        Gson gson = new Gson();
        String json = gson.toJson(equipmentRequest);
        // The signature is computed over these six fields as strings, separately from the JSON
        // body. Fields added to EquipmentRequest are therefore sent in the body but not signed
        // unless they are also added here.
        Map<String, String> rqData = new HashMap();
        rqData.put("SYSNAME", equipmentRequest.getSysname());
        rqData.put("TOKEN", equipmentRequest.getToken());
        rqData.put("VC", String.valueOf(equipmentRequest.getVc()));
        rqData.put("VN", equipmentRequest.getVn());
        rqData.put("CHANNEL", equipmentRequest.getChannel());
        rqData.put("OPTIME", String.valueOf(equipmentRequest.getOptime()));

        RequestParams params = new RequestParams(ApiUrls.getBaseUrl() + ApiUrls.equipmentPath);
        String sign = RequestSigner.signRequest(null, rqData);
        LogUtils.e(tag, "requestEquipment");
        // The equipment body goes out AES-encrypted, while requestTokenLogin sends plain JSON and
        // signs the request object instead of a field map.
        String encryptedJson = AesUtils.encrypt(json, "REPLACE_WITH_KEY");
        params.addHeader("sppid", sign);
        params.setBodyContentType("application/json");
        params.setBodyContent(encryptedJson);
        NetRequestUtil.getInstance().post(params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(tag, "onSuccess " + result);
                // An empty body is treated like a network failure. A non-empty one is parsed here
                // but handled on the handler's thread through MSG_EQUIPMENT_RESULT.
                if (!TextUtils.isEmpty(result)) {
                    EquipmentResponse equipmentResponse = gson.fromJson(result, EquipmentResponse.class);
                    Message message = MessageUtils.obtain(RequestCodes.MSG_EQUIPMENT_RESULT, equipmentResponse);
                    messageHandler.sendMessage(message);
                } else {
                    applyNetLessMessage(SplashActivity.this, "");
                }

            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                LogUtils.e(tag, "onFailed " + ex.getMessage());
                applyNetLessMessage(SplashActivity.this, "");
            }

            @Override
            public void onFinished() {

            }
        });


    }

    /**
     * Must run only after consent. In the main process it starts the consent-gated SDK setup; in
     * other processes it only gives WebView a per-process data directory.
     */
    private void initSdk() {
        // 隐私协议同意了 才能初始化SDK
        if (ProcessUtils.isMainProcess(this)) {
            // 初始化第三方的一些东东
            SdkInitializer.getInstance().initAfterConsent(MyApplication.getInstance(), false);
        } else {
            // 非主进程使用WebView时需要设置不同的数据目录后缀
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Since Android P, processes that share WebView need distinct data directory
                // suffixes. The call throws if WebView was already used in this process, which is
                // why it is wrapped.
                try {
                    WebView.setDataDirectorySuffix(ProcessUtils.processName);
                } catch (Exception e) {
                }
            }
        }
    }


    private void showPrivacyDialog() {
        // Any earlier privacy dialog is dismissed and dropped so that only one listener set is
        // live.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        dialog = new PrivacyDialog(this, RequestKeys.serviceAgreementUrl, new PrivacyDialog.PrivacyListener() {

            @Override
            public void onClose() {
                PrefsHelper.put(SplashActivity.this, "SP_AGREE_PRIVACY", false);
                dialog.dismiss();
                finish();
            }

            @Override
            public void onAgree() {
                // SDK init runs before the consent flag is written, and permissions are checked
                // last; the permission flow then leads to requestEquipment.
                startInitSdk(SplashActivity.this);
                PrefsHelper.put(SplashActivity.this, "SP_AGREE_PRIVACY", true);
                dialog.dismiss();
                checkPermissions();
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes the first back press so the user must choose close or agree; key
                // repeats and other keys fall through.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }


    /**
     * With every permission already granted, startup continues at once. Otherwise it resumes from
     * either onRequestPermissionsResult (code 2000) or onComplete.
     */
    public void checkPermissions() {
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            PermissionHelper.requestPermission(this, 2000,
                    permissions, SplashActivity.class.getSimpleName(), this);
        } else {
            requestEquipment();

        }
    }

    @Override
    public void onComplete() {
        PermissionHelper.pendingCallback = null; // no later permission log calls this finished splash again
        requestEquipment();
    }


    private void startMainActivity() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        // Finishing keeps the splash out of the back stack, so back from MainActivity leaves the
        // app.
        finish();
    }


    private void showNetLessDialogShowMsg(String msg) {
        // Showing a dialog on a finishing activity would fail, so in that state nothing is shown
        // and startup simply stops.
        if (!isFinishing()) {
            NetLessDialog netLessDialog = new NetLessDialog(this, msg, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the close button is handled: it finishes the activity and ends the
                    // whole process.
                    switch (view.getId()) {
                        case R.id.close_app_but:
                            finish();
                            System.exit(0);
                            break;
                    }
                }
            });
            netLessDialog.show();
        }
    }

    // 检查是否需要更新，之后继续登录流程
    private void handleEquipmentUpdate(EquipmentResponse equipmentResponse) {
        try {
            //判断是否需要更新
            if (equipmentResponse.getAppUp().getIsupdate() == 1) {

                ApkUpdateDialog dialog = new ApkUpdateDialog(SplashActivity.this, equipmentResponse.getAppUp());
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        onUpdateDialogDismissed(SplashActivity.this, equipmentResponse);
                    }
                });
                if (!isFinishing()) {
                    dialog.show();
                }
            } else {
                finishEquipmentCheck(equipmentResponse);
            }

        } catch (Throwable e) {
            // Any failure while reading update info, such as a null getAppUp(), skips the update
            // step and continues to login.
            finishEquipmentCheck(equipmentResponse);
        }
    }

    // 处理设备相关的信息
    private void handleEquipmentResponse(EquipmentResponse equipmentResponse) {
        int ret_code = equipmentResponse.getRet_code();
        String ret_action = equipmentResponse.getRet_action();
        String errMsg = equipmentResponse.getMsg_desc();

        // Code 1 stores the returned URLs, flags and equipment id before the update check, so
        // later screens can read them. Code 0 is routed by ret_action, and any other code leaves
        // the splash showing with no further step.
        if (ret_code == 1) {
            PrefsHelper.put(MyApplication.getAppContext(), "SP_URL_PRIVACY", equipmentResponse.getProtocolUrl());
            PrefsHelper.put(MyApplication.getAppContext(), "SP_URL_AGREEMENT", equipmentResponse.getUserAgreement());
            PrefsHelper.put(MyApplication.getAppContext(), "SP_EQUIPMENTID", equipmentResponse.getEquipmentid());
            PrefsHelper.put(MyApplication.getAppContext(), "sp_app_business_domain", equipmentResponse.getAppBusUrl());
            PrefsHelper.put(MyApplication.getAppContext(), "SP_URL_OFFPROTOCOL", equipmentResponse.getUserOffProtocol());
            PrefsHelper.put(MyApplication.getAppContext(), "SP_IS_ANALYZE", equipmentResponse.getIsAudit());
            PrefsHelper.put(MyApplication.getAppContext(), "SP_URL_USERPIC", equipmentResponse.getUserPic());
            PrefsHelper.put(MyApplication.getAppContext(), "SP_IS_SHOW_REDCHAT", equipmentResponse.getShowRedChat() == 1);
            DeviceInfoStore.getInstance().setEquipmentId(equipmentResponse.getEquipmentid());
            //判断版本是否更新
            handleEquipmentUpdate(equipmentResponse);

        } else if (ret_code == 0) {
            // 如果是0 则根据ret_action进行对应的处理
            handleRetAction(ret_action, errMsg);
        }
    }

    // 继续调用登录接口
    private void finishEquipmentCheck(EquipmentResponse equipmentResponse) {
        equipmentResponse.getRegisterTime();
        // 这里开始调用登录接口
        messageHandler.sendEmptyMessage(RequestCodes.MSG_TOKEN_LOGIN);
    }

    /**
     * These static bridges let the handler, listeners and network callbacks call the private
     * instance steps on a given activity.
     */
    public static void applyEquipmentResponse(SplashActivity activity, EquipmentResponse response) {
        activity.handleEquipmentResponse(response);
    }

    public static void applyTokenLoginResponse(SplashActivity activity, TokenLoginResponse response) {
        activity.handleTokenLoginResponse(response);
    }

    public static void applyNetLessMessage(SplashActivity activity, String msg) {
        activity.showNetLessDialogShowMsg(msg);
    }

    public static void startInitSdk(SplashActivity activity) {
        activity.initSdk();
    }

    public static void triggerTokenLogin(SplashActivity activity) {
        activity.requestTokenLogin();
    }


    public static void onUpdateDialogDismissed(SplashActivity activity, EquipmentResponse response) {
        activity.finishEquipmentCheck(response);
    }


    private void handleRetAction(String action, String msg) {
        // A null action becomes "", which matches no case and falls to the last branch, showing
        // the message dialog.
        if (action == null) {
            action = "";
        }
        // "login" skips token login and opens the main screen. "quick" closes silently, while
        // "toast" and any unknown action both show the message dialog.
        if (action.equals("login")) {
            // 相当于登录成功 直接跳转首页
            startMainActivity();
            finish();
        } else if (action.equals("fenghao")) {
            // 显示封号弹框，关闭后结束页面
            Dialog dialog = new DeviceDisabledDialog(this, msg);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    finish();
                }
            });
            if (!isFinishing()) {
                dialog.show();
            }

        } else if (action.equals("toast")) {
            // 只是显示弹框消息
            if (!TextUtils.isEmpty(msg)) {
                showNetLessDialogShowMsg(msg);
            } else {
                showNetLessDialogShowMsg(""); // 此处写死
            }

        } else if (action.equals("quick")) {
            // 结束当前页面
            finish();
        } else {
            if (!TextUtils.isEmpty(msg)) {
                showNetLessDialogShowMsg(msg);
            } else {
                showNetLessDialogShowMsg(""); // 此处写死
            }
        }
    }


    private void requestTokenLogin() {
        TokenLoginRequest tokenLoginRequest = new TokenLoginRequest();
        // GPS is always sent empty. The SIM and operator names come from AppUtil for the current
        // context.
        tokenLoginRequest.setGps_info("");
        tokenLoginRequest.setSim(AppUtil.getSimOperatorName(this));
        tokenLoginRequest.setOperator(AppUtil.getOperator(this));
        Gson gson = new Gson();
        String json = gson.toJson(tokenLoginRequest);
        RequestParams params = new RequestParams(ApiUrls.getBaseUrl() + ApiUrls.tokenLoginPath);
        String sign = RequestSigner.signRequest(tokenLoginRequest, null);
        params.addHeader("sppid", sign);
        params.setBodyContentType("application/json");
        params.setBodyContent(json);
        LogUtils.i(tag, "handleTokenExpired " + json);
        NetRequestUtil.getInstance().post(params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(tag, "handleTokenExpired onSuccess " + result);
                try {
                    TokenLoginResponse tokenLoginResponse = gson.fromJson(result, TokenLoginResponse.class);
                    // Gson returns null for an empty body; that case and a parse exception are
                    // both shown as the no-network dialog.
                    if (tokenLoginResponse == null) {
                        applyNetLessMessage(SplashActivity.this, "");
                        return;
                    }
                    Message message = MessageUtils.obtain(RequestCodes.MSG_TOKEN_LOGIN_RESULT, tokenLoginResponse);
                    messageHandler.sendMessage(message);
                } catch (Exception e) {
                    LogUtils.e(tag, e.getMessage());
                    applyNetLessMessage(SplashActivity.this, "");
                }

            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                LogUtils.i(tag, "handleTokenExpired onFailed " + ex.getMessage());
                applyNetLessMessage(SplashActivity.this, "");
            }

            @Override
            public void onFinished() {
                LogUtils.i(tag, "handleTokenExpired onFinished ");
            }
        });
    }

    // 处理登录后的业务
    private void handleTokenLoginResponse(TokenLoginResponse tokenLoginResponse) {
        int ret_code = tokenLoginResponse.getRet_code();
        // Only code 1 saves the login data and enters the app. Every other code reuses the
        // equipment step's ret_action handling, with this reply's action and message.
        if (ret_code == 1) {
            // 保存登录的数据
            LoginInfoSaver.saveLoginInfo(tokenLoginResponse);
            // 如果是1 则直接进入当前项目
            startMainActivity();
        } else {
            handleRetAction(tokenLoginResponse.getRet_action(), tokenLoginResponse.getMsg_desc());
        }

    }


}
