/*
 * Drives the SMS-code step of phone binding or phone login. On setup it reads the phone number and
 * an operation type from the intent, wires the buttons, then starts a 60-second resend countdown
 * and requests a code; the first send and every resend share the same timer and button state.
 * Submitting a non-empty code binds the number in mode 1 and logs in for any other mode. Each
 * request object is serialized with Gson, signed by RequestSigner into an "sppid" header and
 * posted as JSON through NetRequestUtil, and the reply is parsed with Gson in the callback.
 */
package com.zalvabex.chaosu.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.app.MyApplication;
import com.zalvabex.chaosu.base.BaseActivity;
import com.zalvabex.chaosu.net.NetRequestUtil;
import com.zalvabex.chaosu.net.request.PhoneCodeRequest;
import com.zalvabex.chaosu.net.request.PhoneLoginRequest;
import com.zalvabex.chaosu.net.response.PhoneBindResponse;
import com.zalvabex.chaosu.net.response.TokenLoginResponse;

import app.util.LogUtils;
import app.util.PrefsHelper;
import app.dialog.NetLessDialog;
import app.config.ApiUrls;
import app.util.RequestSigner;
import app.util.AppUtil;
import app.util.ToastUtil;
import app.util.LoginInfoSaver;
import app.util.UserPrefs;

import org.xutils.http.RequestParams;

public class PhoneCodeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys: the caller puts the number under PHONE_NUM and the mode under OP_TYPE.
     */
    private static final String PHONE_NUM = "phoneNum";
    private static final String OP_TYPE = "opType";
    /**
     * Replaced in afterSetContentView by the intent extra, which is null if the caller didn't
     * supply one.
     */
    public String mPhoneNum = "";
    public EditText mCodeEdit;
    public LinearLayout mBackLayout;
    public TextView mSendCodeView;
    public TextView mLoginView;

    //1:绑定手机号，其他：手机号登录
    public int mOpType;

    /**
     * Must run before sendCodeAndCountDown, which uses mSendCodeView. The login button's label
     * changes only in mode 1.
     */
    private void initViews() {
        mSendCodeView = findViewById(R.id.tv_sendCode);
        mSendCodeView.setOnClickListener(this);

        mBackLayout = findViewById(R.id.ll_backLayout);
        mBackLayout.setOnClickListener(this);

        mLoginView = findViewById(R.id.tv_login);
        if (mOpType == 1){
            mLoginView.setText("绑定");
        }
        mLoginView.setOnClickListener(this);

        mCodeEdit = findViewById(R.id.et_code);
    }

    /**
     * NEW_TASK plus CLEAR_TASK removes this activity and everything below it, so back from
     * MainActivity doesn't return to this flow.
     */
    private void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * The dialog is shown only while the activity isn't finishing, since a dialog on a finishing
     * activity can fail to attach its window. Tapping close_app_but finishes and ends the process
     * with System.exit(0); other clicks in the dialog do nothing here.
     */
    private void showNetLessDialogShowMsg(String message) {
        if (!isFinishing()) {
            new NetLessDialog(this, message,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int id = v.getId();
                            if (id == R.id.close_app_but) {
                                finish();
                                System.exit(0);
                            }
                        }
                    })
                    .show();
        }

    }

    @Override
    public void afterSetContentView(@Nullable Bundle savedInstanceState) {
        super.afterSetContentView(savedInstanceState);
        mPhoneNum = getIntent().getStringExtra(PHONE_NUM);
        // Mode defaults to 1 (bind) when the extra is missing.
        mOpType = getIntent().getIntExtra(OP_TYPE, 1);

        initViews();
        // A code is requested as soon as the screen opens, not on a first tap.
        sendCodeAndCountDown();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_backLayout:
                finish();
                break;
            case R.id.tv_sendCode:
                sendCodeAndCountDown();
                break;
            case R.id.tv_login:
                // The code is only checked for emptiness here; whether it is right is left to the
                // server reply.
                if (!TextUtils.isEmpty(mCodeEdit.getText().toString())) {
                    if (mOpType == 1){
                        bindPhone(mPhoneNum, mCodeEdit.getText().toString());
                    }else {
                        loginByPhone(mPhoneNum, mCodeEdit.getText().toString());
                    }
                } else {
                    ToastUtil.show("请输入验证码");
                }

                break;
        }

    }

    /**
     * One timer for the activity's life: 60 s in 1 s ticks, showing whole seconds left, e.g. 45500
     * ms shows "45S". onFinish is the only place the send button gets its enabled look back and
     * becomes clickable again. onDestroy cancels the timer so that ticks don't reach the views of
     * a destroyed screen.
     */
    public CountDownTimer mCountDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long l) {
            mSendCodeView.setText(String.valueOf(l / 1000 + "S"));
        }

        @Override
        public void onFinish() {
            mSendCodeView.setBackgroundResource(R.drawable.bg_get_phone_code_y);
            mSendCodeView.setTextColor(getResources().getColor(R.color.white));
            mSendCodeView.setClickable(true);
            mSendCodeView.setText("获取验证码");
        }
    };


    /**
     * Greys out the send button and makes it unclickable before starting the timer, so a resend is
     * only possible after onFinish. The request follows right away, and the countdown runs
     * whatever the reply is.
     */
    private void sendCodeAndCountDown() {
        mSendCodeView.setBackgroundResource(R.drawable.bg_get_phone_code_n);
        mSendCodeView.setTextColor(Color.parseColor("#333333"));
        mSendCodeView.setClickable(false);

        //倒计时
        mCountDownTimer.start();

        //发送验证码
        requestSmsCode(mPhoneNum);

    }

    /**
     * The bind request carries only the mobile and code. A ret_code of 1 is success: the number is
     * stored under "SP_USER_BIND_PHONE" and the screen closes. Any other code toasts msg_desc. A
     * null parse result is ignored, and a network failure is only logged, so the user sees nothing
     * in those cases.
     */
    private void bindPhone(final String mobile, String smsCode){
        PhoneLoginRequest phoneLoginRequest = new PhoneLoginRequest();
        phoneLoginRequest.setMobile(mobile);
        phoneLoginRequest.setSmscode(smsCode);

        String jsonStr = new Gson().toJson(phoneLoginRequest);
        Log.d("mineInfo", "onSuccess: ==================jsonStr length=" + jsonStr.length());

        RequestParams params = new RequestParams(ApiUrls.getBaseUrl() + ApiUrls.mobileBindPath);
        String sign = RequestSigner.signRequest(phoneLoginRequest, null);
        params.addHeader("sppid", sign);

        params.setBodyContentType("application/json");
        params.setBodyContent(jsonStr);

        NetRequestUtil.getInstance().post(PhoneCodeActivity.this, params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String s) {
                Log.d("testPost", "绑定手机号 onSuccess: ==========================" + s);
                PhoneBindResponse response = new Gson().fromJson(s, PhoneBindResponse.class);
                if (response != null && response.getRet_code() == 1){
                    ToastUtil.show("绑定成功");
                    PrefsHelper.put(MyApplication.getAppContext(), "SP_USER_BIND_PHONE", mobile);
                    PhoneCodeActivity.this.finish();
                }else if (response != null) {
                    ToastUtil.show(response.getMsg_desc());
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                Log.e("testPost", "绑定手机号 onError: ==========================" + throwable.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * The login request adds device details (Android ID, network type, IMEI, the
     * UserPrefs.getShumengId value, operator and SIM name) to the mobile and code. On ret_code 1
     * it stores SP_REPORT_IS_ACTIVE as 0, saves the login info and opens MainActivity. On 0 it
     * shows the dialog with msg_desc, and on any other code it toasts msg_desc. Empty messages are
     * not shown.
     */
    private void loginByPhone(String mobile, String smsCode) {
        PhoneLoginRequest phoneLoginRequest = new PhoneLoginRequest();
        phoneLoginRequest.setAndroidid(AppUtil.getAndroidId(this));
        phoneLoginRequest.setNetworktype(AppUtil.getNetworkType(this));
        phoneLoginRequest.setImei(AppUtil.getImei(this));
        phoneLoginRequest.setSmid(UserPrefs.getShumengId());
        phoneLoginRequest.setMobile(mobile);
        phoneLoginRequest.setOperator(AppUtil.getOperator(this));
        phoneLoginRequest.setSim(AppUtil.getSimOperatorName(this));
        phoneLoginRequest.setSmscode(smsCode);

        String jsonStr = new Gson().toJson(phoneLoginRequest);

        RequestParams params = new RequestParams(ApiUrls.getBaseUrl() + ApiUrls.mobileLoginPath);
        String sign = RequestSigner.signRequest(phoneLoginRequest, null);
        params.addHeader("sppid", sign);

        params.setBodyContentType("application/json");
        params.setBodyContent(jsonStr);

        NetRequestUtil.getInstance().post(PhoneCodeActivity.this, params, new NetRequestUtil.NetResponseListener() {

            @Override
            public void onSuccess(String s) {
                TokenLoginResponse response = new Gson().fromJson(s, TokenLoginResponse.class);
                if (response == null) {
                    return;
                }
                int retCode = response.getRet_code();
                if (retCode == 1) {
                    PrefsHelper.put(MyApplication.getInstance(), "SP_REPORT_IS_ACTIVE", 0);
                    LoginInfoSaver.saveLoginInfo(response);

                    goToMain();
                } else if (retCode == 0) {
                    if (!TextUtils.isEmpty(response.getMsg_desc())) {
                        showNetLessDialogShowMsg(response.getMsg_desc());
                    }
                } else {
                    if (!TextUtils.isEmpty(response.getMsg_desc())) {
                        ToastUtil.show(response.getMsg_desc());
                    }
                }

            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                LogUtils.log(PhoneCodeActivity.class.getName(), "手机号登录 onError: ==========================" + throwable.getMessage());

            }

            @Override
            public void onFinished() {

            }
        });
    }


    //请求验证码
    private void requestSmsCode(String mobile) {
        // The code request sends codetype 4 and an empty gps_info along with the same device
        // details as login. In the reply, only ret_code 0 with a non-empty message is shown as a
        // toast; other codes are ignored.
        PhoneCodeRequest request = new PhoneCodeRequest();
        request.setCodetype(4);
        request.setAndroidid(AppUtil.getAndroidId(this));
        request.setNetworktype(AppUtil.getNetworkType(this));
        request.setGps_info("");
        request.setImei(AppUtil.getImei(this));
        request.setSmid(UserPrefs.getShumengId());
        request.setMobile(mobile);
        request.setOperator(AppUtil.getOperator(this));
        request.setSim(AppUtil.getSimOperatorName(this));
        String jsonStr = new Gson().toJson(request);

        RequestParams params = new RequestParams(ApiUrls.getBaseUrl() + ApiUrls.mobileSmsCodePath);
        String sign = RequestSigner.signRequest(request, null);
        params.addHeader("sppid", sign);

        params.setBodyContentType("application/json");
        params.setBodyContent(jsonStr);

        NetRequestUtil.getInstance().post(PhoneCodeActivity.this, params, new NetRequestUtil.NetResponseListener() {

            @Override
            public void onSuccess(String s) {
                LogUtils.debug(PhoneCodeActivity.class.getName(), "手机验证码 onSuccess: ==========================" + s);
                TokenLoginResponse response = new Gson().fromJson(s, TokenLoginResponse.class);
                if (response == null) {
                    return;
                }
                int retCode = response.getRet_code();
                if (retCode == 0) {
                    if (!TextUtils.isEmpty(response.getMsg_desc())) {
                        ToastUtil.show(response.getMsg_desc());
                    }
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {

                LogUtils.log(PhoneCodeActivity.class.getName(), "手机验证码 onError: ==========================" + throwable.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_phone_code;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCountDownTimer.cancel();
    }
}
