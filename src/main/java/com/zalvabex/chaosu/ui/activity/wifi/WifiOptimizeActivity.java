/*
 * Plays a Wi-Fi speed-up sequence and then shows a result page. On the first run in a process,
 * startOptimizing spins two status icons, and the end of the second icon's rotation posts
 * showResult after 500 ms. If the static isFinishedBefore is already true, showFinishAnimation
 * plays a finish animation, fades in a status text and then posts showResult. showResult runs once
 * per instance, draws a random score only on the first pass, sets isFinishedBefore and posts a
 * FlagWrapper on EventBus, while finish posts further bus messages, with extra ones the first time
 * per stored preference.
 */
package com.zalvabex.chaosu.ui.activity.wifi;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.base.BaseActivity;
import com.zalvabex.chaosu.constants.AdScene;
import com.zalvabex.chaosu.rubbish.ActionResolver;
import com.zalvabex.chaosu.ui.activity.MainActivity;
import com.zalvabex.chaosu.ui.fragment.clean.CommonCleanResultFragment;
import com.zalvabex.chaosu.widgets.CommonHeaderView;

import app.util.LogUtils;
import app.util.PrefsHelper;

import app.core.RubbishFragmentNavigator;
import app.stats.FlagWrapper;
import org.greenrobot.eventbus.EventBus;
import app.util.MessageEvent;
import app.util.RandomUtil;
import app.util.rxbus.RxBus;

public class WifiOptimizeActivity extends BaseActivity {

    @BindView(R.id.lay_finish)
    public ViewGroup mFinishLay;
    @BindView(R.id.tool_bar)
    public CommonHeaderView mHeaderView;
    @BindView(R.id.iv_status_1)
    public ImageView mIvStatus1;
    @BindView(R.id.iv_status_2)
    public ImageView mIvStatus2;
    @BindView(R.id.lottie_finish)
    public LottieAnimationView mLottieFinish;
    @BindView(R.id.lottie_wifi_opt)
    public LottieAnimationView mLottieWifiOpt;
    @BindView(R.id.lay_tips)
    public ViewGroup mTipsLay;
    @BindView(R.id.tv_best_status)
    public TextView mTvBestStatus;
    @BindView(R.id.tv_wifi_name)
    public TextView mTvWifiName;

    /**
     * Static, so it lasts across instances until the process ends; once true, later launches skip
     * the rotation and go straight to the finish animation.
     */
    public static boolean isFinishedBefore;
    /**
     * Drawn from RandomUtil.randomInt(70, 99) on the first result only; later passes show fixed
     * text and never display it again.
     */
    public static int score;
    public boolean gotoMainOnExit;//返回时是否回到主页
    /**
     * Copy of isAuto that showResult sends in the FlagWrapper event.
     */
    public boolean autoStart;
    public boolean isAuto;
    public int splashSource;
    /**
     * Guards showResult, which both animation paths post.
     */
    public boolean resultStarted;
    public boolean showAd = true;

    /**
     * Always passes showAd as true; no NEW_TASK flag, so an Activity is needed.
     */
    public static void start(Activity activity, String wifiName, boolean isAuto) {
        WifiOptimizeActivity.startWithOptions(activity, wifiName, isAuto, true);
    }

    /**
     * Logs the milliseconds from creation to animation end; created at 1000 and ending at 4000, it
     * logs 3000.
     */
    public class DurationLogListener extends AnimatorListenerAdapter {
        public final long startTime;

        public DurationLogListener(long startTime) {
            this.startTime = startTime;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            long duration = System.currentTimeMillis() - startTime;
            LogUtils.i("pkkk", "duration = " + duration);
        }
    }


    @Override
    public void afterSetContentView(@Nullable Bundle savedInstanceState) {
        super.afterSetContentView(savedInstanceState);
        String wifiName = getIntent().getStringExtra("wifi");
        isAuto = getIntent().getBooleanExtra("is_auto", false);

        showAd = getIntent().getBooleanExtra("isShowAd", true);
        gotoMainOnExit = getIntent().getBooleanExtra("goto_back_main", false);
        autoStart = isAuto;
        if (isAuto) {
            // Auto launches record a stored preference flag.
            PrefsHelper.putBoolean(this, "sp_key_has_auto_start_acc", true);
        }

        splashSource = ActionResolver.getSplashFrom(getIntent());

        mHeaderView.setOnIconClickListener(new ToolbarBackListener());
        // "<unknown ssid>" is the value Android reports when the SSID cannot be read, so it shows
        // as blank like an empty name.
        if (TextUtils.isEmpty(wifiName) || "<unknown ssid>".equals(wifiName)) {
            wifiName = "";
        }
        LogUtils.d("DevLog", "wifiName:" + wifiName);
        mTvWifiName.setText(wifiName);
        // Depends on the static flag, so only the first run in a process plays the full rotation
        // sequence.
        if (isFinishedBefore) {
            showFinishAnimation();
        } else {
            startOptimizing();
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_wifi_optimize;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    private void startOptimizing() {
        // The start time is taken here, so the logged duration covers only this playback.
        mLottieWifiOpt.addAnimatorListener(new DurationLogListener(System.currentTimeMillis()));
        mLottieWifiOpt.playAnimation();
        // Each turn takes 600 ms: icon 1 runs 4 times (2400 ms) and icon 2 runs 7 times (4200 ms).
        // Only icon 2 posts the result, so it appears about 4700 ms after the start.
        mIvStatus1.startAnimation(createRotateAnimation(3, mIvStatus1, false));
        mIvStatus2.startAnimation(createRotateAnimation(6, mIvStatus2, true));
    }

    /**
     * Hides the progress views and replaces them with the finish layout; its listener chain later
     * shows the result.
     */
    private void showFinishAnimation() {
        mLottieWifiOpt.setVisibility(View.INVISIBLE);
        mTipsLay.setVisibility(View.INVISIBLE);
        mFinishLay.setVisibility(View.VISIBLE);
        mLottieFinish.addAnimatorListener(new BestStatusAnimListener());
        mLottieFinish.playAnimation();
    }

    public void showResult() {
        // Each instance shows the result once, even if more than one posted runnable arrives.
        if (!resultStarted) {
            resultStarted = true;
            mLottieWifiOpt.setVisibility(View.INVISIBLE);
            mTipsLay.setVisibility(View.INVISIBLE);
            mFinishLay.setVisibility(View.INVISIBLE);
            String title;
            CharSequence subtitle;
            // Read before the flag is set below, so the first pass still gets the score text.
            if (!isFinishedBefore) {
                score = RandomUtil.randomInt(70, 99);
                title = getString(R.string.wifi_opt_result_title);
                // With score 85, "85%" goes into the string and Html.fromHtml renders its markup.
                subtitle = Html.fromHtml(getString(R.string.wifi_opt_result_subtitle, score + "%"));
                LogUtils.d("DevLog", "isShowAd:" + showAd);
            } else {
                title = getString(R.string.net_opt_result_title_2);
                subtitle = getString(R.string.net_opt_result_subtitle_2);
            }

            // Replaces the content of fl_result without a back stack entry, so Back does not
            // return to the animation.
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                    .replace(R.id.fl_result, CommonCleanResultFragment.newInstance(title, subtitle, "WiFi-加速", isAuto, adScene, "TASK_TYPE_WIFI_SPEED"))
                    .commitAllowingStateLoss();
            // Set only after the strings are chosen, so later instances show the second-pass
            // texts.
            isFinishedBefore = true;
            org.greenrobot.eventbus.EventBus.getDefault().post(new FlagWrapper(autoStart));
        }
    }

    @Override
    public void finish() {
        RubbishFragmentNavigator.getInstance().isActivityAlive();
        // The preference defaults to true. The first finish ever writes false before it posts the
        // two RxBus events, and every finish posts MessageEvent 266.
        if (PrefsHelper.getBoolean(this, "first_show_wifi_speet", true)) {
            PrefsHelper.putBoolean(this, "first_show_wifi_speet", false);
            RxBus.getInstance().post("permission_dialog", true);
            RxBus.getInstance().post("scan_start_file", true);
            EventBus.getDefault().post(new MessageEvent(266));
        } else {
            EventBus.getDefault().post(new MessageEvent(266));
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // With goto_back_main set, Back opens MainActivity in a new task and finishes instead of
        // doing the normal back handling.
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
            if (mLottieFinish != null) {
                mLottieFinish.cancelAnimation();
            }
            if (mLottieWifiOpt != null) {
                mLottieWifiOpt.cancelAnimation();
            }
        }
    }

    /**
     * Sets the name, auto and ad extras; no NEW_TASK, so an Activity is needed.
     */
    public static void startWithOptions(Activity activity, String wifiName, boolean isAuto, boolean showAd) {
        Intent intent = new Intent(activity, WifiOptimizeActivity.class);
        intent.putExtra("wifi", wifiName);
        intent.putExtra("is_auto", isAuto);
        intent.putExtra("isShowAd", showAd);
        activity.startActivity(intent);
    }

    /**
     * No extras: the name shows blank, isAuto is false and showAd defaults to true.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, WifiOptimizeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        LogUtils.d("DevLog", "WifiOptimizeActivity", "startActivity 3");
    }

    /**
     * Sets only the back-to-main extra; NEW_TASK allows a caller that is not an Activity.
     */
    public static void startWithBackMain(Context context, boolean needBackMain) {
        Intent intent = new Intent(context, WifiOptimizeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("goto_back_main", needBackMain);
        context.startActivity(intent);
    }

    /**
     * ActionResolver stores the source in the intent, and afterSetContentView reads it back into
     * splashSource.
     */
    public static void startFromSplash(Activity activity, int from) {
        Intent intent = new Intent(activity, WifiOptimizeActivity.class);
        ActionResolver.putSplashFrom(intent, from);
        activity.startActivity(intent);
        LogUtils.d("DevLog", "WifiOptimizeActivity", "startActivity 3");
    }

    /**
     * One full turn about the view centre every 600 ms at constant speed; repeatCount adds runs,
     * so 3 gives 4 turns. The listener swaps the icon when the last turn ends.
     */
    private Animation createRotateAnimation(int repeatCount, ImageView imageView, boolean postShowResult) {
        RotateAnimation animation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        animation.setDuration(600L);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(repeatCount);
        animation.setAnimationListener(new RotateAnimationListener(imageView, postShowResult));
        return animation;
    }

    /**
     * Passed to the result fragment with the task label.
     */
    public static final AdScene adScene = AdScene.NATIVE_NET_OPT;

    /**
     * The header icon finishes directly, so it never honours gotoMainOnExit.
     */
    public class ToolbarBackListener extends CommonHeaderView.HeaderViewListner {
        @Override
        public void onClick(View v) {
            super.onClick(v);
            WifiOptimizeActivity.this.finish();
        }
    }

    /**
     * After the finish animation the status text fades in over 250 ms, and 500 ms later showResult
     * runs, about 750 ms after the animation ends.
     */
    public class BestStatusAnimListener extends AnimatorListenerAdapter {

        @Override
        public void onAnimationEnd(Animator animator) {
            super.onAnimationEnd(animator);
            ObjectAnimator showTvAnim = ObjectAnimator.ofFloat(mTvBestStatus, View.ALPHA, 0f, 1f).setDuration(250);
            showTvAnim.addListener(new FinishDelayListener());
            showTvAnim.start();
        }

        public class FinishDelayListener extends AnimatorListenerAdapter {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                mLottieFinish.postDelayed(new ShowResultDelayRunnable(), 500L);
            }

            public class ShowResultDelayRunnable implements Runnable {
                @Override
                public void run() {
                    showResult();
                }
            }
        }
    }

    /**
     * Swaps the icon when a rotation ends; only the listener built with postShowResult true moves
     * the screen on.
     */
    public class RotateAnimationListener implements Animation.AnimationListener {

        public final ImageView imageView;
        public final boolean postShowResult;

        public RotateAnimationListener(ImageView imageView, boolean postShowResult) {
            this.imageView = imageView;
            this.postShowResult = postShowResult;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Marks this step done once its rotation stops.
            imageView.setImageResource(R.drawable.ic_fast_items_select);
            if (postShowResult) {
                // The 500 ms pause lets the last tick show before the result replaces the screen.
                imageView.postDelayed(new ShowResultRunnable(), 500L);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        public class ShowResultRunnable implements Runnable {

            @Override
            public void run() {
                showResult();
            }
        }
    }
}
