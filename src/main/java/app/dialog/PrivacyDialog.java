/*
 * Asks the user to accept the user agreement and privacy policy, and shows the policy page from
 * the given url in an embedded WebView. The dialog shows itself once that page finishes loading,
 * so a caller only needs to construct it. Loading starts at the end of the constructor, after
 * bindViews has installed the WebViewClient. The agreed flag is toggled by the check box or its
 * label and gates the agree button. Ticking it also opens a PrivacyTipDialog that can untick it
 * again. Neither close nor agree dismisses this dialog; both only call the optional
 * PrivacyListener.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.ui.activity.WebViewActivity;
import com.zalvabex.chaosu.widgets.BaseWebView;

import app.config.RequestKeys;
import app.util.AppUtil;
import app.util.ToastUtil;

public class PrivacyDialog extends Dialog implements View.OnClickListener {
    public final Activity hostActivity;

    public Context context;

    public TextView closeButton;
    public LinearLayout agreeButton;
    public ImageView checkBox;

    public TextView userAgreementText;
    public TextView privacyPolicyText;
    public BaseWebView webView;
    public TextView agreeText;

    public PrivacyListener listener;

    public String url;

    /**
     * Holds the check box state; every change to it also swaps the check box image so the two stay
     * in step.
     */
    public boolean agreed = false;

    public PrivacyDialog(@NonNull Activity context, String url, PrivacyListener listener) {
        super(context, R.style.dialog_custom);
        this.hostActivity = context;
        this.listener = listener;

        this.setContentView(R.layout.dialog_privacy_layout);
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.5f;
        // Width uses the screen width helper and height fills the parent. The window is centred,
        // with the background behind it dimmed by half.
        lp.width = AppUtil.getScreenWidth(context);
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        setCanceledOnTouchOutside(false);

        this.url = url;

        this.context = context;

        bindViews();
        loadPrivacyPage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_button:// 关闭按钮
                if (listener != null) {
                    listener.onClose();
                }
                break;
            case R.id.agree_button:// 同意按钮
                // Agreeing is refused with a toast until the box is ticked, so onAgree only fires
                // while agreed is true.
                if (agreed) {
                    if (listener != null) {
                        listener.onAgree();
                    }
                } else {
                    ToastUtil.show("请阅读并同意《用户协议》和《隐私条款》");
                }
                break;
            case R.id.iv_check:
            case R.id.tv_agree:
                // The check box and its label share one toggle. Unticking is immediate, while
                // ticking also opens the tip dialog, and a refusal there resets both the flag and
                // the image.
                if (agreed) {
                    agreed = false;
                    checkBox.setImageResource(R.drawable.login_accept_argement_no_zzb);
                } else {
                    agreed = true;
                    checkBox.setImageResource(R.drawable.login_accept_argement_yes_zzb);
                    PrivacyTipDialog privacyTipDialog = new PrivacyTipDialog(context, new PrivacyTipDialog.PrivacyChoiceListener() {
                        @Override
                        public void onChoice(boolean agree) {
                            if (!agree) {// 不同意
                                agreed = false;
                                checkBox.setImageResource(R.drawable.login_accept_argement_no_zzb);
                            }
                        }
                    });
                    privacyTipDialog.show();
                }
                break;
            case R.id.tv_tiaoKuan: //隐私条款
                // The linked documents open in a separate activity with fixed urls from
                // RequestKeys, not the url this dialog was built with.
                WebViewActivity.start(context, RequestKeys.privacyUrl, "隐私条款");
                break;
            case R.id.tv_xieYi: //用户协议
                WebViewActivity.start(context, RequestKeys.userAgreementUrl, "用户协议");
                break;
            default:
                break;
        }
    }

    /**
     * 绑定View
     */
    private void bindViews() {
        agreeButton = findViewById(R.id.agree_button);
        closeButton = findViewById(R.id.close_button);
        checkBox = findViewById(R.id.iv_check);
        agreeText = findViewById(R.id.tv_agree);
        userAgreementText = findViewById(R.id.tv_xieYi);
        privacyPolicyText = findViewById(R.id.tv_tiaoKuan);
        // Grows the check box touch area by 30 on each side, so taps near it still toggle
        // agreement.
        AppUtil.expandClickArea(checkBox, 30, 30, 30, 30);
        webView = findViewById(R.id.privacy_webview);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//允许打开js的window.open()方法
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setPluginState(android.webkit.WebSettings.PluginState.ON_DEMAND);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setBlockNetworkImage(false);

        //webView 长按不响应
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes long presses, so the WebView shows no text selection or
                // context menu.
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Showing is skipped when the host activity is finishing, so no window is put over
                // an activity that is going away.
                if (hostActivity != null && !hostActivity.isFinishing()) {
                    PrivacyDialog.this.show();
                }
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels every navigation the page tries, so links inside the
                // policy page do not load in this WebView.
                return true;
            }
        });

        userAgreementText.setOnClickListener(this);
        privacyPolicyText.setOnClickListener(this);
        checkBox.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        agreeText.setOnClickListener(this);
    }

    /**
     * 加载隐私条款
     */
    private void loadPrivacyPage() {
        // Called last in the constructor. The page load triggers onPageFinished, which is what
        // makes the dialog visible.
        webView.loadUrl(url);
    }

    public interface PrivacyListener {
        void onClose();
        void onAgree();
    }
}
