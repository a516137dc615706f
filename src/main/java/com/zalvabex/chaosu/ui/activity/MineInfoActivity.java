/*
 * Shows the user's profile: name, avatar and the WeChat and phone binding status, read from
 * UserPrefs and the login preference each time the screen resumes. Two sticky EventBus handlers
 * refresh the WeChat label and the name when login or binding events arrive. Taps on the WeChat
 * row start a WeChat authorization request when nothing is bound, and taps on the phone row open
 * phone binding when no number is stored; the back row finishes the page.
 */
package com.zalvabex.chaosu.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.app.MyApplication;
import com.zalvabex.chaosu.base.BaseActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.utils.WechatSp;

import app.util.PrefsHelper;
import app.stats.StatusText;
import app.stats.IntHolder;
import app.util.AppUtil;
import app.util.ToastUtil;
import app.util.AppNavigator;
import app.util.UserPrefs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineInfoActivity extends BaseActivity implements View.OnClickListener {
    public LinearLayout backLayout;        //返回按钮
    public TextView titleView;            //标题
    public RelativeLayout headerLayout;     //头像
    public RelativeLayout userNameLayout;     //用户名
    public RelativeLayout wxLayout;     //微信
    public RelativeLayout phoneLayout;     //电话
    public ImageView headerImage;        //头像图片
    public TextView userNameView;       //用户名
    public TextView wxStatusView;       //微信绑定状态
    /**
     * 1 means bound; the WeChat row reacts to taps only while this is 0 and wxLoggedIn is false.
     */
    public int bindState;               //微信绑定状态
    public boolean wxLoggedIn;          //微信是否登录
    public TextView phoneStatusView;   //手机号绑定状态
    public String phoneNum;            //绑定的手机号

    private void initViews() {
        backLayout = findViewById(R.id.ll_backLayout);
        backLayout.setOnClickListener(MineInfoActivity.this);
        titleView = findViewById(R.id.tv_tool_bar_title);
        titleView.setText("个人信息");
        headerLayout = findViewById(R.id.rl_header);
        userNameLayout = findViewById(R.id.rl_userName);
        wxLayout = findViewById(R.id.rl_wx);
        phoneLayout = findViewById(R.id.rl_phoneNum);


        headerLayout.setOnClickListener(MineInfoActivity.this);
        userNameLayout.setOnClickListener(MineInfoActivity.this);
        wxLayout.setOnClickListener(MineInfoActivity.this);
        phoneLayout.setOnClickListener(MineInfoActivity.this);


        headerImage = findViewById(R.id.iv_headerView);
        userNameView = findViewById(R.id.tv_userName);
        wxStatusView = findViewById(R.id.tv_wx);
        phoneStatusView = findViewById(R.id.tv_phoneNum);

        // Analyze mode, a stored int equal to 1, hides the WeChat row.
        boolean isAnalyze = PrefsHelper.getInt(this, "SP_IS_ANALYZE", 0) == 1;

        if (isAnalyze) {
            wxLayout.setVisibility(View.GONE);
        } else {
            wxLayout.setVisibility(View.VISIBLE);
        }
    }

    //绑定状态刷新
    private void refreshBindInfo() {
        //手机号绑定状态
        phoneNum = UserPrefs.getBindPhone();
        //微信绑定状态
        bindState = UserPrefs.getBindWxState();
        // WeChat counts as bound when either the bind state is 1 or the login preference is set,
        // e.g. state 0 with login true still shows the bound label.
        wxLoggedIn = PrefsHelper.getBoolean(this, "SP_IS_WX_LOGIN", false);

        userNameView.setText(UserPrefs.getUserName());
        if (bindState == 1 || wxLoggedIn) {
            wxStatusView.setText("已绑定");
        } else {
            wxStatusView.setText("去绑定");
        }
        // Any non-empty stored number counts as bound.
        if (!TextUtils.isEmpty(phoneNum)) {
            phoneStatusView.setText("已绑定");
        } else {
            phoneStatusView.setText("去绑定");
        }
        // The same holder drawable serves as placeholder and error image, so a missing or failing
        // avatar shows the default icon, cropped to a circle like a loaded one.
        Glide.with(MineInfoActivity.this).load(UserPrefs.getUserPic()).placeholder(R.drawable.mine_header_icon_holder_zzb).error(R.drawable.mine_header_icon_holder_zzb).circleCrop().into(headerImage);
    }

    @Override
    public void afterSetContentView(@Nullable Bundle savedInstanceState) {
        super.afterSetContentView(savedInstanceState);
        // The isRegistered check keeps repeated calls from registering twice; an exception is
        // printed and setup continues with initViews.
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception ex) {
            System.out.print(ex.getMessage());
        }
        initViews();

    }

    /**
     * Re-reads both the bind state and the login flag, while onLoginWXEvent keeps the current
     * bindState.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBindMyWXEvent(StatusText statusText) {
        Log.e("testPost", "onBindTXWXEvent " + statusText.isEnabled());
        bindState = UserPrefs.getBindWxState();

        userNameView.setText(UserPrefs.getUserName());
        wxLoggedIn = PrefsHelper.getBoolean(this, "SP_IS_WX_LOGIN", false);

        if (bindState == 1 || wxLoggedIn) {
            wxStatusView.setText("已绑定");
        } else {
            wxStatusView.setText("去绑定");
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ll_backLayout:
                finish();
                break;
            case R.id.rl_header:

                break;
            case R.id.rl_userName:
                break;
            case R.id.rl_wx:
                if (bindState == 0 && !wxLoggedIn) {
                    // The app id and package are stored before the install check, so they are
                    // written even when WeChat is absent.
                    WechatSp.with(MineInfoActivity.this).putString("fz_wechat_share_appid_key", "YOUR_WECHAT_APP_ID");
                    WechatSp.with(MineInfoActivity.this).putString("fz_wechat_share_pkg_key", "com.zalvabex.chaosu");
                    int installFlag = AppUtil.getWxInstallFlag(this);
                    // Only flag 1 sends the authorization request; its result is not handled here,
                    // and the labels catch up through the event handlers or the next onResume.
                    if (installFlag == 1) {
                        final SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "carjob_wx_login";
                        MyApplication.wxApi.sendReq(req);
                        ToastUtil.show("正在启动微信...");
                    } else {
                        ToastUtil.show("请先安装微信客户端");
                    }

                }
                break;
            case R.id.rl_phoneNum:
                // A number already bound makes the tap do nothing.
                if (TextUtils.isEmpty(phoneNum)) {
                    AppNavigator.getInstance().openBindPhone(MineInfoActivity.this);
                }
                break;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLoginWXEvent(IntHolder intHolder) {
        userNameView.setText(UserPrefs.getUserName());
        wxLoggedIn = PrefsHelper.getBoolean(this, "SP_IS_WX_LOGIN", false);

        if (bindState == 1 || wxLoggedIn) {
            wxStatusView.setText("已绑定");
        } else {
            wxStatusView.setText("去绑定");
        }
    }

    /**
     * Refreshing on every resume shows changes made on screens opened from here, such as phone
     * binding.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshBindInfo();
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_mine_info;
    }
}
