/*
 * Runs a phone-cooling screen in two phases: a scan animation plays while AppScanViewModel scans
 * apps, then a cooling animation plays and ends in a result fragment. scanDataReady is set by the
 * appBeans LiveData and scanAnimationEnded by the scan Lottie's end listener. updateScanResultHead
 * reveals the temperature header only once both flags are true, so whichever event arrives second
 * shows it. An appnumber emission starts the cooling animation, whose end listener calls
 * showCoolingResult. The static start helpers write the intent extras that afterSetContentView
 * reads.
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
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.zalvabex.chaosu.ui.fragment.clean.CommonCleanResultFragment;
import com.zalvabex.chaosu.ui.fragment.clean.CoolingScanResultFragment;
import com.zalvabex.chaosu.viewmodel.AppScanViewModel;
import com.zalvabex.chaosu.widgets.CommonHeaderView;

import app.stats.StatsBuilder;
import app.util.AppUtil;
import app.util.HeaderViewUtils;

import java.util.List;

public class CoolingActivity extends BaseActivity {

    /**
     * Ad scene handed to CommonCleanResultFragment.newInstance in showCoolingResult.
     */
    public static final AdScene scene = AdScene.NATIVE_COOLING;
    public AppScanViewModel viewModel;

    @BindView(R.id.lottie_cooling)
    public LottieAnimationView mCoolingLottie;
    @BindView(R.id.lottie_cooling_scan)
    public LottieAnimationView mCoolingScanLottie;
    @BindView(R.id.lay_root)
    public ViewGroup mRootLay;
    @BindView(R.id.tv_cancel)
    public TextView mTvCancel;
    @BindView(R.id.tool_bar)
    public CommonHeaderView mHeaderView;
    @BindView(R.id.iv_head)
    public ImageView mHeadIv;
    @BindView(R.id.tv_subtitle)
    public TextView mTvSubtitle;
    @BindView(R.id.iv_snow_banner)
    public ImageView mIvSnowBanner;
    @BindView(R.id.lay_scan_result_head)
    public ViewGroup mScanResultHeadLay;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;

    /**
     * Holds the fragment last placed in fl_scan_result so startCoolingAnimation can remove it;
     * null until the first appBeans emission.
     */
    public CoolingScanResultFragment scanResultFragment;

    /**
     * Read through ActionResolver from the launch intent; checkSplashFrom on it decides whether
     * the cancel view is visible.
     */
    public int splashFrom;

    /**
     * Guards showCoolingResult, so a later call does not rebuild the background or replace the
     * result fragment a second time.
     */
    public boolean resultShown;

    /**
     * Both flags must be true before the scan result header appears; each is set by a different
     * asynchronous source.
     */
    public boolean scanAnimationEnded = false;
    public boolean scanDataReady = false;

    /**
     * When true, back opens MainActivity instead of the default behaviour, and onDestroy cancels
     * both Lottie animations.
     */
    public boolean gotoBackMain;
    /**
     * Forwarded to the scan result fragment as args_auto_cooling and to the final result fragment.
     */
    public boolean autoOpt = false;

    @Override
    public int setLayoutId() {
        return R.layout.activity_cooling;
    }

    @Override
    public void afterSetContentView(@Nullable Bundle savedInstanceState) {
        super.afterSetContentView(savedInstanceState);

        // Keys match those written by the static start helpers below; an absent extra reads as
        // false.
        autoOpt = getIntent().getBooleanExtra("intent_key_auto_opt", false);
        gotoBackMain = getIntent().getBooleanExtra("goto_back_main", false);
        splashFrom = ActionResolver.getSplashFrom(getIntent());

        HeaderViewUtils.setupHeader(this, mHeaderView);
        mHeaderView.setOnIconClickListener(new HeaderClickListener());

        // ViewModelProviders.of(this) scopes the view model to this activity, so the same instance
        // is returned on later lookups within that scope.
        viewModel = ViewModelProviders.of(this).get(AppScanViewModel.class);

        // LiveData delivers to these observers only while the activity is at least started, and it
        // stops delivering once the activity is destroyed.
        viewModel.appBeans.observe(this, new Observer<List<AppBean>>() {
            @Override
            public void onChanged(List<AppBean> appBeans1) {
                onAppBeansChanged(appBeans1);
            }
        });

        // The emitted count is not used; any emission moves the screen into the cooling phase.
        viewModel.appnumber.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                onAppNumberChanged(integer);
            }
        });

        startScanAnimation();

        // INVISIBLE rather than GONE keeps the cancel view's space in the layout when the splash
        // source is not accepted.
        if (!ActionResolver.checkSplashFrom(splashFrom)) {
            mTvCancel.setVisibility(View.INVISIBLE);
        } else {
            mTvCancel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts the view model scan and the scan Lottie together; the listener added here sets
     * scanAnimationEnded when the scan animation finishes.
     */
    private void startScanAnimation() {
        viewModel.observableAppScan();
        mCoolingScanLottie.addAnimatorListener(new ScanAnimEndListener());
        mCoolingScanLottie.playAnimation();
    }

    /**
     * Builds a new fragment on every call and uses replace, so each data emission swaps out the
     * previous scan result; commitAllowingStateLoss keeps a commit that arrives after state was
     * saved from throwing, at the cost of losing it on restore.
     */
    private void showScanResultFragment() {
        scanResultFragment = new CoolingScanResultFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("args_auto_cooling", autoOpt);
        scanResultFragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .replace(R.id.fl_scan_result, scanResultFragment)
                .commitAllowingStateLoss();
    }

    /**
     * A reading of zero or below is treated as unavailable and replaced by 35, which falls in the
     * middle subtitle band.
     */
    private float getTemperature() {
        float temp = AppUtil.getTemperature();
        if (temp <= 0) {
            temp = 35f;
        }

        return temp;
    }

    /**
     * The isAdded check skips the transaction when no scan result was ever shown or it is already
     * detached.
     */
    private void removeScanResultFragment() {
        if (scanResultFragment != null && scanResultFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(scanResultFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Switches to the finished look: new background, cooling Lottie hidden, snow banner shown, and
     * a CommonCleanResultFragment in fl_result whose title is parsed from an HTML string resource.
     */
    public void showCoolingResult() {
        if (!resultShown) {
            resultShown = true;

            mRootLay.setBackgroundResource(R.drawable.bg_cool_down_finish);
            mCoolingLottie.setVisibility(View.INVISIBLE);

            mIvSnowBanner.setVisibility(View.VISIBLE);

            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                    .replace(R.id.fl_result, CommonCleanResultFragment.newInstance(
                            Html.fromHtml(getString(R.string.cooling_result_title)),
                            getString(R.string.cooling_result_subtitle),
                            "手机降温", autoOpt,
                            scene, "mobilecool"
                    ))
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Called from both the data path and the animation end listener; only the call that finds both
     * flags true has any effect.
     */
    public void updateScanResultHead() {
        if (scanDataReady && scanAnimationEnded) {
            float temp = getTemperature();
            int subtitle;
            // Bands: below 30 gives subtitle1, 30 up to but not including 40 gives subtitle2, and
            // 40 or more gives subtitle3. For example, the 35 fallback gives subtitle2.
            if (temp < 30) {
                subtitle = R.string.cooling_scan_result_subtitle1;
            } else if (temp < 40) {
                subtitle = R.string.cooling_scan_result_subtitle2;
            } else {
                subtitle = R.string.cooling_scan_result_subtitle3;
            }
            mTvSubtitle.setText(subtitle);
            mScanResultHeadLay.setVisibility(View.VISIBLE);
            // Alpha is reset to 0 before fading to 1 over 300 ms, so the header fades in even if
            // it was shown before.
            mScanResultHeadLay.setAlpha(0);
            mScanResultHeadLay.animate().alpha(1f).setDuration(300);
        }
    }

    /**
     * Clears every scan-phase element (cancel, scan Lottie, head image, result header, scan result
     * fragment) before the cooling Lottie plays; the listener added here leads to
     * showCoolingResult.
     */
    public void startCoolingAnimation() {
        mTvCancel.setVisibility(View.INVISIBLE);

        if (mCoolingScanLottie != null && mCoolingScanLottie.isAnimating()) {
            mCoolingScanLottie.cancelAnimation();
        }

        mHeadIv.setVisibility(View.GONE);
        mScanResultHeadLay.setVisibility(View.GONE);

        removeScanResultFragment();

        mCoolingLottie.setVisibility(View.VISIBLE);
        mCoolingLottie.addAnimatorListener(new CoolingAnimEndListener());
        mCoolingLottie.playAnimation();
    }


    /**
     * Each emission marks the data ready and puts a new scan result fragment in fl_scan_result,
     * replacing any earlier one.
     */
    public void onAppBeansChanged(List<AppBean> appBeans) {
        scanDataReady = true;
        // If the scan animation has already ended, this shows the header now; otherwise
        // ScanAnimEndListener will.
        updateScanResultHead();

        showScanResultFragment();
    }

    public void onAppNumberChanged(Integer integer) {
        startCoolingAnimation();
    }

    @OnClick(R.id.tv_cancel)
    public void onCancel() {
        // Reports the close click before the activity finishes.
        StatsBuilder.withPageName("click_close_from_phone_cool_detail").report();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Opens MainActivity in a new task and finishes this screen instead of returning to the
        // previous one.
        if (gotoBackMain) {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            // Back is ignored while the cooling animation is playing; it goes through when the
            // Lottie is not animating or its field is null.
            if (mCoolingLottie == null || !mCoolingLottie.isAnimating()) {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Animations are cancelled here only on the gotoBackMain path.
        if (gotoBackMain) {
            if (mCoolingLottie != null) {
                mCoolingLottie.cancelAnimation();
            }
            if (mCoolingScanLottie != null) {
                mCoolingScanLottie.cancelAnimation();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 进入界面
     *
     * @param context 页面
     */
    public static void startAutoOpt(Context context, boolean autoOpt) {
        // FLAG_ACTIVITY_NEW_TASK lets callers start this from a non-activity Context.
        Intent intent = new Intent(context, CoolingActivity.class);
        intent.putExtra("intent_key_auto_opt", autoOpt);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same as startAutoOpt, but also sets goto_back_main so back leads to MainActivity.
     */
    public static void startWithBackMain(Context context, boolean isAutoOpt, boolean gotoBackMain) {
        Intent intent = new Intent(context, CoolingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("goto_back_main", gotoBackMain);
        intent.putExtra("intent_key_auto_opt", isAutoOpt);
        context.startActivity(intent);
    }

    /**
     * Started from an Activity, so no NEW_TASK flag is needed.
     */
    public static void start(final Activity activity, boolean autoOpt) {
        Intent intent = new Intent(activity, CoolingActivity.class);
        intent.putExtra("intent_key_auto_opt", autoOpt);
        activity.startActivity(intent);
    }

    /**
     * Always enables auto optimisation and records the splash source, which decides whether the
     * cancel view is visible.
     */
    public static void startFromSplash(final Activity activity, int splashFrom) {
        Intent intent = new Intent(activity, CoolingActivity.class);
        intent.putExtra("intent_key_auto_opt", true);
        ActionResolver.putSplashFrom(intent, splashFrom);
        activity.startActivity(intent);
    }

    /**
     * The header icon finishes directly, without the animation check in onBackPressed.
     */
    public class HeaderClickListener extends CommonHeaderView.HeaderViewListner {
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    /**
     * Fades the scan Lottie out over 300 ms, marks the animation as done, and tries to show the
     * result header.
     */
    public class ScanAnimEndListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);

            mCoolingScanLottie.animate().alpha(0f).setDuration(300);
            scanAnimationEnded = true;
            updateScanResultHead();
        }
    }

    /**
     * Runs when the cooling Lottie finishes and leads to the final result page.
     */
    public class CoolingAnimEndListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            showCoolingResult();
        }
    }
}
