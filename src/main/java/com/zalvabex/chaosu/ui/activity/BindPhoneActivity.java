/*
 * First step of phone binding. Back closes the screen. Next checks that the entry is non-empty and
 * exactly 11 characters, then opens PhoneCodeActivity with the number and opType 1 and closes this
 * screen.
 */
package com.zalvabex.chaosu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.base.BaseActivity;

import app.util.ToastUtil;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    public LinearLayout backLayout;
    public TextView nextStepView;
    public EditText phoneNumEdit;

    /**
     * 初始化视图
     */
    private void initViews() {
        backLayout = findViewById(R.id.ll_backLayout);
        backLayout.setOnClickListener(this);

        nextStepView = findViewById(R.id.tv_nextStep);
        nextStepView.setOnClickListener(this);

        phoneNumEdit = findViewById(R.id.et_phoneNum);
    }

    @Override
    public void afterSetContentView(@Nullable Bundle savedInstanceState) {
        super.afterSetContentView(savedInstanceState);
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_backLayout:
                finish();
                break;
            case R.id.tv_nextStep:
                // Only the length is checked: a 10-character entry shows the error toast, while
                // any 11-character entry passes, digits or not.
                String phoneNum = phoneNumEdit.getText().toString();
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtil.show("请输入手机号");
                    // Each failed check shows a toast and returns, so the screen stays open for
                    // another try.
                    return;
                } else if (phoneNum.length() != 11) {
                    ToastUtil.show("输入的手机号不正确");
                    return;
                } else {
                    Intent intent = new Intent(this, PhoneCodeActivity.class);
                    intent.putExtra("phoneNum", phoneNum);
                    intent.putExtra("opType", 1);
                    startActivity(intent);
                    // Closing this screen means back from the code page does not come back here.
                    finish();
                }
                break;
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_bind_phone;
    }
}
