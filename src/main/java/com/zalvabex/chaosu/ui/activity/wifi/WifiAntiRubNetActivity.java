/*
 * Runs a device scan on the current Wi-Fi network and then shows a result page.
 * afterSetContentView reads the launch extras, wires the list adapter and subscribes to three
 * LiveData streams of WifiAntiRubVM. The network stream stores the network and calls
 * startDiscovering, the host stream refreshes the count text and the list, and the finish stream
 * calls finishScanning. finishScanning stops the animation, drops all three observers and swaps in
 * a CommonCleanResultFragment whose subtitle ends in a link to the device list fragment. The
 * static starters set the extras that decide auto mode and whether Back leads to MainActivity.
 */
package com.zalvabex.chaosu.ui.activity.wifi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.adapter.WifiAntiRubScanningAdapter;
import com.zalvabex.chaosu.base.BaseActivity;
import com.zalvabex.chaosu.constants.AdScene;
import com.zalvabex.chaosu.ui.activity.MainActivity;
import com.zalvabex.chaosu.ui.fragment.clean.CommonCleanResultFragment;
import com.zalvabex.chaosu.ui.fragment.wifi.WifiAntiRubDeviceListFragment;
import com.zalvabex.chaosu.utils.antirub.network.HostBean;
import com.zalvabex.chaosu.viewmodel.WifiAntiRubVM;
import com.zalvabex.chaosu.widgets.CommonHeaderView;

import app.util.ToastUtil;
import app.wifi.WifiNetwork;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 防蹭网
 * </pre>
 */
public class WifiAntiRubNetActivity extends BaseActivity {

    @BindView(R.id.tool_bar)
    public CommonHeaderView mHeaderView;
    @BindView(R.id.lottie_anti_rub_net)
    public LottieAnimationView mLottieAntiRub;
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.lay_scanning)
    public ViewGroup mScanningLay;
    @BindView(R.id.tv_scanned_devices)
    public TextView mTvScannedDevices;

    /**
     * Set only by ScanResultObserver for a non-null network; showResult reads its name, so a
     * network must arrive before the scan finishes.
     */
    public WifiNetwork scanResult;
    public WifiAntiRubVM viewModel;

    /**
     * Starts as the empty list handed to the adapter; HostListObserver replaces the reference with
     * each new list, and showResult uses its size as the device count.
     */
    public List<HostBean> hosts = new ArrayList<>();
    public WifiAntiRubScanningAdapter adapter;

    public boolean resultShown;
    public boolean gotoMainOnExit;//返回时是否回到主页
    /**
     * Read from the "isAuto" extra and only passed on to the result fragment.
     */
    public boolean isAuto;

    /**
     * Launches with no extras, so isAuto and gotoMainOnExit both stay false.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, WifiAntiRubNetActivity.class));
    }

    @Override
    public void afterSetContentView(@Nullable Bundle savedInstanceState) {
        super.afterSetContentView(savedInstanceState);
        // Each static starter sets only one of these two extras, so the other one falls back to
        // false.
        isAuto = getIntent().getBooleanExtra("isAuto", false);
        gotoMainOnExit = getIntent().getBooleanExtra("goto_back_main", false);

        mHeaderView.setOnIconClickListener(new BackHeaderListener());  //设置头部监听器

        //初始化 Recycle View
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the initial list; later lists reach it through setData, because
        // HostListObserver reassigns hosts rather than changing this list.
        adapter = new WifiAntiRubScanningAdapter(this, hosts);
        mRecyclerView.setAdapter(adapter);   //创建并设置Adapter

        //创建管理类
        viewModel = new ViewModelProvider(this).get(WifiAntiRubVM.class);
        // The observers use this activity as lifecycle owner, so they only deliver while it is
        // active; host and finish updates follow the discovery that the network observer starts.
        viewModel.iWifiMutableLiveData.observe(this, new ScanResultObserver());
        viewModel.hostBeanMutableLiveData.observe(this, new HostListObserver());
        viewModel.isFinishLiveData.observe(this, new ScanFinishObserver());
    }

    public View getHeaderView() {
        return mHeaderView;

    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_wifi_anti_rub_net;
    }

    /**
     * Reached from the clickable span. Because the fragment goes on the back stack, Back pops it
     * first unless gotoMainOnExit sends Back to MainActivity instead.
     */
    public void showDeviceList() {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_right_in, R.anim.anim_right_out)
                .replace(R.id.fl_device_list, new WifiAntiRubDeviceListFragment())
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    public void showResult() {
        resultShown = true;
        mScanningLay.setVisibility(View.INVISIBLE);
        // The count goes into the string resource before Html.fromHtml renders its markup; with 5
        // hosts the title shows 5.
        Spanned title = Html.fromHtml(getString(R.string.wifi_anti_rub_result_title, hosts.size()));
        CharSequence subtitle = getString(R.string.wifi_anti_rub_result_subtitle, scanResult.name());
        SpannableString spanStr = new SpannableString(subtitle);
        // Only the last six characters become the link, so the subtitle must be at least six
        // characters long; for a 30-character subtitle, characters 24 to 29 are clickable.
        spanStr.setSpan(new DeviceListSpan(), spanStr.length() - 6, spanStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // No back stack entry is added, so Back does not return to the scanning layout.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .replace(R.id.fl_result, CommonCleanResultFragment.newInstance(title, spanStr, "防蹭网", isAuto, adScene, "TASK_TYPE_FCW"))
                .commitAllowingStateLoss();  //提交结果页
    }

    /**
     * The observers are removed before the result is shown, so a later emission from the view
     * model cannot run showResult a second time.
     */
    public void finishScanning() {
        mLottieAntiRub.cancelAnimation();
        viewModel.iWifiMutableLiveData.removeObservers(this);
        viewModel.hostBeanMutableLiveData.removeObservers(this);
        viewModel.isFinishLiveData.removeObservers(this);
        showResult();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // With goto_back_main set, Back opens MainActivity in a new task and finishes, skipping
        // normal handling, which would also skip popping the device list fragment.
        if (gotoMainOnExit) {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (gotoMainOnExit) {  // 如果是从其他地方跳过来的需要，返回主页，则销毁动画
            if (mLottieAntiRub != null) {
                mLottieAntiRub.cancelAnimation();
            }
        }
    }

    /**
     * NEW_TASK lets a caller that is not an Activity start this screen.
     */
    public static void startWithBackMain(Context context, boolean needBackMain) {
        Intent intent = new Intent(context, WifiAntiRubNetActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("goto_back_main", needBackMain);
        context.startActivity(intent);
    }

    /**
     * NEW_TASK lets a caller that is not an Activity start this screen; only the auto flag is set.
     */
    public static void startAuto(Context context, boolean auto) {
        Intent intent = new Intent(context, WifiAntiRubNetActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isAuto", auto);
        context.startActivity(intent);
    }

    /**
     * Passed to the result fragment together with the task label.
     */
    public static final AdScene adScene = AdScene.NATIVE_ANTI_RUB_NET;  // 广告位

    /**
     * Each new list replaces hosts, updates the count text and goes to the adapter; the list
     * scrolls to the newest entry only past three entries, so with 5 hosts it scrolls to position
     * 4.
     */
    public class HostListObserver implements Observer<List<HostBean>> {
        @Override
        public void onChanged(List<HostBean> bean) {
            hosts = bean;
            mTvScannedDevices.setText(Html.fromHtml(getString(R.string.wifi_scanned_devices, bean.size())));
            adapter.setData(bean);
            if (bean.size() > 3) {
                mRecyclerView.smoothScrollToPosition(bean.size() - 1);
            }
        }
    }

    /**
     * A null network ends the screen with an error toast. Otherwise the network is stored and
     * discovery starts, once for each non-null emission.
     */
    public class ScanResultObserver implements Observer<WifiNetwork> {
        @Override
        public void onChanged(WifiNetwork iWifi) {
            if (iWifi == null) {
                WifiAntiRubNetActivity.this.finish();
                ToastUtil.show(R.string.wifi_scan_error);
                return;
            }
            scanResult = iWifi;
            viewModel.startDiscovering();
            ToastUtil.show(R.string.wifi_scan_too_long);
        }
    }

    /**
     * Only true starts finishScanning; false is ignored and scanning keeps running.
     */
    public class ScanFinishObserver implements Observer<Boolean> {
        @Override
        public void onChanged(Boolean finished) {
            if (finished) {
                finishScanning();
            }
        }
    }

    /**
     * The header icon finishes directly, so unlike Back it never honours gotoMainOnExit.
     */
    public class BackHeaderListener extends CommonHeaderView.HeaderViewListner {
        @Override
        public void onClick(View v) {
            super.onClick(v);
            WifiAntiRubNetActivity.this.finish();
        }
    }

    /**
     * Opens the device list on click and draws its text underlined in a fixed opaque colour
     * instead of the default link style.
     */
    public class DeviceListSpan extends ClickableSpan {
        @Override
        public void onClick(@NonNull View widget) {
            showDeviceList();
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(0xFFF8FF00);
            ds.setUnderlineText(true);
        }
    }
}
