/*
 * Shows the about screen: a title, a fixed version label and two links to the privacy terms and
 * the user agreement. initViews wires the back row and both links to this activity's single
 * onClick, which acts on the view id. A link opens only if a URL for it was saved in preferences.
 */
package com.zalvabex.chaosu.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.app.MyApplication;
import com.zalvabex.chaosu.base.BaseActivity;

import app.util.PrefsHelper;
import app.util.AppNavigator;

/**
 * All three clickable views share one listener, this activity, so a new clickable view needs both
 * a setOnClickListener call in initViews and a case in onClick.
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    public TextView titleTextView;        //页面标题
    public LinearLayout backLayout;        //返回按钮
    public TextView privacyTextView;        //隐私条款
    public TextView agreementTextView;    //用户协议
    public TextView versionNameTextView;    //版本号

    /**
     * 初始化控件
     */
    private void initViews() {
        // Finding the views and setting their listeners happens here, so afterSetContentView must
        // call initViews before the screen can take clicks.
        backLayout = findViewById(R.id.ll_backLayout);
        backLayout.setOnClickListener(this);

        titleTextView = findViewById(R.id.tv_tool_bar_title);
        titleTextView.setText("关于我们");

        privacyTextView = findViewById(R.id.tv_tiaokuan);
        agreementTextView = findViewById(R.id.tv_xieyi);
        privacyTextView.setOnClickListener(this);
        agreementTextView.setOnClickListener(this);

        versionNameTextView = findViewById(R.id.tv_versionName);
        versionNameTextView.setText("v1.0.2");
    }

    @Override
    public void afterSetContentView(@Nullable Bundle savedInstanceState) {
        super.afterSetContentView(savedInstanceState);
        initViews();
    }

    /**
     * 页面跳转
     */
    @Override
    public void onClick(View v) {
        // A view id that matches no case falls through the switch and nothing happens.
        switch (v.getId()) {
            case R.id.ll_backLayout:
                finish();
                break;
            case R.id.tv_tiaokuan:
                // An unset key returns the empty default, so the tap does nothing instead of
                // opening a web view with no address.
                String url = PrefsHelper.getString(MyApplication.getInstance(), "SP_URL_PRIVACY", "");
                if (!TextUtils.isEmpty(url)) {
                    AppNavigator.getInstance().openWebView(this,url,"隐私条款");
                }
                break;
            case R.id.tv_xieyi:
                // Same rule as the privacy link, but read from a different preference key and
                // shown under the agreement title.
                String agreementUrl = PrefsHelper.getString(MyApplication.getInstance(), "SP_URL_AGREEMENT", "");
                if (!TextUtils.isEmpty(agreementUrl)) {
                    AppNavigator.getInstance().openWebView(this,agreementUrl,"用户协议");
                }
                break;
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_about_us_zzb;
    }
}
