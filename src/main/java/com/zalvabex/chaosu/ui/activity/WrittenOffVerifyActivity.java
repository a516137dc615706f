/*
 * Collects the SMS code for an account cancellation and reports the outcome to the calling screen
 * as a result code. The phone number arrives as the "phone" extra and is shown masked. The code
 * view's callbacks toggle submittable and the button background. Submit posts the mobile number
 * and code to /userinfo/unsubscribe. Server success finishes with 200; a refusal, an unparsed
 * reply or the back button finishes with 100. A network failure keeps the screen open so the user
 * can retry.
 */
package com.zalvabex.chaosu.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.base.BaseActivity;
import com.zalvabex.chaosu.net.NetRequestUtil;
import com.zalvabex.chaosu.net.request.WrittenOffDataRequest;
import com.zalvabex.chaosu.net.response.WrittenOffResponse;
import com.zalvabex.chaosu.widgets.verifytextview.VerificationCodeInputZZBView;

import app.config.ApiUrls;
import app.util.RequestSigner;
import app.util.ToastUtil;

import org.xutils.http.RequestParams;

public class WrittenOffVerifyActivity extends BaseActivity implements View.OnClickListener {
    public LinearLayout backLayout;
    public TextView titleText;
    public TextView verifyText;
    public RelativeLayout buttonLayout;//提交按钮
    public VerificationCodeInputZZBView codeInput;//验证码输入框

    public String phone;//绑定手机号
    public String code;//验证码
    /**
     * True only after the input view reports a complete code, and reset by any later edit; the
     * button tap checks it.
     */
    public boolean submittable = false;//提交状态

    /**
     * These must equal WrittenOffActivity's resultFailed and resultSuccess, which it compares in
     * onActivityResult.
     */
    public final int resultFailed = 100;//注销失败
    public final int resultSuccess = 200;//注销成功

    @Override
    public int setLayoutId() {
        return R.layout.activity_written_off_verify;
    }

    @Override
    public void afterSetContentView(@Nullable Bundle savedInstanceState) {
        super.afterSetContentView(savedInstanceState);
        backLayout = findViewById(R.id.ll_backLayout);
        titleText = findViewById(R.id.tv_tool_bar_title);
        titleText.setText("确认注销");
        verifyText = findViewById(R.id.written_off_verify_context);
        buttonLayout = findViewById(R.id.written_off_button);
        codeInput = findViewById(R.id.vciv_code);
        backLayout.setOnClickListener(this);

        try {
            // Without the extra, phone stays null; maskPhone then shows the unbound text, and the
            // request sends a null mobile.
            phone = getIntent().getStringExtra("phone");

        } catch (Exception e) {

        }

        buttonLayout.setOnClickListener(this);

        verifyText.setText("验证码已发送至手机" + maskPhone(phone));

        codeInput.setOnInputListener(new VerificationCodeInputZZBView.OnInputListener() {
            @Override
            public void onComplete(String str) {
                // The completed string is kept in code for submitVerification, and the background
                // switch marks the button as active.
                submittable = true;
                code = str;
                buttonLayout.setBackgroundResource(R.drawable.bg_written_off_button_true_zzb);
            }

            @Override
            public void onInput() {
                // Any edit after completion disables submission until the code is complete again;
                // code keeps its old value but is not sent.
                submittable = false;
                buttonLayout.setBackgroundResource(R.drawable.bg_written_off_button_false_zzb);
            }
        });

    }

    public void submitVerification() {
        Log.e("注销提交","=================================");
        WrittenOffDataRequest dataRequest = new WrittenOffDataRequest();
        dataRequest.setMobile(phone);
        dataRequest.setSmscode(code);

        Gson gson = new Gson();
        String jsonStr = gson.toJson(dataRequest);
        Log.e("mineInfo", "onSuccess: ==================");

        RequestParams entity = new RequestParams(ApiUrls.getBaseUrl() + "/userinfo/unsubscribe");
        entity.addHeader("sppid", RequestSigner.signRequest(dataRequest, null));
        entity.setBodyContentType("application/json");
        entity.setBodyContent(jsonStr);
        NetRequestUtil.getInstance().post(this, entity, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String data) {
                Log.e("注销提交", "data: " + data);

                WrittenOffResponse responseBean = gson.fromJson(data, WrittenOffResponse.class);
                // A reply that cannot be parsed counts as failure, so the caller never clears data
                // without a ret_code of 1.
                if (responseBean != null) {
                    if (responseBean.getRet_code() == 1) {
                        setResult(resultSuccess);
                        finish();

                    } else {
                        ToastUtil.show(responseBean.getMsg_desc());
                        setResult(resultFailed);
                        finish();
                    }
                } else {
                    setResult(resultFailed);
                    finish();
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                // The activity is not finished here, so the user can tap submit again with the
                // same code.
                Log.e("注销提交", "onError: ==========================" + ex.getMessage());
                ToastUtil.show("网络异常，请稍后重试");
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_backLayout:
                // Reports failure explicitly so the calling screen takes no action.
                setResult(resultFailed);
                finish();
                break;

            case R.id.written_off_button:
                if (submittable) {
                    submitVerification();//提交验证码注销
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //隐藏手机号
    public String maskPhone(String phone) {
        // Only 11-character numbers are masked, keeping the first 3 and last 4 characters; for
        // example, 12345678901 becomes 123****8901. A null, empty or other-length value shows the
        // unbound text.
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            String startStr = phone.substring(0, 3);
            String endStr = phone.substring(7, 11);
            return startStr + "****" + endStr;
        } else {
            return "未绑定";
        }
    }
}
