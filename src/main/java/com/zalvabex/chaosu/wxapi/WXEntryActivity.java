/*
 * Receives WeChat SDK results through this activity: onCreate and onNewIntent pass the launching
 * intent to the shared wxApi, which calls back onResp with the outcome of a login or share. A
 * successful login response is routed by its state string either to a bind-only request
 * (bindCodeOnly, bindTXWX) or to a full login (sendDataToServer). Each of these builds the same
 * kind of device-describing request, signs it into an sppid header and posts it as JSON, then
 * reports the outcome through EventBus events, stored preferences, toasts or dialogs before
 * finishing. Before any of this, onCreate fills the comment field from text appended to the
 * installed APK, or from the clipboard when that text is empty.
 */
package com.zalvabex.chaosu.wxapi;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.app.MyApplication;
import com.zalvabex.chaosu.net.NetRequestUtil;
import com.zalvabex.chaosu.net.request.WeixinBindRequest;
import com.zalvabex.chaosu.net.response.BindWXResponse;
import com.zalvabex.chaosu.net.response.WeixinLoginResponse;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.util.LogUtils;
import app.util.PrefsHelper;
import app.config.ApiUrls;
import app.stats.ActionStatus;
import app.stats.StatusText;
import app.stats.ToggleStatus;
import app.stats.IntHolder;
import app.stats.FlagHolder;
import app.core.ActivityStack;
import app.dialog.DeviceDisabledDialog;
import app.dialog.NetLessDialog;
import app.util.RequestSigner;
import app.util.AppUtil;
import app.util.ToastUtil;
import app.util.LoginInfoSaver;
import app.util.NetworkUtils;
import app.util.UserPrefs;

import java.io.File;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.greenrobot.eventbus.EventBus;

import org.xutils.http.RequestParams;

/**
 * The activity is both the screen the SDK opens and the handler it calls back, so the result paths
 * end by finishing it or by showing a dialog that finishes it.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public final String TAG = "WXEntryActivity";
    /**
     * Compared against resp.getType() in onResp; any type other than 2 also selects the login
     * failure text when a request is cancelled or denied.
     */
    public static final int RETURN_MSG_TYPE_LOGIN = 1; //登录
    public static final int RETURN_MSG_TYPE_SHARE = 2; //分享
    /**
     * A successful response of this type only finishes the activity.
     */
    public static final int RETURN_MSG_TYPE_XCX = 19; //小程序

    /**
     * Null only until onCreate runs; afterwards it holds the decoded APK text, the first clipboard
     * item's text, or empty, and never more than 80 characters.
     */
    public  String  comment = null; //唯一标识码，取自apk注释或剪切板
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //获取唯一标识码
        comment = getComment();
        // The clipboard is read only when the APK yields empty text; each nested check leaves
        // comment empty when there is no clip, no item, or a first item with no text.
        if (comment.equals("") || comment == null) {
            //获取系统剪切板
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

            //获取剪切板的内容
            ClipData clipData = clipboard.getPrimaryClip();

            if (clipboard.hasPrimaryClip()) {
                if (clipData.getItemCount() > 0) {
                    if (clipData.getItemAt(0).getText() != null) {
                        comment = clipData.getItemAt(0).getText().toString();
                    } else {
                        comment = "";
                    }
                } else {
                    comment = "";
                }
            } else {
                comment = "";
            }
        }
        // Long text is cut to its first 80 characters and dropped entirely if that part holds a
        // brace, e.g. 120 clipboard characters with "{" at position 10 give "", without a brace
        // they give the first 80.
        if (comment.length() > 80) {
            comment = comment.substring(0, 80);
            if (comment.contains("{")) {
                comment = "";
            }
        }
        // Passing the intent to the SDK last means comment is already filled by the time onResp
        // runs.
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the one that first
        // created the activity.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onReq(BaseReq req) {//微信发送请求到第三方应用时，会回调到该方法
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e("TAG", "errStr = " + resp.errStr);
        Log.e("TAG", "错误码 : " + resp.errCode);
        // Only denied, cancelled and OK codes get their own handling; any other error code just
        // finishes.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // A cancelled or denied share gets the share message and everything else gets the
                // login message.
                if (RETURN_MSG_TYPE_SHARE == resp.getType()) {
                    ToastUtil.show("分享失败");
                } else {
                    ToastUtil.show("登录失败");
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                /**
                 * 判断当前返回消息的类型
                 */
                switch (resp.getType()) {
                    case RETURN_MSG_TYPE_LOGIN:
                        //登录回调
                        SendAuth.Resp authResp = (SendAuth.Resp) resp;
                        String code = authResp.code;
                        Log.e("TAG", "login——code received");
                        //根据state决定只绑定微信，还是用code登录
                        if ("bind_no_need_login".equals(authResp.state)) {
                            bindCodeOnly(code, "1");
                            finish();
                        } else if ("h5_wechat_access_no_need_login".equals(authResp.state)) {
                            bindCodeOnly(code, "1");
                            finish();
                        } else if ("h5_bind_tx_wx".equals(authResp.state)) {
                            bindTXWX(code, "2");
                            finish();
                        } else if (NetworkUtils.isNetworkStateConnected()) {
                            sendDataToServer(code);
                        } else {
                            ToastUtil.show("网络连接失败，请重试!");
                            this.finish();
                        }
                        break;
                    case RETURN_MSG_TYPE_SHARE:
                        //分享后回调微信分享成功，
                        this.finish();
                        ToastUtil.show("微信分享成功");
                        break;
                    case RETURN_MSG_TYPE_XCX:
                        this.finish();
                        break;
                    default:
                        this.finish();
                        break;
                }
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * 仅用微信授权code绑定微信，不登录
     *
     * @param code
     */
    private void bindCodeOnly(final String code, final String postion) {
        // The request carries the id from UserPrefs.getShumengId(), the auth code, postion and
        // device details (Android id, IMEI, operator, network type), with GPS and SIM sent empty;
        // it goes to bindWxPath.
        WeixinBindRequest weixinBindRequest = new WeixinBindRequest();
        weixinBindRequest.setSmid(UserPrefs.getShumengId());
        weixinBindRequest.setWxcode(code);
        weixinBindRequest.setPostion(postion);
        weixinBindRequest.setAndroidid(AppUtil.getAndroidId(MyApplication.getInstance()));
        weixinBindRequest.setGps_info("");
        weixinBindRequest.setImei(AppUtil.getImei(MyApplication.getInstance()));
        weixinBindRequest.setOperator(AppUtil.getOperator(MyApplication.getInstance()));
        weixinBindRequest.setNetworktype(AppUtil.getNetworkType(MyApplication.getInstance()));
        weixinBindRequest.setSim("");

        // The JSON body and the sppid signature are both taken from the same request object, so
        // every setter must run before these two lines or the body and signature would describe
        // different data.
        String json = new Gson().toJson(weixinBindRequest);// 转换成json格式的
        String sppid = RequestSigner.signRequest(weixinBindRequest, null);// 生成签名
        RequestParams requestParams = new RequestParams(ApiUrls.getBaseUrl() + ApiUrls.bindWxPath);
        requestParams.addHeader("sppid", sppid);

        LogUtils.logInfo(TAG, ApiUrls.getBaseUrl() + ApiUrls.bindWxPath);
        LogUtils.logInfo(TAG, json);
        requestParams.setBodyContentType("application/json");
        requestParams.setBodyContent(json);
        NetRequestUtil.getInstance().post(requestParams, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.logInfo(TAG, "BIND_WX_onSuccess: ==========================" + result);
                // Gson yields null for an empty result, hence the null check; a ret_code of 1 is
                // the only success.
                BindWXResponse bindWXResponse = new Gson().fromJson(result, BindWXResponse.class);
                if (bindWXResponse != null && bindWXResponse.getRet_code() == 1) {
                    // 微信绑定成功
                    PrefsHelper.put(MyApplication.getInstance(), "SP_USER_BIND_WX", 1);
                    // Success first records the bind flag in preferences, then announces with
                    // StatusText for postion "1" and with ToggleStatus for any other postion.
                    if ("1".equals(postion)) {
                        EventBus.getDefault().post(new StatusText(true, bindWXResponse.getMsg_desc()));
                    } else {
                        EventBus.getDefault().post(new ToggleStatus(true, bindWXResponse.getMsg_desc()));
                    }
                } else {
                    // On failure the message falls back to empty when nothing parsed; only postion
                    // "1" shows a toast, but ToggleStatus(false) is posted either way.
                    String msgDesc = bindWXResponse != null ? bindWXResponse.getMsg_desc() : "";
                    if ("1".equals(postion)) {
                        //微信绑定失败
                        ToastUtil.show(msgDesc);
                    }
                    EventBus.getDefault().post(new ToggleStatus(false, msgDesc));
                }
                WXEntryActivity.this.finish();
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                LogUtils.logInfo(TAG, "BIND_WX_onError: ==========================" + ex.getMessage());
                // A transport failure posts ToggleStatus(false) with the exception message
                // whatever the postion, and shows no toast.
                EventBus.getDefault().post(new ToggleStatus(false, ex.getMessage()));
                WXEntryActivity.this.finish();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 用微信授权code绑定TX微信
     *
     * @param code
     */
    private void bindTXWX(final String code, final String postion) {
        // Builds the same request as bindCodeOnly and posts it to the same bindWxPath, with
        // postion "2" as the caller passes it; results differ only in being announced as
        // ActionStatus, with no preference written and no toast.
        WeixinBindRequest weixinBindRequest = new WeixinBindRequest();
        weixinBindRequest.setSmid(UserPrefs.getShumengId());
        weixinBindRequest.setWxcode(code);
        weixinBindRequest.setPostion(postion);
        weixinBindRequest.setAndroidid(AppUtil.getAndroidId(MyApplication.getInstance()));
        weixinBindRequest.setGps_info("");
        weixinBindRequest.setImei(AppUtil.getImei(MyApplication.getInstance()));
        weixinBindRequest.setOperator(AppUtil.getOperator(MyApplication.getInstance()));
        weixinBindRequest.setNetworktype(AppUtil.getNetworkType(MyApplication.getInstance()));
        weixinBindRequest.setSim("");

        String json = new Gson().toJson(weixinBindRequest);// 转换成json格式的
        String sppid = RequestSigner.signRequest(weixinBindRequest, null);// 生成签名
        RequestParams requestParams = new RequestParams(ApiUrls.getBaseUrl() + ApiUrls.bindWxPath);
        requestParams.addHeader("sppid", sppid);

        LogUtils.logInfo(TAG, ApiUrls.getBaseUrl() + ApiUrls.bindWxPath);
        LogUtils.logInfo(TAG, json);
        requestParams.setBodyContentType("application/json");
        requestParams.setBodyContent(json);
        NetRequestUtil.getInstance().post(requestParams, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.logInfo(TAG, "BIND_WX_onSuccess: ==========================" + result);
                BindWXResponse bindWXResponse = new Gson().fromJson(result, BindWXResponse.class);
                if (bindWXResponse != null && bindWXResponse.getRet_code() == 1) {
                    // 微信绑定成功
                    EventBus.getDefault().post(new ActionStatus(true, bindWXResponse.getMsg_desc()));
                } else {
                    // A null parse posts failure with empty text, the same as a non-1 ret_code.
                    EventBus.getDefault().post(new ActionStatus(false, bindWXResponse != null ? bindWXResponse.getMsg_desc() : ""));
                }
                WXEntryActivity.this.finish();
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                Log.e("testPost", "BIND_WX_onError: ==========================" + ex.getMessage());
                // A transport failure posts ActionStatus(false) with the exception message, then
                // finishes.
                EventBus.getDefault().post(new ActionStatus(false, ex.getMessage()));
                WXEntryActivity.this.finish();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 展示服务器通讯失败dialog
     */
    private void showNetLessDialogShowMsg(String msg) {
        // Returns early so no dialog is shown on an activity that is already finishing, which
        // Android would reject.
        if (isFinishing()) {
            return;
        }
        // Only the close button is handled: it finishes this activity and then ends the whole
        // process with System.exit(0).
        Dialog dialog = new NetLessDialog(this, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.close_app_but:
                        WXEntryActivity.this.finish();
                        System.exit(0);
                        break;
                }
            }
        });
        dialog.show();
    }

    private void restartToMainActivity() {
        // Only finishes this activity; no other screen is started here.
        WXEntryActivity.this.finish();
    }

    private void sendDataToServer(final String code) {
        // Unlike the bind requests, the login request sets neither the UserPrefs id nor postion,
        // and it goes to wxLoginPath.
        WeixinBindRequest weixinBindRequest = new WeixinBindRequest();
        weixinBindRequest.setWxcode(code);
        weixinBindRequest.setAndroidid(AppUtil.getAndroidId(MyApplication.getInstance()));
        weixinBindRequest.setGps_info("");
        weixinBindRequest.setImei(AppUtil.getImei(MyApplication.getInstance()));
        weixinBindRequest.setOperator(AppUtil.getOperator(MyApplication.getInstance()));
        weixinBindRequest.setNetworktype(AppUtil.getNetworkType(MyApplication.getInstance()));
        weixinBindRequest.setSim("");

        String json = new Gson().toJson(weixinBindRequest);// 转换成json格式的
        String sppid = RequestSigner.signRequest(weixinBindRequest, null);// 生成签名
        RequestParams requestParams = new RequestParams(ApiUrls.getBaseUrl() + ApiUrls.wxLoginPath);
        requestParams.addHeader("sppid", sppid);

        LogUtils.logError(TAG, ApiUrls.getBaseUrl() + ApiUrls.wxLoginPath);
        LogUtils.logError(TAG, json);
        requestParams.setBodyContentType("application/json");
        requestParams.setBodyContent(json);
        NetRequestUtil.getInstance().post(requestParams, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.logError(TAG, "BIND_WX_onSuccess: ==========================" + result);

                WeixinLoginResponse loginResponse = new Gson().fromJson(result, WeixinLoginResponse.class);
                // An empty or unparsable-to-null result ends the activity silently, with no
                // message to the user.
                if (loginResponse == null) {
                    WXEntryActivity.this.finish();
                    return;
                }
                // ret_code 1 is a login, 0 shows a dialog that ends the app, and any other value
                // shows the server's message and finishes.
                switch (loginResponse.getRet_code()) {
                    case 1:

                        // 清除标志位
                        PrefsHelper.put(MyApplication.getInstance(), "SP_REPORT_IS_ACTIVE", 0);

                        // Token, name, picture and the logged-in flag are stored, and
                        // SP_IS_WX_LOGIN holds true only when is_wx_login equals 1; all of this is
                        // written before the events below are posted.
                        PrefsHelper.put(MyApplication.getInstance(), "SP_USER_TOKEN", loginResponse.getToken());
                        PrefsHelper.put(MyApplication.getInstance(), "SP_USER_NAME", loginResponse.getUsername());
                        PrefsHelper.put(MyApplication.getInstance(), "SP_USER_PIC", loginResponse.getUserpic());
                        PrefsHelper.put(MyApplication.getInstance(), "SP_USER_IS_LOGIN", 1);
                        PrefsHelper.put(MyApplication.getInstance(), "SP_IS_WX_LOGIN", loginResponse.getIs_wx_login() == 1);
                        //登录成功
                        EventBus.getDefault().post(FlagHolder.of(true));
                        // IntHolder carries the in_wx_login_profit value from the response to
                        // subscribers.
                        EventBus.getDefault().post(IntHolder.of(loginResponse.getIn_wx_login_profit()));
                        LoginInfoSaver.saveBottomTabVisible(loginResponse.getIsBottomTabVisible());
                        //上报统计
                        NetRequestUtil.getInstance().postEventLog(TAG, "WechatLogin", "", "");
                        restartToMainActivity();
                        break;
                    case 0:
                        // A non-empty message shows DeviceDisabledDialog, whose dismissal finishes
                        // this activity and exits the app through ActivityStack; an empty message
                        // falls back to the network dialog with empty text.
                        if (!TextUtils.isEmpty(loginResponse.getMsg_desc())) {
                            final DeviceDisabledDialog deviceDisabledDialog = new DeviceDisabledDialog(WXEntryActivity.this, loginResponse.getMsg_desc());
                            deviceDisabledDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    WXEntryActivity.this.finish();
                                    ActivityStack.getInstance().exitApp(getApplicationContext());
                                }
                            });
                            // The dialog is shown only while the activity is still running, since
                            // the response can arrive after it began finishing.
                            if (!WXEntryActivity.this.isFinishing()) {
                                deviceDisabledDialog.show();
                            }
                        } else {
                            showNetLessDialogShowMsg("");
                        }
                        break;
                    default:
                        // Other codes toast the message only when it is non-empty, then finish.
                        if (!TextUtils.isEmpty(loginResponse.getMsg_desc())) {
                            //微信登录失败
                            ToastUtil.show(loginResponse.getMsg_desc());
                        }
                        WXEntryActivity.this.finish();
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                LogUtils.logError(TAG, "BIND_WX_onError: ==========================" + ex.getMessage());
                // A transport failure on login only finishes; nothing is shown to the user.
                WXEntryActivity.this.finish();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    // 获取apk文件路径
    public static String getPackagePath(Context context) {
        // Returns null when context is null; in getComment that null makes the File constructor
        // throw, which ends up as empty text.
        String path = null;
        if (context != null) {
            path = context.getPackageCodePath();
        }
        return path;
    }

    public String getComment() {
        // 获取apk注释
        try {
            String apkPath = getPackagePath(this);
            File apk = new File(apkPath);
            // Any exception here, including one from a null readApk result or a null path, is
            // caught and turned into empty text, which onCreate treats as a cue to try the
            // clipboard.
            String comment = URLDecoder.decode(readApk(apk), "utf-8");
            Log.e("info", "_wx_getComment:" + comment);
            return comment;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 读取apk注释内容
     *
     * @param apk
     * @return
     */
    public String readApk(File apk) {
        RandomAccessFile raf = null;
        try {
            // Expects the file's last two bytes to hold a little-endian length N and the text to
            // fill the N bytes just before them; e.g. a 500-byte file ending in 0x0C 0x00 gives N
            // = 12 and text from offset 486 to 497.
            raf = new RandomAccessFile(apk, "r");
            long zipLength = raf.length(); // zip文件长度
            int rEnd = 2;
            // A file shorter than two bytes gives a negative seek offset, which throws and leads
            // to the null return.
            raf.seek(zipLength - rEnd);
            byte[] buf = new byte[2];
            raf.readFully(buf);
            // 读取zip文件注释的长度
            short codeLength = stream2Short(buf, 0);

            // 读取zip文件注释内容
            byte[] codeByte = new byte[codeLength];
            // The length is a signed short, so two bytes worth more than 32767 read as negative;
            // the array allocation above then throws and the method returns null.
            raf.seek(zipLength - rEnd - codeLength);

            raf.readFully(codeByte);
            // The bytes are decoded as UTF-8 here, and getComment then URL-decodes that string a
            // second time.
            String js = new String(codeByte, "utf-8");
            return js;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The file is closed on both the success and failure paths; a failure to close is
            // ignored.
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception ignored) {
                }
            }
        }
        // Reached only after an exception, so any read error makes the result null rather than
        // empty.
        return null;
    }

    /**
     * Stream转Short
     *
     * @param data
     * @return
     */
    public static short stream2Short(byte[] data, int index) {
        // Combines data[index] as the low byte and data[index + 1] as the high byte, e.g. {0x34,
        // 0x12} gives 0x1234 = 4660; index must leave two bytes in the array.
        ByteBuffer buffer = ByteBuffer.allocate(2);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(data[index]);
        buffer.put(data[index + 1]);
        return buffer.getShort(0);
    }

    private void handleIntent(Intent intent) {
        // The shared wxApi reads the SDK result from the intent and calls onReq or onResp on this
        // activity, which is passed as the handler.
        MyApplication.wxApi.handleIntent(intent, this);
    }
}
