/*
 * Runs a three-stage network speed test screen (latency, then download, then upload) and then
 * swaps in a result fragment. startSpeedTest subscribes two observers to SpeedTestViewModel and
 * starts the first stage. Each observer fills its label on a positive value and starts the next
 * stage; on a zero or negative value it shows a toast and stops. The download and upload stages
 * move on only when the WifiSpeedLayout gauge calls its listener's init after animating a list of
 * values. The shared testing flag turns late events into no-ops after stopTest, and a
 * WifiViewModel network-state observer stops the test or re-enables it.
 */
package com.zalvabex.chaosu.ui.activity.wifi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.base.BaseActivity;
import com.zalvabex.chaosu.constants.AdScene;
import com.zalvabex.chaosu.ui.activity.MainActivity;
import com.zalvabex.chaosu.ui.fragment.clean.CommonCleanResultFragment;
import com.zalvabex.chaosu.viewmodel.SpeedTestViewModel;
import com.zalvabex.chaosu.viewmodel.WifiViewModel;
import com.zalvabex.chaosu.widgets.CircleProgressView;
import com.zalvabex.chaosu.widgets.CommonHeaderView;
import com.zalvabex.chaosu.widgets.WifiSpeedLayout;

import app.core.ActionThrottle;
import app.util.ByteFormat;
import app.util.HeaderViewUtils;
import app.util.ToastUtil;
import app.util.LogUtils;

import java.util.ArrayList;
import java.util.Random;

public class WifiSpeedTestActivity extends BaseActivity {
    public SpeedTestViewModel speedTestViewModel;
    public Observer<Long> upSpeedObserver;
    public Observer<Long> downSpeedObserver;
    /**
     * True from startSpeedTest until stopTest; every observer and listener checks it before
     * touching views, so values or gauge callbacks arriving after a stop are ignored.
     */
    public boolean testing;
    /**
     * Last value delivered to DownloadSpeedObserver while testing, including zero or negative
     * ones; showResult formats it for the result subtitle.
     */
    public long lastDownloadSpeed;
    /**
     * Null until the first network state arrives, which lets NetworkStateObserver ignore the state
     * delivered when it first subscribes.
     */
    public NetworkInfo.DetailedState lastNetworkState;
    /**
     * Read from the "goto_back_main" extra; makes back open MainActivity instead of the default
     * back behaviour.
     */
    public boolean backToMainOnExit;
    public boolean resultShown;
    /**
     * Read from the "intent_key_auto_opt" extra and only passed through to the result fragment.
     */
    public boolean autoOptimize;

    /**
     * Opens the screen without auto-optimize and without the back-to-main behaviour.
     */
    public static void start(Activity activity) {
        WifiSpeedTestActivity.startWithAuto(activity, false);
    }

    public static void startWithAuto(Activity activity, boolean isAutoOpt) {
        Intent intent = new Intent(activity, WifiSpeedTestActivity.class);
        intent.putExtra("intent_key_auto_opt", isAutoOpt);
        activity.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen; no extras are set, so
     * both flags read as false.
     */
    public static void startInNewTask(Context context) {
        Intent intent = new Intent(context, WifiSpeedTestActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same as startInNewTask, but also sets the extra that makes back open MainActivity.
     */
    public static void startWithBackToMain(Context context, boolean backToMain) {
        Intent intent = new Intent(context, WifiSpeedTestActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("goto_back_main", backToMain);
        context.startActivity(intent);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_speed_test;
    }

    public boolean isAdEnabled() {
        return false;
    }

    @Override
    public void afterSetContentView(@Nullable Bundle savedInstanceState) {
        super.afterSetContentView(savedInstanceState);


        HeaderViewUtils.setStatusBarColor(this, 0, 0);
        // The status bar icon style follows the speed_test_light_mode boolean resource; showResult
        // later forces the dark style for the result background.
        if (getResources().getBoolean(R.bool.speed_test_light_mode)) {
            HeaderViewUtils.setLightStatusBar(this);
        } else {
            HeaderViewUtils.setDarkStatusBar(this);
        }
        autoOptimize = getIntent().getBooleanExtra("intent_key_auto_opt", false);
        backToMainOnExit = getIntent().getBooleanExtra("goto_back_main", false);
        HeaderViewUtils.setupHeader(this, mHeaderView);
        mHeaderView.setOnIconClickListener(new HeaderBackClickListener());

        speedTestViewModel = new ViewModelProvider(this).get(SpeedTestViewModel.class);

        // The observers are created once and kept in fields, so stopTest removes exactly these
        // instances and a rerun can add them again.
        upSpeedObserver = new DelayObserver();
        downSpeedObserver = new DownloadSpeedObserver();
        WifiViewModel wifiViewModel = new ViewModelProvider(this).get(WifiViewModel.class);
        wifiViewModel.detailState.observe(this, new NetworkStateObserver());
        // The first test starts as soon as the views are set up, with no click needed.
        startSpeedTest();
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    @OnClick(R.id.btn_operate)
    public void onClick(View view) {
        // Taps refused by the shared ActionThrottle are ignored.
        if (!ActionThrottle.getInstance().allowAction()) {
            return;
        }
        // The same button stops a running test, leaving itself enabled so it can restart, or
        // starts a new one.
        if (testing) {
            stopTest(true);
        } else {
            startSpeedTest();
        }
    }

    private void startSpeedTest() {
        // upSpeed values drive the latency stage through DelayObserver and downSpeed values drive
        // the download stage; both observations are tied to this activity's lifecycle.
        speedTestViewModel.upSpeed.observe(this, upSpeedObserver);
        speedTestViewModel.downSpeed.observe(WifiSpeedTestActivity.this, downSpeedObserver);
        testing = true;
        // Labels are cleared before upTest so text from a previous run doesn't linger while new
        // values arrive.
        mTvDelay.setText(null);
        mTvSpeedTesting.setText(R.string.wifi_delay_testing);
        mTvCurSpeed.setText(null);
        speedTestViewModel.upTest();
        mBtnOperate.setText(R.string.wifi_speed_test_stop);
        mBtnOperate.setTextColor(ContextCompat.getColor(this, R.color.colorSpeedTestDivider));
        mBtnOperate.setBackgroundResource(R.drawable.bg_speed_test_stop_btn);
        mBtnOperate.setEnabled(true);

        mLottieDelay.setVisibility(View.VISIBLE);
        mLottieDelay.playAnimation();
    }

    /**
     * Called by DelayObserver after a positive latency; it swaps the latency animation for the
     * download one and asks the view model for download values.
     */
    public void startDownloadTest() {
        mLottieDelay.setVisibility(View.INVISIBLE);
        mLottieDelay.cancelAnimation();
        mLottieDownload.setVisibility(View.VISIBLE);
        mLottieDownload.playAnimation();
        mTvDownload.setText(null);
        mTvSpeedTesting.setText(R.string.wifi_download_testing);        
        speedTestViewModel.downTest();
    }

    /**
     * Runs only while testing, because the download gauge can finish after a stop. The upload
     * figure is computed here from the download speed passed in, not read from the view model.
     */
    public void startUploadTest(long lastDownloadSpeed) {
        if (testing) {            
            mTvSpeedTesting.setText(R.string.wifi_upload_testing);
            mLottieUpload.setVisibility(View.VISIBLE);
            mLottieUpload.playAnimation();
            mTvUpload.setText(null);
            // The upload speed is derived from a third of the download speed, with random jitter for the gauge
            Random random = new Random();
            int random1 = (512 + random.nextInt(512));
            int random2 = (256 + random.nextInt(256));
            // Example: a download speed of 3,000,000 truncates to 999,999; with random1 = 600 the
            // floor is 614,400, so maxSpeed stays 999,999, while 900,000 gives 299,999 and is
            // raised to 614,400.
            long maxSpeed = (long) (lastDownloadSpeed * 0.333333);
            long randomThreshold1 = random1 * 1024L;
            if (maxSpeed < randomThreshold1) {
                maxSpeed = randomThreshold1;
            }
            // The gauge sequence starts at 0, swings by ±random1 KiB (524,288 to 1,047,552), then
            // by ±random2 KiB (262,144 to 523,264), and ends on maxSpeed; the floor keeps every
            // value at zero or above.
            ArrayList<Long> speeds = new ArrayList<>();
            speeds.add(0L);
            speeds.add(maxSpeed);
            speeds.add(maxSpeed + randomThreshold1);
            speeds.add(maxSpeed - randomThreshold1);
            long randomThreshold2 = random2 * 1024L;
            speeds.add(maxSpeed + randomThreshold2);
            speeds.add(maxSpeed - randomThreshold2);
            speeds.add(maxSpeed);
            String avgDownSpeed = ByteFormat.formatSpeed(maxSpeed);
            mTvCurSpeed.setText(avgDownSpeed);
            // When this gauge finishes, UploadProgressListener.init fills the upload label and
            // schedules the result.
            mWifiSpeedLayout.setSpeed(speeds, new UploadProgressListener(avgDownSpeed));
        }
    }

    /**
     * enabled=false is used when the network drops: it dims the button to half alpha and disables
     * it until NetworkStateObserver sees CONNECTED. Observers are removed first so values the view
     * model still emits can't start a new stage.
     */
    public void stopTest(boolean enabled) {
        speedTestViewModel.upSpeed.removeObserver(upSpeedObserver);
        speedTestViewModel.downSpeed.removeObserver(downSpeedObserver);
        speedTestViewModel.stop();
        testing = false;
        mTvDelay.setText("--ms");
        mTvDownload.setText("--/S");
        mTvUpload.setText("--/S");
        mTvCurSpeed.setText(null);
        mTvSpeedTesting.setText(R.string.wifi_test_stopped);
        mBtnOperate.setText(R.string.wifi_speed_test_continue);
        mBtnOperate.setTextColor(Color.WHITE);
        mBtnOperate.setBackgroundResource(R.drawable.bg_home_speedup2);
        mBtnOperate.setAlpha(enabled ? 1F : 0.5F);
        mBtnOperate.setEnabled(enabled);
        mWifiSpeedLayout.destroy();
        mLottieDelay.setVisibility(View.INVISIBLE);
        mLottieDelay.cancelAnimation();
        mLottieDownload.setVisibility(View.INVISIBLE);
        mLottieDownload.cancelAnimation();
        mLottieUpload.setVisibility(View.INVISIBLE);
        mLottieUpload.cancelAnimation();
    }

    /**
     * Hides the testing layout and puts the result fragment in fl_result. The title embeds the
     * download label's text and the subtitle formats lastDownloadSpeed with formatSize.
     * commitAllowingStateLoss lets this delayed call commit even after the activity state has been
     * saved.
     */
    public void showResult() {
        resultShown = true;
        HeaderViewUtils.setDarkStatusBar(this);
        mTestingLay.setVisibility(View.INVISIBLE);
        mRootLay.setBackgroundResource(R.drawable.bg_app_main);
        mHeaderView.setLeftIcon(R.drawable.ic_home_back);
        mHeaderView.setTitleColor(Color.WHITE);
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .replace(R.id.fl_result, CommonCleanResultFragment.newInstance(Html.fromHtml(getString(R.string.wifi_speed_test_result_title, mTvDownload.getText().toString())),
                        getString(R.string.wifi_speed_test_result_subtitle, ByteFormat.formatSize(lastDownloadSpeed)), "网络测速",
                        autoOptimize, NATIVE_SPEED_TEST_SCENE, "TASK_TYPE_NET_SPEED"))
                .commitAllowingStateLoss();
    }

    /**
     * Ad scene handed to the result fragment.
     */
    public static final AdScene NATIVE_SPEED_TEST_SCENE = AdScene.NATIVE_NET_SPEED_TEST;

    /**
     * Called from UploadProgressListener.init. If a stop came first, testing is false and no
     * result is shown; otherwise the result appears 500 ms later, posted on the testing layout,
     * which is null after unbind.
     */
    public void scheduleResultDisplay() {
        if (!testing) {
            return;
        }
        if (mTestingLay != null) {
            mTestingLay.postDelayed(() -> showResult(), 500);

        }
        LogUtils.d("LJQ", "UMAgent", "动画结束");
    }

    @Override
    public void onBackPressed() {

        // Launches MainActivity in a new task and closes this screen.
        if (backToMainOnExit) {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * While testing, records every value into lastDownloadSpeed. A positive speed fills both
     * labels and plays four gauge values around it; DownloadProgressListener then starts the
     * upload stage. Zero or negative shows a toast and calls stopTest(true).
     */
    public class DownloadSpeedObserver implements Observer<Long> {

        @Override
        public void onChanged(Long speed) {
            if (testing) {
                lastDownloadSpeed = speed;
                if (speed > 0) {                    
                    mLottieDownload.setVisibility(View.INVISIBLE);
                    mLottieDownload.cancelAnimation();
                    String avgDownSpeed = ByteFormat.formatSpeed(speed);
                    mTvDownload.setText(avgDownSpeed);
                    mTvCurSpeed.setText(avgDownSpeed);
                    // Gauge values swing randomly around the measured speed
                    Random random = new Random();
                    int random1 = (512 + random.nextInt(512));
                    ArrayList<Long> speeds = new ArrayList<>();
                    speeds.add(speed);
                    // Example: speed 2,000,000 with random1 = 700 gives 716,800, so the gauge runs
                    // 2,000,000, 2,716,800, 1,283,200, 2,000,000.
                    long randomThreshold1 = random1 * 1024;
                    speeds.add(speed + randomThreshold1);
                    speeds.add(speed - randomThreshold1);
                    speeds.add(speed);
                    mWifiSpeedLayout.setSpeed(speeds, new DownloadProgressListener(speed));
                } else {
                    LogUtils.d("LJQ", "网络不稳定 2");
                    ToastUtil.show("网络不稳定，建议重新测速");
                    stopTest(true);
                }
            }
        }

        /**
         * init hands the measured download speed to startUploadTest once the gauge finishes;
         * rotation does nothing.
         */
        public class DownloadProgressListener implements CircleProgressView.ProgressListner {

            public final Long progressValue;

            public DownloadProgressListener(Long progressValue) {
                this.progressValue = progressValue;
            }

            @Override
            public void init() {
                startUploadTest(progressValue);
            }

            @Override
            public void rotation(float f) {

            }
        }
    }

    /**
     * Receives upSpeed values and treats them as latency in ms: a positive value shows "<n>ms" and
     * moves on to download, anything else shows a toast and stops with the button enabled.
     */
    public class DelayObserver implements Observer<Long> {

        @Override
        public void onChanged(Long delay) {
            if (testing) {
                if (delay > 0) {                    
                    mTvDelay.setText(delay + "ms");
                    startDownloadTest();
                } else {
                    LogUtils.d("LJQ", "网络不稳定 1");
                    ToastUtil.show("网络不稳定，建议重新测速");
                    stopTest(true);
                }
            }
        }
    }

    /**
     * The header icon closes through finish, so it skips the back-to-main handling in
     * onBackPressed.
     */
    public class HeaderBackClickListener extends CommonHeaderView.HeaderViewListner {
        @Override
        public void onClick(View view) {
            finish();
        }
    }

    /**
     * Carries the formatted upload figure from startUploadTest; init runs when the upload gauge
     * finishes, hiding the animation and requesting the result.
     */
    public class UploadProgressListener implements CircleProgressView.ProgressListner {

        public final String speedText;

        public UploadProgressListener(String speedText) {
            this.speedText = speedText;
        }

        @Override
        public void init() {
            mLottieUpload.setVisibility(View.INVISIBLE);
            mLottieUpload.cancelAnimation();
            mTvUpload.setText(speedText);
            scheduleResultDisplay();
        }

        @Override
        public void rotation(float f) {

        }
    }

    /**
     * DISCONNECTED stops the test with the button disabled, and a later CONNECTED while idle calls
     * stopTest(true) to re-enable it. Both skip the first state seen, which is the value delivered
     * on subscription.
     */
    public class NetworkStateObserver implements Observer<NetworkInfo.DetailedState> {

        @Override
        public void onChanged(NetworkInfo.DetailedState detailedState) {
            if (detailedState == NetworkInfo.DetailedState.DISCONNECTED) {
                if (lastNetworkState != null) {
                    ToastUtil.show("网络变化，停止测速");
                    stopTest(false);
                }
            } else if (detailedState == NetworkInfo.DetailedState.CONNECTED) {
                if (!testing && lastNetworkState != null) {
                    stopTest(true);
                }
            }
            lastNetworkState = detailedState;
        }
    }

    /**
     * These fields are filled by WifiSpeedTestActivity_ViewBinding and set back to null by its
     * unbind.
     */
    @BindView(R.id.tool_bar)
    public CommonHeaderView mHeaderView;
    @BindView(R.id.lottie_download)
    public LottieAnimationView mLottieDownload;
    @BindView(R.id.tv_download_v)
    public TextView mTvDownload;
    @BindView(R.id.lay_testing)
    public ViewGroup mTestingLay;
    @BindView(R.id.lottie_delay)
    public LottieAnimationView mLottieDelay;
    @BindView(R.id.lottie_upload)
    public LottieAnimationView mLottieUpload;
    @BindView(R.id.tv_upload_v)
    public TextView mTvUpload;
    @BindView(R.id.tv_delay_v)
    public TextView mTvDelay;
    @BindView(R.id.btn_operate)
    public TextView mBtnOperate;
    @BindView(R.id.speed_layout)
    public WifiSpeedLayout mWifiSpeedLayout;
    @BindView(R.id.tv_speed_testing)
    public TextView mTvSpeedTesting;
    @BindView(R.id.tv_cur_speed)
    public TextView mTvCurSpeed;
    @BindView(R.id.lay_root)
    public ViewGroup mRootLay;
}
