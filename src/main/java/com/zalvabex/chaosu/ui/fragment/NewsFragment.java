/*
 * Shows a web page in a WebView inside a fragment and measures how long the user stays on it.
 * initWebView runs from doViewCreated, sets up scripting, storage and zoom, then loads a fixed
 * address. onResume and onHiddenChanged(false) open a timing session in enterTime. onPause and
 * onHiddenChanged(true) close it through reportStayTime, which passes the elapsed seconds to
 * NetRequestUtil.taskReportUp under the key "lookart". handleBackPressed lets the page's own
 * history take back presses first.
 */
package com.zalvabex.chaosu.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.base.BaseFragment;
import com.zalvabex.chaosu.net.NetRequestUtil;

public class NewsFragment extends BaseFragment {

    @BindView(R.id.wb_view)
    public WebView mWebView;

    public String tag = "NewsFragment";
    /**
     * Start of the current visible session in epoch milliseconds; 0 means no session is open,
     * which stops a hide and a following pause from reporting the same session twice.
     */
    public long enterTime = 0L;
    /**
     * Mirrors the last onHiddenChanged value so onPause skips reporting when the fragment is
     * hidden, since hiding already reported that session.
     */
    public boolean hidden = false;

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        // webview默认情况下不支持javascript
        settings.setJavaScriptEnabled(true);
        // webview默认情况下不支持通过js打开窗口，需要设置成true
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setBlockNetworkImage(false);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(false);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setSupportMultipleWindows(false);
        settings.setSavePassword(false);
        // setMixedContentMode exists from API 21. It lets the HTTPS page load plain HTTP
        // images, but not scripts.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // webview默认是通过系统浏览器来响应链接点击事件的，如下将WebView的打开事件交付与自身应用。
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl("https://cpu.baidu.com/1022/YOUR_APP_ID?scid=YOUR_SCID");
    }

    @Override
    public void doViewCreated(View view) {
        super.doViewCreated(view);
        initWebView();
    }

    /**
     * Returns false after stepping the page back one entry, and true when the view is gone or has
     * no history left.
     */
    public boolean handleBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return false;
        }
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news_layout, container, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e(tag, "onHiddenChanged=" + hidden);
        this.hidden = hidden;
        if (hidden) {
            reportStayTime();
            // Cleared so that a later onPause while hidden finds no open session.
            enterTime = 0L;
        } else {
            enterTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(tag, "onPause");
        if (!hidden) {
            reportStayTime();
        }
        // Reset even when hidden, so only onResume or a show can open the next session.
        enterTime = 0L;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(tag, "onResume");
        enterTime = System.currentTimeMillis();
    }

    private void reportStayTime() {
        if (enterTime != 0L) {
            // Integer division truncates: a stay of 2900 ms gives 2 and is dropped by the check
            // below, while 3500 ms gives 3 and is reported as 3. Only stays of at least three
            // whole seconds are reported.
            long timeStay = (System.currentTimeMillis() - enterTime) / 1000L;
            if (timeStay > 2L) {
                NetRequestUtil.getInstance().taskReportUp("lookart", timeStay);
            }
        }
    }
}
