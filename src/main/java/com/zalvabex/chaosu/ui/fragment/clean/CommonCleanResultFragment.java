/*
 * Shows the result screen after a clean or boost task: a title and subtitle, a list of shortcuts
 * to other tools, and a web view for feed content. newInstance packs the inputs into a Bundle, and
 * doViewCreated unpacks them with readArguments before binding the titles and building the list,
 * because those later steps read title, subtitle, toolbarTitle and isFinish. Tapping a shortcut
 * starts the matching screen and in most cases finishes the host activity; deep clean and speed
 * test first ask for storage permission through RxPermissions. FeedsWebViewClient shows the feed
 * container when a page finishes and hides it on a load error.
 */
package com.zalvabex.chaosu.ui.fragment.clean;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.stats.StatsBuilder;
import app.nav.ActivityNavigator;
import app.receiver.ScreenStateReceiver;
import app.util.ToastUtil;
import app.util.rxbus.RxBus;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.adapter.CommonCleanAdapter;
import com.zalvabex.chaosu.base.BaseActivity;
import com.zalvabex.chaosu.base.BaseFragment;
import com.zalvabex.chaosu.constants.AdScene;
import com.zalvabex.chaosu.net.NetRequestUtil;
import com.zalvabex.chaosu.rubbish.ActionResolver;
import com.zalvabex.chaosu.rubbish.entity.CommonCleanEntity;
import com.zalvabex.chaosu.ui.activity.AnimationActivity;
import com.zalvabex.chaosu.ui.activity.CoolingActivity;
import com.zalvabex.chaosu.ui.activity.WebViewActivity;
import com.zalvabex.chaosu.ui.activity.wifi.WifiAntiRubNetActivity;
import com.zalvabex.chaosu.ui.activity.wifi.WifiOptimizeActivity;
import com.zalvabex.chaosu.ui.activity.wifi.WifiSpeedTestActivity;
import app.util.LogUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class CommonCleanResultFragment extends BaseFragment {
    @BindView(R.id.cl_feeds)
    public ConstraintLayout mClFeeds;

    @BindView(R.id.tv_subtitle)
    public TextView mTvSubtitle;

    @BindView(R.id.tv_title)
    public TextView mTvTitle;

    @BindView(R.id.web_view)
    public WebView mWebView;
    /**
     * Not bound by Butter Knife; doViewCreated looks it up from R.id.recycler_common, so it is
     * null before then.
     */
    public RecyclerView recyclerView;

    public CommonCleanAdapter adapter;
    /**
     * Kept as CharSequence rather than String; bindTitles gives the subtitle LinkMovementMethod so
     * any link spans in it respond to taps.
     */
    public CharSequence title, subtitle;
    public AdScene adScene; // 广告场景
    public String toolbarTitle; // 主页面标题
    public String actionType;
    public String url;
    /**
     * When true, initCleanList returns at once, so no shortcut list is built and no task report is
     * sent.
     */
    public boolean isFinish = false;
    /**
     * Static, so one value is shared by every instance; checkWifiAndOptimize only acts when it is
     * non-empty.
     */
    public static String wifiSsid = ""; // wifi网络名称

    /**
     * Same list the adapter shows, so a click position indexes straight into it; the two must stay
     * in the same order.
     */
    public List<CommonCleanEntity> entities = new ArrayList<>();

    /**
     * These overloads fill in the defaults: an empty toolbarTitle and isFinish false.
     */
    public static CommonCleanResultFragment newInstance(CharSequence title, CharSequence subtitle, AdScene adScene, String actionType) {
        return newInstance(title, subtitle, "", false, adScene, actionType);
    }

    public static CommonCleanResultFragment newInstance(CharSequence title, CharSequence subtitle, boolean isFinish, AdScene adScene, String actionType) {
        return newInstance(title, subtitle, "", isFinish, adScene, actionType);
    }

    public static CommonCleanResultFragment newInstance(CharSequence title, CharSequence subtitle, String toolbarTitle, AdScene adScene, String actionType) {
        return newInstance(title, subtitle, toolbarTitle, false, adScene, actionType);
    }

    /**
     * Each key must match the text readArguments reads exactly. The scene is stored by its
     * description string and rebuilt with AdScene.createAdScene, and adScene must be non-null
     * because getAdSceneDesc is called on it.
     */
    public static CommonCleanResultFragment newInstance(CharSequence title, CharSequence subtitle, String toolbarTitle, boolean isFinish, AdScene adScene, String actionType) {
        CommonCleanResultFragment fragment = new CommonCleanResultFragment();
        Bundle bundle = new Bundle();
        bundle.putCharSequence("args_title", title);
        bundle.putCharSequence("args_subtitle", subtitle);
        bundle.putString("args_ad_scene", adScene.getAdSceneDesc());
        bundle.putString("toobBarTitle", toolbarTitle);
        bundle.putBoolean("isFinish", isFinish);
        bundle.putString("actionType", actionType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void doViewCreated(View view) {
        super.doViewCreated(view);
        // Must run before initCleanList, which calls setAdapter on this view.
        recyclerView = view.findViewById(R.id.recycler_common);
        // Arguments are read first because bindTitles, initCleanList and initAdScene all read the
        // fields it sets.
        readArguments();
        bindTitles();
        initCleanList();
        initAdScene();
        ActivityNavigator.jumpToFinishActivity(getActivity(), "show_reward_video", false);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common_clean_result, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent before destroy(), since Android expects a
        // WebView to be out of the view hierarchy when it is destroyed.
        if (mWebView != null) {
            mWebView.setWebChromeClient(null);
            if (mWebView.getParent() != null) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only forwards to requestDeepCleanPermission; the screen change happens in
     * DeepCleanPermissionConsumer after the grant.
     */
    public static void startDeepClean(FragmentActivity mActivity) {
        requestDeepCleanPermission(mActivity);
    }

    /**
     * Returns the external-clean scene when the host activity's intent carries a splash source
     * that ActionResolver.checkSplashFrom accepts; otherwise returns the stored adScene. With no
     * activity it returns adScene, and with no intent the source is 0.
     */
    private AdScene sceneOverrideForExternal() {
        Activity activity = getActivity();
        if (activity == null) {
            return adScene;
        }
        Intent intent = activity.getIntent();
        int from = intent != null ? ActionResolver.getSplashFrom(intent) : 0;
        return ActionResolver.checkSplashFrom(from)
                ? AdScene.NATIVE_EXTERNAL_CLEAN_RESULT
                : adScene;
    }

    /**
     * Gets the storage grant result. On a grant it opens the speed test and finishes the host
     * activity; on a denial it only shows a toast.
     */
    public class WifiSpeedTestPermissionConsumer implements Consumer<Boolean> {

        @Override
        public void accept(Boolean aBoolean) throws Exception {
            if (aBoolean) {
                WifiSpeedTestActivity.start(getActivity());
                getActivity().finish();
            } else {
                ToastUtil.show("App需要授予存储权限测速!");
            }
        }
    }

    public void loadResultUrl(String resultUrl) {
        // Stored before loading because shouldOverrideUrlLoading compares each request against url
        // + "?chk=1".
        this.url = resultUrl;
        mWebView.loadUrl(resultUrl);
    }

    private void readArguments() {
        // With no arguments every field keeps its default, and adScene stays null.
        if (this.getArguments() == null) {
            return;
        }
        Bundle args = this.getArguments();
        this.title = args.getCharSequence("args_title");
        this.subtitle = args.getCharSequence("args_subtitle");
        this.toolbarTitle = args.getString("toobBarTitle");
        this.isFinish = args.getBoolean("isFinish", false);
        String adSceneName = args.getString("args_ad_scene");
        // The scene comes back from the description string that newInstance stored.
        this.adScene = AdScene.createAdScene(adSceneName);
        this.actionType = args.getString("actionType");
        LogUtils.log("TKR", "CommonCleanResultFragment isFinish:" + isFinish);
    }

    /**
     * WiFi加速逻辑
     */
    private void checkWifiAndOptimize() {
        // networkState is a static field on ScreenStateReceiver. Disconnected shows a toast;
        // connected with a known SSID opens WiFi optimize and finishes the host; any other state,
        // or an empty SSID, does nothing.
        if (ScreenStateReceiver.networkState == NetworkInfo.State.DISCONNECTED) {
            ToastUtil.show("请先打开wifi");
        } else if (ScreenStateReceiver.networkState == NetworkInfo.State.CONNECTED && !TextUtils.isEmpty(wifiSsid)) {
            WifiOptimizeActivity.start(getActivity(), wifiSsid, false);
            getActivity().finish();
        }
    }

    private void requestSpeedTestPermission() {
        RxPermissions mRxPermission = new RxPermissions(this);
        // The subscription is handed to addDisposable from BaseFragment rather than being dropped.
        addDisposable(mRxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new WifiSpeedTestPermissionConsumer()));
    }

    /**
     * Static so it can be called with just an activity, for example from startDeepClean.
     */
    public static void requestDeepCleanPermission(FragmentActivity mActivity) {
        RxPermissions mRxPermissions = new RxPermissions(mActivity);
        Disposable disposable = mRxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new DeepCleanPermissionConsumer(mActivity));
        // The subscription is only registered when the activity is a BaseActivity; otherwise
        // nothing else holds the Disposable.
        if (mActivity != null && mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).addDisposable(disposable);
        }
    }

    /**
     * Static nested class holding the activity passed in. On a grant it posts true under
     * "tab_cutover" on RxBus and then finishes that activity; on a denial it shows a toast.
     */
    public static class DeepCleanPermissionConsumer implements Consumer<Boolean> {

        public final FragmentActivity mContext;

        public DeepCleanPermissionConsumer(FragmentActivity activity) {
            this.mContext = activity;
        }

        @Override
        public void accept(Boolean aBoolean) throws Exception {
            if (aBoolean) {
                RxBus.getInstance().post("tab_cutover", true);
                mContext.finish();
            } else {
                ToastUtil.show("App需要授予存储权限深度清理!");
            }
        }
    }

    private void initCleanList() {
        if (isFinish) {
            return;
        }
        // Five entries in a fixed order. Each title is also the key the click listener matches on,
        // so editing a title here means editing the matching check below.
        entities.add(new CommonCleanEntity("强力加速", "加速你的手机，提高系统流畅度", "强力加速", "#FD8053", R.drawable.ic_home_fragment2_speed2));
        entities.add(new CommonCleanEntity("深度清理", "深度清理手机里无用的文件，释放更多空间", "立即清理", "#FEA803", R.drawable.ic_home_fragment2_clean2));
        entities.add(new CommonCleanEntity("防蹭网", "一键加速手机WiFi，让网速飞起来", "立即扫描", "#6A9BFF", R.drawable.ic_home_fragment1_security2));
        entities.add(new CommonCleanEntity("手机降温", "优化手机使用情况，降低电机文图", "强力加速", "#71B461", R.drawable.ic_home_fragment2_cool2));
        entities.add(new CommonCleanEntity("网络测速", "检测网络质量，更多解决网络卡顿", "网络测速", "#00D7BE", R.drawable.ic_home_fragment1_test2));
        // Removes the first entry whose title contains toolbarTitle or is contained in it. For
        // example, toolbarTitle 深度清理 drops the deep clean entry and leaves four. The break right
        // after remove ends the for-each loop, which would otherwise throw
        // ConcurrentModificationException on the next step.
        for (CommonCleanEntity entity : entities) {
            if (!TextUtils.isEmpty(toolbarTitle) && (entity.getTitle().contains(toolbarTitle) || toolbarTitle.toString().contains(entity.getTitle()))) {
                entities.remove(entity);
                break;
            }
        }
        // Created empty; the data arrives through setNewInstance once the click listener is
        // attached.
        adapter = new CommonCleanAdapter(null);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Works because entities is the very list given to the adapter.
                CommonCleanEntity commonCleanEntity = entities.get(position);
                if ("强力加速".equals(commonCleanEntity.getTitle())) {
                    // 强力加速
                    AnimationActivity.start(getActivity(), false);
                    getActivity().finish();
                } else if ("深度清理".equals(commonCleanEntity.getTitle())) {
                    // Does not finish here; DeepCleanPermissionConsumer finishes the activity once
                    // permission is granted.
                    startDeepClean(getActivity());
                } else if ("防蹭网".equals(commonCleanEntity.getTitle())) {
                    WifiAntiRubNetActivity.start(getActivity());
                    getActivity().finish();
                } else if ("手机降温".equals(commonCleanEntity.getTitle())) {
                    CoolingActivity.start(getActivity(), false);
                    getActivity().finish();
                } else if ("网络测速".equals(commonCleanEntity.getTitle())) {
                    requestSpeedTestPermission();
                } else if ("WiFi-加速".equals(commonCleanEntity.getTitle())) {
                    checkWifiAndOptimize();
                }
            }
        });
        adapter.setNewInstance(entities);

        // Reports the task with a count of 1 only after the list is built; when isFinish is true
        // the early return skips this report.
        NetRequestUtil.getInstance().taskReportUp(actionType, 1L);
    }

    /**
     * Finishes the host only when isFinish is set and the fragment is still attached to an
     * activity.
     */
    private void finishIfRequested() {
        if (this.isFinish) {
            Activity activity = this.getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    private void bindTitles() {
        // mTvTitle and mTvSubtitle must already be bound by Butter Knife when this runs from
        // doViewCreated.
        this.mTvTitle.setText(this.title);
        this.mTvSubtitle.setText(this.subtitle);
        this.mTvSubtitle.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // 上报
    private void initAdScene() {
        String pageName = null;
        switch (adScene) {
            case NATIVE_ACCELERATE:
                break;
            case NATIVE_CLEAN_QQ:
                break;
            case NATIVE_CLEAN_WX:
                break;
            case NATIVE_CLEAN_RUBBISH:
                break;
            case NATIVE_CLEAN_SHORT_VIDEO:
                break;
            case NATIVE_COOLING:
                break;
        }
        // Sends a page report only when a page name has been chosen.
        if (!TextUtils.isEmpty(pageName)) {
            StatsBuilder.withPageName(pageName).report();
        }
    }

    /**
     * Shows or hides the feed container according to whether the page loaded.
     */
    public class FeedsWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String pageUrl) {
            super.onPageFinished(view, pageUrl);
            // The null check is needed because the binding's unbind sets mClFeeds to null.
            if (mClFeeds != null) {
                mClFeeds.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (mClFeeds != null) {
                mClFeeds.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String requestUrl) {
            // 结果页本身在当前WebView加载，其余链接打开资讯详情页
            if (requestUrl.equals(url + "?chk=1")) {
                return false;
            }
            if (getContext() == null) {
                return true;
            }
            WebViewActivity.start(getContext(), requestUrl, "资讯详情");
            return true;
        }
    }

}
