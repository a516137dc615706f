/*
 * Runs the speed-up flow. afterSetContentView reads the launch flags from the intent, starts an
 * app scan through AppScanViewModel and observes two LiveData streams. Each app-list emission
 * shows AccelerateScanResultFragment. The count emission ends the scan: it stores the count,
 * removes that fragment and plays a Lottie animation whose end listener replaces it with
 * CommonCleanResultFragment. The resultShown flag guards that last swap, and it also blocks the
 * header close button during auto runs.
 */
package com.zalvabex.chaosu.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.base.BaseActivity;
import com.zalvabex.chaosu.constants.AdScene;
import com.zalvabex.chaosu.rubbish.ActionResolver;
import com.zalvabex.chaosu.rubbish.entity.AppBean;
import com.zalvabex.chaosu.ui.fragment.clean.AccelerateScanResultFragment;
import com.zalvabex.chaosu.ui.fragment.clean.CommonCleanResultFragment;
import com.zalvabex.chaosu.viewmodel.AppScanViewModel;
import com.zalvabex.chaosu.widgets.CommonHeaderView;

import app.util.PrefsHelper;
import app.stats.TimedEvent;
import app.stats.StatsBuilder;
import app.util.HeaderViewUtils;
import org.greenrobot.eventbus.EventBus;
import app.util.MessageEvent;

import java.util.List;

public class AnimationActivity extends BaseActivity {

    /**
     * Passed to CommonCleanResultFragment when the final result is built.
     */
    public static final AdScene adScene = AdScene.NATIVE_ACCELERATE;

    @BindView(R.id.tool_bar)
    public CommonHeaderView mHeaderView;
    @BindView(R.id.lottie_acc)
    public LottieAnimationView mLottieAccelerate;
    @BindView(R.id.tv_cancel)
    public TextView mTvCancel;

    public AccelerateScanResultFragment resultFragment;

    /**
     * Holds the count from the scan's final emission and is shown in the result title; it stays 0
     * until onScanFinished runs.
     */
    public int accelerateCount;
    public boolean isAuto;
    public boolean gotoBackMain;

    /**
     * ActionResolver.checkSplashFrom on this value decides whether the cancel button is visible at
     * start.
     */
    public int splashFrom;

    /**
     * 结果页是否已显示
     */
    public boolean resultShown;

    @Override
    public int setLayoutId() {
        return R.layout.activity_accelerate;
    }

    @Override
    public void afterSetContentView(@Nullable Bundle savedInstanceState) {
        super.afterSetContentView(savedInstanceState);
        // A missing extra gives false, so a launch without these extras runs the manual flow and
        // the normal back behavior.
        isAuto = getIntent().getBooleanExtra("IS_AUTO", false);
        gotoBackMain = getIntent().getBooleanExtra("goto_back_main", false);

        splashFrom = ActionResolver.getSplashFrom(getIntent());
        // For an auto run, a preference flag records that an automatic speed-up has started.
        if (isAuto) {
            PrefsHelper.putBoolean(this, "sp_key_has_auto_start_acc", true);
        }

        HeaderViewUtils.setupHeader(this, mHeaderView);
        mHeaderView.setOnIconClickListener(new HeaderIconClickListener());
        // The view model is scoped to this activity, so the scan state outlives a configuration
        // change.
        AppScanViewModel scanViewViewModel = ViewModelProviders.of(this)
                .get(AppScanViewModel.class);
        // Each app-list emission shows a result fragment. The appnumber emission marks the end of
        // the scan.
        scanViewViewModel.appBeans.observe(this, new Observer<List<AppBean>>() {
            @Override
            public void onChanged(List<AppBean> appBeans) {
                AnimationActivity.this.onAppBeansChanged(appBeans);
            }
        });
        scanViewViewModel.appnumber.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer number) {
                AnimationActivity.this.onScanFinished(number);
            }
        });
        // Starts the scan; its results come back only through the two observers registered above.
        scanViewViewModel.observableAppScan();

        if (ActionResolver.checkSplashFrom(splashFrom)) {
            mTvCancel.setVisibility(View.VISIBLE);
        } else {
            mTvCancel.setVisibility(View.INVISIBLE);
        }
    }

    public static void start(Activity context, boolean isAuto) {
        Intent intent = new Intent(context, AnimationActivity.class);
        intent.putExtra("IS_AUTO", isAuto);
        context.startActivity(intent);
    }

    /**
     * A non-Activity context has no task to join, so FLAG_ACTIVITY_NEW_TASK is needed to start the
     * activity from it.
     */
    public static void start(Context context, boolean isAuto) {
        Intent intent = new Intent(context, AnimationActivity.class);
        intent.putExtra("IS_AUTO", isAuto);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void start(Context context, boolean isAuto, boolean backToMain) {
        Intent intent = new Intent(context, AnimationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("goto_back_main", backToMain);
        intent.putExtra("IS_AUTO", isAuto);
        context.startActivity(intent);
    }

    /**
     * A launch from the splash is always an auto run and carries the splash source for the
     * cancel-button check.
     */
    public static void start(Activity context, int splashFrom) {
        Intent intent = new Intent(context, AnimationActivity.class);
        intent.putExtra("IS_AUTO", true);
        ActionResolver.putSplashFrom(intent, splashFrom);
        context.startActivity(intent);
    }

    /**
     * Only the arrival of a list matters here; its contents are not read.
     */
    public void onAppBeansChanged(List<AppBean> list) {
        // Each emission replaces the fragment in fl_result, so removeResultFragment removes the
        // only one.
        showResultFragment();
    }

    /**
     * Stores the scan end time, posts a timed event for the main-screen entry, then keeps the
     * count and moves on to the animation.
     */
    public void onScanFinished(Integer number) {

        // 扫描结束
        PrefsHelper.putLong(this, "sp_key_acc_last_time", System.currentTimeMillis());
        org.greenrobot.eventbus.EventBus.getDefault().post(new TimedEvent("key_main_entry_speedup", 0L, true));

        accelerateCount = number;
        playAccelerateAnimation();
    }

    public void playAccelerateAnimation() {

        // The cancel button is hidden once the animation starts, so a splash launch can no longer
        // be cancelled from here.
        mTvCancel.setVisibility(View.INVISIBLE);
        removeResultFragment();

        mLottieAccelerate.setVisibility(View.VISIBLE);
        // If this runs more than once, each added listener calls showCleanResult, and resultShown
        // keeps the result to one commit.
        mLottieAccelerate.addAnimatorListener(new AnimationEndListener());
        mLottieAccelerate.playAnimation();
    }

    public void showCleanResult() {
        // The first call commits the result fragment; later calls do nothing.
        if (!resultShown) {
            resultShown = true;
            // commitAllowingStateLoss lets the swap go through even if the animation ends after
            // the activity state was saved, where a plain commit would throw.
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                    .replace(R.id.fl_result, CommonCleanResultFragment.newInstance(
                            Html.fromHtml(getString(R.string.acc_result_title, accelerateCount)),
                            getString(R.string.acc_result_subtitle),
                            "强力加速", isAuto, adScene,
                            "mobilespeed"))
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void finish() {
        // Every closing path that goes through finish, including cancel and the header button,
        // posts this event first.
        EventBus.getDefault().post(new MessageEvent(266));
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // With goto_back_main set, back opens MainActivity in a new task and closes this screen,
        // even while the animation plays.
        if (gotoBackMain) {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            // Otherwise back is ignored while the Lottie animation is running.
            if (mLottieAccelerate == null || !mLottieAccelerate.isAnimating()) {
                super.onBackPressed();
            }
        }
    }

    @OnClick(R.id.tv_cancel)
    public void onCancel() {

        StatsBuilder.withPageName("click_close_from_phone_speed_detail").report();
        finish();
    }

    private void showResultFragment() {
        resultFragment = AccelerateScanResultFragment.newInstance(isAuto);
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .replace(R.id.fl_result, resultFragment)
                .commitAllowingStateLoss();
    }

    private void removeResultFragment() {
        if (resultFragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .remove(resultFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The animation is cancelled only on the goto_back_main path.
        if (gotoBackMain) {
            if (mLottieAccelerate != null) {
                mLottieAccelerate.cancelAnimation();
            }
        }
    }

    public class HeaderIconClickListener extends CommonHeaderView.HeaderViewListner {

        @Override
        public void onClick(View v) {
            // During an auto run the header button does nothing until the final result has been
            // shown.
            if (isAuto && !resultShown) {
                return;
            }
            AnimationActivity.this.finish();
        }
    }

    public class AnimationEndListener extends AnimatorListenerAdapter {

        @Override
        public void onAnimationEnd(Animator animation) {
            // Hides the animation view and shows the final result.
            super.onAnimationEnd(animation);
            mLottieAccelerate.setVisibility(View.INVISIBLE);
            showCleanResult();
        }
    }
}
