/*
 * Shows the account-cancellation screen and runs the cancellation flow, which ends by wiping the
 * stored login and exiting the app. afterSetContentView wires the views, fills the warning text,
 * reads the bound phone and protocol URL from preferences, then builds a main-thread Handler that
 * receives every outcome. When the agreement box is ticked and the submit button is tapped, an
 * account with no bound phone gets a WrittenOffDialog holding that Handler. An account with a
 * phone gets an SMS code and then WrittenOffVerifyActivity, whose success result is forwarded to
 * the same Handler. A resultSuccess message waits three seconds, then clears user data.
 */
package com.zalvabex.chaosu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.app.MyApplication;
import com.zalvabex.chaosu.base.BaseActivity;
import com.zalvabex.chaosu.net.NetRequestUtil;
import com.zalvabex.chaosu.net.request.PhoneCodeRequest;
import com.zalvabex.chaosu.net.request.WrittenOffDataRequest;
import com.zalvabex.chaosu.net.response.WrittenOffResponse;

import app.util.PrefsHelper;
import app.config.ApiUrls;
import app.core.ActivityStack;
import app.core.DeviceInfoStore;
import app.dialog.WrittenOffDialog;
import app.util.RequestSigner;
import app.util.ToastUtil;
import app.util.AppNavigator;

import org.xutils.http.RequestParams;

public class WrittenOffActivity extends BaseActivity implements View.OnClickListener {
    public LinearLayout backLayout;
    public TextView toolbarTitle;
    public TextView titleText;//标题文字
    public TextView contextText;//内容文字
    public RelativeLayout buttonLayout;//提交按钮
    public CheckBox xyCheckBox;//协议选择框
    public TextView xyText;//协议文字
    /**
     * Mirrors the checkbox through its listener and gates the submit button; it starts false, so
     * the user must tick the box before anything is sent.
     */
    public boolean xyAgreed = false;//协议状态

    /**
     * An empty value means no phone is bound and picks the dialog path instead of the SMS path;
     * loadContent fills it from SP_USER_BIND_PHONE.
     */
    public String bindPhone = "";//绑定手机号
    public String offProtocolUrl = "";//注销协议url

    /**
     * Passed to startActivityForResult for the verify screen; onActivityResult decides by the
     * result code alone.
     */
    public final int requestVerifyCode = 1001;//验证页面请求码

    /**
     * These values must match the codes WrittenOffVerifyActivity passes to setResult, because
     * onActivityResult compares against them; resultSuccess also serves as a Handler message code.
     */
    public final int resultFailed = 100;//注销失败
    public final int resultSuccess = 200;//注销成功
    /**
     * Handler message code that makes handleMessage call submitUnsubscribe; WrittenOffDialog
     * receives the Handler, so it can post this code.
     */
    public final int msgUnsubscribe = 300;//注销提交

    /**
     * Stays null until afterSetContentView builds it, after which the dialog and onActivityResult
     * can post to it.
     */
    public Handler handler = null;

    @Override
    public int setLayoutId() {
        return R.layout.activity_written_off_zzb;
    }

    @Override
    public void afterSetContentView(@Nullable Bundle savedInstanceState) {
        super.afterSetContentView(savedInstanceState);
        backLayout = findViewById(R.id.ll_backLayout);
        backLayout.setOnClickListener(this);
        toolbarTitle = findViewById(R.id.tv_tool_bar_title);
        toolbarTitle.setText("账户注销");
        titleText = findViewById(R.id.written_off_title);
        contextText = findViewById(R.id.written_off_context);
        xyText = findViewById(R.id.written_off_xy_text);
        buttonLayout = findViewById(R.id.written_off_button);
        xyCheckBox = findViewById(R.id.written_off_checkbox);
        xyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                xyAgreed = isChecked;
                Log.e("注销","xyStatus: " + xyAgreed);
            }
        });

        buttonLayout.setOnClickListener(this);
        xyText.setOnClickListener(this);

        // Must run after titleText and contextText are looked up, because it sets their text and
        // reads the preference values that the click handling relies on.
        loadContent();

        // Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends.
        // That covers the network submit and the toast.
        handler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case resultFailed:
                        break;
                    case resultSuccess:
                        ToastUtil.show("账户注销成功，3s后将关闭App");
                        // A separate main-thread Handler delays the clearing by 3000 ms, so the
                        // toast is visible before the app exits.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                clearUserData();
                            }
                        }, 3000);
                        break;
                    case msgUnsubscribe: //注销提交
                        submitUnsubscribe();
                        break;

                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("注销","data: " + resultCode);
        // Only success acts; resultFailed or any other code leaves the user on this screen with
        // nothing cleared.
        if (resultCode == resultFailed) {
        } else if (resultCode == resultSuccess) {
            // Routes through the Handler, so the SMS path ends exactly like the no-phone path,
            // with a toast, a 3 s delay and clearUserData.
            handler.sendEmptyMessage(resultSuccess);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_backLayout://返回
                finish();
                break;

            case R.id.written_off_button://提交注销
                // Agreement is checked before the phone, so an unticked box always shows the toast
                // and never sends a request.
                if (xyAgreed) {
                    if (TextUtils.isEmpty(bindPhone)) {//未绑定手机号，弹出注销弹窗
                        new WrittenOffDialog(this, handler).show();

                    } else {//请求短信验证码接口，成功后进入验证页面
                        sendPhoneCode();
                    }

                } else {
                    ToastUtil.show("请您先阅读并同意《注销协议》");
                }
                break;

            case R.id.written_off_xy_text://查看协议
                // When no protocol URL is stored, tapping the link does nothing.
                if (!TextUtils.isEmpty(offProtocolUrl)) {
                    AppNavigator.getInstance().openWebView(this, offProtocolUrl, "注销协议");
                }
                break;
            default:
                break;
        }
    }

    //清空用户信息并退出App
    private void clearUserData() {
        PrefsHelper.put(MyApplication.getInstance(), "SP_USER_TOKEN", "");
        PrefsHelper.put(MyApplication.getInstance(), "SP_USER_NAME", "");
        PrefsHelper.put(MyApplication.getInstance(), "SP_USER_PIC", "");
        PrefsHelper.put(MyApplication.getInstance(), "SP_USER_CODE", "");
        PrefsHelper.put(MyApplication.getInstance(), "SP_USER_ID", "");
        PrefsHelper.put(MyApplication.getInstance(), "SP_USER_IS_LOGIN", 0);
        DeviceInfoStore.getInstance().setToken("");
        ActivityStack.getInstance().exitApp(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //加载页面内容文字
    public void loadContent() {

        String titleString = "<p>您的账号将被永久注销</p>" +
                "<p>同时还有以下影响</p>";
        // Html.fromHtml turns each <p> into its own paragraph, giving two title lines.
        Spanned titleSpan = Html.fromHtml(titleString);
        titleText.setText(titleSpan);

        String contentStr = "<p><font color = '#ff808080'>1.注销手机号和微信无法再次注册和绑定</font></p>" +
                "<p><font color = '#ff808080'>2.账号所获得的所有金币将会永久清除</font></p>" +
                "<p><font color = '#ff808080'>3.账号对应的所有权益将永久清除</font></p>" +
                "<p><font color = '#ff808080'>4.账号对应的所有关系链将永久清除</font></p>" +
                "<p><font color = '#ff808080'>5.将无法为您推荐个性化的资讯内容</font></p>";
        Spanned contentSpan = Html.fromHtml(contentStr);
        contextText.setText(contentSpan);

        // Read once when the screen loads, so a phone bound later is only seen after the activity
        // is recreated.
        bindPhone = PrefsHelper.get(MyApplication.getInstance(), "SP_USER_BIND_PHONE", "");
        offProtocolUrl = PrefsHelper.get(MyApplication.getInstance(), "SP_URL_OFFPROTOCOL", "");

    }

    /**
     * Requests an SMS code of type 3 for the bound phone. The request object is serialized as the
     * JSON body and signed into the "sppid" header. On ret_code 1 it opens the verify screen for a
     * result.
     */
    public void sendPhoneCode() {
        PhoneCodeRequest dataRequest = new PhoneCodeRequest();
        dataRequest.setMobile(bindPhone);
        dataRequest.setCodetype(3);

        Gson gson = new Gson();
        String jsonStr = gson.toJson(dataRequest);
        Log.d("mineInfo", "onSuccess: ==================jsonStr=" + jsonStr);

        RequestParams entity = new RequestParams(ApiUrls.getBaseUrl() + ApiUrls.mobileSmsCodePath);
        entity.addHeader("sppid", RequestSigner.signRequest(dataRequest, null));
        entity.setBodyContentType("application/json");
        entity.setBodyContent(jsonStr);
        NetRequestUtil.getInstance().post(this, entity, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String data) {
                Log.d("注销验证码", "data: " + data);

                // A null parse result, such as from empty data, does nothing and the user stays
                // here.
                WrittenOffResponse responseBean = gson.fromJson(data, WrittenOffResponse.class);
                if (responseBean != null) {

                    if (responseBean != null && responseBean.getRet_code() == 1) {
                        Intent intent = new Intent(WrittenOffActivity.this, WrittenOffVerifyActivity.class);
                        intent.putExtra("phone", bindPhone);
                        // The outcome comes back through onActivityResult under requestVerifyCode.
                        startActivityForResult(intent, requestVerifyCode);

                    } else {
                        ToastUtil.show(responseBean.getMsg_desc());
                    }
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                // Failure is only logged; the user gets no toast and can tap submit again.
                Log.e("注销验证码", "onError: ==========================" + ex.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Called from handleMessage on msgUnsubscribe. It posts the bound phone with an empty smscode
     * to the same endpoint the verify screen uses.
     */
    public void submitUnsubscribe() {//提交注销
        WrittenOffDataRequest dataRequest = new WrittenOffDataRequest();
        dataRequest.setMobile(bindPhone);
        dataRequest.setSmscode("");

        Gson gson = new Gson();
        String jsonStr = gson.toJson(dataRequest);
        Log.e("mineInfo", "onSuccess: ==================jsonStr=" + jsonStr);

        RequestParams entity = new RequestParams(ApiUrls.getBaseUrl() + "/userinfo/unsubscribe");
        entity.addHeader("sppid", RequestSigner.signRequest(dataRequest, null));
        entity.setBodyContentType("application/json");
        entity.setBodyContent(jsonStr);
        NetRequestUtil.getInstance().post(this, entity, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String data) {
                Log.e("注销提交", "data: " + data);

                WrittenOffResponse responseBean = gson.fromJson(data, WrittenOffResponse.class);
                if (responseBean != null) {
                    if (responseBean.getRet_code() == 1) {
                        // Goes through the Handler rather than calling the success steps directly,
                        // so the 3 s exit sequence is shared.
                        handler.sendEmptyMessage(resultSuccess);
                    } else {
                        ToastUtil.show(responseBean.getMsg_desc());
                    }
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                Log.e("注销提交", "onError: ==========================" + ex.getMessage());
                // Unlike sendPhoneCode, a network failure here is shown to the user.
                ToastUtil.show("网络异常，请稍后重试");
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
