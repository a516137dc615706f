/*
 * Full-screen page that loads one URL, passed in by start, in a WebView below a header showing the
 * given title. Any click on the header's icon closes the page. onCreate lets the page show over
 * the lock screen and turn the screen on before the layout is bound. All navigation stays inside
 * this WebView.
 */
package com.zalvabex.chaosu.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.base.BaseActivity;
import com.zalvabex.chaosu.widgets.CommonHeaderView;

import app.util.HeaderViewUtils;

public class WebViewActivity extends BaseActivity {
    @BindView(R.id.tool_bar)
    public CommonHeaderView mHeaderView;
    @BindView(R.id.web_view)
    public WebView mWebView;

    /**
     * An empty or null URL launches nothing. NEW_TASK lets callers pass an application or service
     * context rather than an activity.
     */
    public static void start(Context context, String url, String title) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_url", url);
        intent.putExtra("key_title", title);
        context.startActivity(intent);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    @SuppressLint("JavascriptInterface")
    public void afterSetContentView(@Nullable Bundle savedInstanceState) {
        super.afterSetContentView(savedInstanceState);
        HeaderViewUtils.setStatusBarColor(this, Color.TRANSPARENT, 0);
        HeaderViewUtils.setFullScreen(this);
        HeaderViewUtils.setupHeader(this, mHeaderView);
        mHeaderView.setOnIconClickListener(new HeaderClickListener());
        // The title extra may be absent, in which case the header gets a null title.
        String title = getIntent().getStringExtra("key_title");
        mHeaderView.setTitle(title);

        WebSettings webSettings = mWebView.getSettings();
        mWebView.addJavascriptInterface(this, "javatojs");
        //让WebView支持JavaScript脚本
        webSettings.setJavaScriptEnabled(true);
        //JS可以自动弹窗
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //是否阻塞加载网络图片  协议http or https
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true);   //开启DOM storage API功能
        webSettings.setAppCacheEnabled(false);  //关闭application cache API功能
        webSettings.setDatabaseEnabled(true);   //开启database storage API功能
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true); //缩放至屏幕大小
        //启用或禁止使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //设置应用缓存内容的最大值
        webSettings.setAppCacheMaxSize(1024*1024);
        //设置数据库存储路径
        webSettings.setDatabasePath(getDir("cache", Context.MODE_PRIVATE).getPath());
        webSettings.setSupportZoom(false); //设置是否支持缩放  支持true or false
        webSettings.setBuiltInZoomControls(false); //不使用内置缩放控件
        webSettings.setDisplayZoomControls(false); //不显示缩放滚动条
        webSettings.setSupportMultipleWindows(false);
        webSettings.setSavePassword(false);//不保存密码
        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode lets an https page load some http subresources, such as images,
            // instead of blocking them all; the API only exists from level 21.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setWebViewClient(new UrlLoadingClient());

        String url = getIntent().getStringExtra("key_url");
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }


    }

    public boolean canGoBack() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // From API 27 the activity methods replace the window flags. The older branch also
        // dismisses the keyguard, which the newer branch does not. Both run before super.onCreate
        // so the window has them when it is created.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1){
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        } else{
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
        super.onCreate(savedInstanceState);
    }

    public class UrlLoadingClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
    }

    public class HeaderClickListener extends CommonHeaderView.HeaderViewListner {
        @Override
        public void onClick(View view) {
            WebViewActivity.this.finish();
        }
    }
}
