/*
 * Prompts the user to log in with WeChat, showing a stored login reward and a tip whose two
 * bracketed titles link to privacy and service pages. Constructing the dialog posts an event log
 * with the caller's page names and location, so each instance logs once even if it is never shown.
 * The login button sends an authorization request through the API object held by MyApplication;
 * the reply is not handled in this class.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.app.MyApplication;
import com.zalvabex.chaosu.net.NetRequestUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.utils.WechatSp;

import app.util.PrefsHelper;
import app.util.AppNavigator;
import app.util.AppUtil;
import app.util.ToastUtil;

/**
 * @ClassName WxLoginDialog
 * @Description 描述: 微信登录弹框
 */
public class WxLoginDialog extends Dialog {
    public Activity activity;

    public WxLoginDialog(@NonNull Activity activity, String firstPageName, String secondPageName, String pageLoc) {
        super(activity, R.style.dialog_custom);
        setContentView(R.layout.dialog_login_wx_layout);
        this.activity = activity;
        setCanceledOnTouchOutside(false);
        setupWindow();
        bindViews();
        // The log is sent at construction, not when the dialog is shown.
        NetRequestUtil.getInstance().postEventLog("LoginWXDialog", firstPageName, secondPageName, pageLoc);
    }

    /**
     * 设置窗口
     */
    private void setupWindow() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.bottom_dialog_animation);
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    /**
     * 绑定view
     */
    private void bindViews() {
        // The reward is read as an int with default 0, so an unset preference displays "0".
        String loginWxMoney = PrefsHelper.getInt(activity, "SP_IN_WX_LOGIN_MONEY", 0) + "";
        TextView tv_login_reward_num = findViewById(R.id.tv_login_reward_num);
        TextView tv_login_login_tip = findViewById(R.id.tv_login_login_tip);
        TextView btLogin = findViewById(R.id.tv_login_wx_btn);
        ImageView img_login_bottom_close = findViewById(R.id.img_login_bottom_close);
        tv_login_reward_num.setText(loginWxMoney);
        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both keys are written into the SDK's preference store on every click, before the
                // install check.
                WechatSp.with(activity).putString("fz_wechat_share_appid_key", "YOUR_WECHAT_APP_ID");
                WechatSp.with(activity).putString("fz_wechat_share_pkg_key", "com.zalvabex.chaosu");
                // The dialog is dismissed and the request sent only when the WeChat package is
                // present; otherwise the dialog stays open and a toast is shown.
                boolean flag = AppUtil.isAppInstalled("com.tencent.mm");
                if (flag) {
                    dismiss();
                    SendAuth.Req req = new SendAuth.Req();
                    // The state string travels with the request and comes back in the reply, so
                    // the receiver can match it.
                    req.scope = "snsapi_userinfo";
                    req.state = "carjob_wx_login";
                    MyApplication.wxApi.sendReq(req);
                    ToastUtil.show("正在启动微信...");
                } else {
                    ToastUtil.show("请先安装微信客户端");
                }
            }
        });
        img_login_bottom_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        String content = activity.getString(R.string.login_wx_login_tip);

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(content);

        // Precondition: the tip string must contain 《 with at least six characters from it, or
        // setSpan rejects the range. Each link covers six characters from its 《; for example, 《 at
        // index 10 gives span 10..16.
        int index_start = content.indexOf("《");
        int index_end = index_start + 6;//index_start1。。。 indexc_end表示特定文字的开始与结束的下标
        ssb.setSpan(new ClickableSpan() {      //这个是设置想要变色的样式
            public void onClick(View widget) {
                String url = PrefsHelper.getString(MyApplication.getInstance(), "SP_URL_PRIVACY", "");
                // An empty or missing URL preference makes the link do nothing.
                if (!TextUtils.isEmpty(url)) {
                    AppNavigator.getInstance().openWebView(activity, url, "隐私条款");
                }
            }

            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Replaces the default link colour and removes the underline.
                ds.setColor(activity.getResources().getColor(R.color.color_ffe8));  //设置颜色
                ds.setUnderlineText(false);    //设置是否有下划线
            }
        }, index_start, index_end, 0);

        // The second link starts at the last 《; with only one 《 in the string, both spans cover
        // the same range.
        int index_start1 = content.lastIndexOf("《");
        int index_end1 = index_start1 + 6;
        ssb.setSpan(new ClickableSpan() {     //这个是设置想要变色的样式
            public void onClick(View widget) {
                String url = PrefsHelper.getString(MyApplication.getInstance(), "SP_URL_AGREEMENT", "");
                if (!TextUtils.isEmpty(url)) {
                    AppNavigator.getInstance().openWebView(activity, url, "服务协议");
                }
            }

            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(activity.getResources().getColor(R.color.color_ffe8));  // 设置颜色
                ds.setUnderlineText(false);    //设置是否有下划线
            }
        }, index_start1, index_end1, 0);

        // Without LinkMovementMethod, the TextView does not pass touches to ClickableSpan.
        tv_login_login_tip.setMovementMethod(LinkMovementMethod.getInstance());   //使文本的ClickableSpan这个有效
        tv_login_login_tip.setText(ssb, TextView.BufferType.SPANNABLE);   // 不能少
        tv_login_login_tip.setHighlightColor(ContextCompat.getColor(activity, R.color.transparent));   //当点击的时候设置背景颜色，点击完抬起的时候背景颜色依旧存在
    }
}
