/*
 * Runs a timed network speed-up screen. On the first entry in the process it plays a Lottie
 * animation, spins three status icons for different lengths of time and counts two text views up
 * from zero; on later entries it goes straight to a finish animation. The static flag picks the
 * path, and both paths end in showResultWithDelay, which swaps a CommonCleanResultFragment into
 * R.id.fl_result. The counting path reads the final speed and percent text back out of the views,
 * so the third icon's spin must outlast the 4-second counters. A target speed of zero or less
 * finishes the activity with a toast instead.
 */
package com.zalvabex.chaosu.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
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
import com.zalvabex.chaosu.ui.fragment.clean.CommonCleanResultFragment;
import com.zalvabex.chaosu.widgets.CommonHeaderView;

import app.util.LogUtils;
import app.util.NetSpeedManager;
import app.util.ToastUtil;

import java.math.BigDecimal;
import java.util.Random;

/**
 * Description：加速
 */

public class NetOptimizeActivity extends BaseActivity {
    /**
     * Static, so once the first run starts it stays true for the life of the process, and every
     * later launch takes the finish path, not the counting one.
     */
    public static boolean sAlreadyOptimized = false;
    @BindView(R.id.lay_finish)
    public ViewGroup mFinishLay;
    @BindView(R.id.tool_bar)
    public CommonHeaderView mHeaderView;
    @BindView(R.id.iv_status_1)
    public ImageView mIvStatus1;
    @BindView(R.id.iv_status_2)
    public ImageView mIvStatus2;
    @BindView(R.id.iv_status_3)
    public ImageView mIvStatus3;
    @BindView(R.id.lottie_finish)
    public LottieAnimationView mLottieFinish;
    @BindView(R.id.lottie_net_opt)
    public LottieAnimationView mLottieNetOpt;
    @BindView(R.id.lay_net_optimizing)
    public ViewGroup mNetOptimizingLay;
    @BindView(R.id.tv_best_status)
    public TextView mTvBestStatus;
    @BindView(R.id.tv_cur_speed_v)
    public TextView mTvCurSpeed;
    @BindView(R.id.tv_opt_expect_v)
    public TextView mTvOptExpect;
    @BindView(R.id.tv_tips_1)
    public TextView mTvTips1;
    @BindView(R.id.tv_tips_2)
    public TextView mTvTips2;
    @BindView(R.id.tv_tips_3)
    public TextView mTvTips3;
    /**
     * Read from the "isAuto" extra (false if absent) and only passed on to the result fragment.
     */
    public boolean isAuto;
    /**
     * Speed from NetSpeedManager truncated to int. It is the end value of the speed counter, and
     * when the third icon ends it picks between the result screen (above zero) and finishing with
     * a toast (zero or less).
     */
    public int mTargetSpeed;

    public static void start(Activity activity) {
        start(activity, false);
    }

    public static void start(Activity activity, boolean isAuto) {
        Intent intent = new Intent(activity, NetOptimizeActivity.class);
        intent.putExtra("isAuto", isAuto);
        activity.startActivity(intent);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_net_optimize;
    }

    @Override
    public void afterSetContentView(@Nullable Bundle savedInstanceState) {
        super.afterSetContentView(savedInstanceState);
        isAuto = getIntent().getBooleanExtra("isAuto", false);
        mHeaderView.setOnIconClickListener(new HeaderClickListener());

        // init views
        setupViews();

        // The flag is set before the animations start, so leaving mid-run still counts as
        // optimized for the next launch.
        if (sAlreadyOptimized) {
            showFinishState();
        } else {
            // 标记一下
            sAlreadyOptimized = true;
            // 加速
            startOptimizing();
        }

    }

    public View getHeaderView() {
        return mHeaderView;
    }

    private void setupViews() {
    }

    /**
     * 开始进入网络优化状态
     */
    private void startOptimizing() {
        mNetOptimizingLay.setVisibility(View.VISIBLE);
        mFinishLay.setVisibility(View.INVISIBLE);

        // Each rotation lasts 800 ms and plays repeatCount + 1 times, so the icons end at 2.4 s,
        // 4.0 s and 5.6 s. Only the third carries checkNetwork, and it ends after the 4 s counters
        // have reached their final values.
        mLottieNetOpt.playAnimation();
        mIvStatus1.startAnimation(createRotateAnimation(2, mTvTips1, mIvStatus1, false));
        mIvStatus2.startAnimation(createRotateAnimation(4, mTvTips2, mIvStatus2, false));
        mIvStatus3.startAnimation(createRotateAnimation(6, mTvTips3, mIvStatus3, true));

        mTargetSpeed = (int) NetSpeedManager.getInstance().getSpeed();
        ValueAnimator speedAnimator = ValueAnimator.ofInt(0, mTargetSpeed).setDuration(4000L);
        speedAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateSpeed(animation);
            }
        });
        // nextInt(30) yields 0 to 29, so the shown percent is a random value from 20 to 49.
        int expectPercent = new Random().nextInt(30) + 20;
        ValueAnimator expectAnimator = ValueAnimator.ofInt(0, expectPercent).setDuration(4000L);
        expectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateExpectPercent(animation);
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(speedAnimator, expectAnimator);
        // It works just like an accelerator .
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.start();

        LogUtils.log("NetOpt", mTargetSpeed, expectPercent);

    }

    /**
     * Turns the counter value into text. Above 8192 it is divided by 8192 and shown with
     * net_speed_2; otherwise it is divided by 8 and shown with net_speed_1. ROUND_DOWN keeps one
     * decimal without rounding up. For example, 20480 gives 2.5 with net_speed_2, and 100 gives
     * 12.5 with net_speed_1.
     */
    public void updateSpeed(ValueAnimator animation) {
        int curValue = (int) animation.getAnimatedValue();
        if (curValue > 1024 * 8) {
            float v = ((curValue / (1024f * 8)));
            float speed = BigDecimal.valueOf(v).setScale(1, BigDecimal.ROUND_DOWN).floatValue();
            mTvCurSpeed.setText(getString(R.string.net_speed_2, String.valueOf(speed)));
        } else {
            float v = (curValue / 8f);
            float speed = BigDecimal.valueOf(v).setScale(1, BigDecimal.ROUND_DOWN).floatValue();
            mTvCurSpeed.setText(getString(R.string.net_speed_1, String.valueOf(speed)));
        }
    }

    /**
     * Shows the counter as a plain percent, e.g. 37 becomes "37%"; showResult later reads this
     * text back.
     */
    public void updateExpectPercent(ValueAnimator animation) {
        int curValue = (int) animation.getAnimatedValue();
        mTvOptExpect.setText(curValue + "%");
    }

    /**
     * 结束优化状态
     */
    private void showFinishState() {
        mNetOptimizingLay.setVisibility(View.INVISIBLE);
        mFinishLay.setVisibility(View.VISIBLE);

        // This listener chain opens the result on this path: the Lottie animation ends,
        // mTvBestStatus fades in over 250 ms, then showResultWithDelay(false) runs.
        mLottieFinish.addAnimatorListener(new FinishAnimatorListener());
        mLottieFinish.playAnimation();
    }

    /**
     * Builds a linear 0–360° spin around the view's own centre, 800 ms per turn, and attaches a
     * RotateEndListener so the matching tip and icon update once all turns end.
     */
    private Animation createRotateAnimation(int repeatCount, TextView textView, ImageView imageView, boolean checkNetwork) {
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(800);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(repeatCount);

        rotateAnimation.setAnimationListener(new RotateEndListener(textView, imageView, checkNetwork));

        return rotateAnimation;
    }

    /**
     * Hides both layouts and swaps the result fragment into R.id.fl_result. With fromNet, the
     * subtitle is HTML built from the current speed and percent texts, so this must run after the
     * counters finish; otherwise fixed strings are used. commitAllowingStateLoss lets the
     * transaction go through even after state has been saved, at the cost that it may be lost on
     * restore.
     */
    public void showResult(boolean fromNet) {
        mNetOptimizingLay.setVisibility(View.INVISIBLE);
        mFinishLay.setVisibility(View.INVISIBLE);

        String resultTitle;
        CharSequence resultSubTitle;
        if (fromNet) {
            resultTitle = getString(R.string.net_opt_result_title);
            resultSubTitle = Html.fromHtml(getString(R.string.net_opt_result_subtitle,
                    mTvCurSpeed.getText().toString(),
                    mTvOptExpect.getText().toString()));
        } else {
            resultTitle = getString(R.string.net_opt_result_title_2);
            resultSubTitle = getString(R.string.net_opt_result_subtitle_2);
        }

        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .replace(R.id.fl_result,
                        CommonCleanResultFragment.newInstance(resultTitle, resultSubTitle,
                                isAuto, AdScene.NATIVE_NET_OPT, "optnetwork"))
                .commitAllowingStateLoss();

    }

    public void showResultWithDelay(final boolean fromNet) {
        showResult(fromNet);
    }

    /**
     * One listener per status icon. It holds that icon's tip text and whether this icon's end
     * decides the outcome.
     */
    public class RotateEndListener implements Animation.AnimationListener {

        public final TextView mTextView;
        public final ImageView mImageView;
        public final boolean mCheckNetwork;

        public RotateEndListener(TextView textView, ImageView imageView, boolean checkNetwork) {
            mTextView = textView;
            mImageView = imageView;
            mCheckNetwork = checkNetwork;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // When the spin ends, the tip is made fully opaque and the icon switches to the done
            // image, marking that step complete.
            mTextView.setAlpha(1F);
            mImageView.setImageResource(R.drawable.ic_speedup_done);
            mImageView.setAlpha(1F);
            // Only the third icon's listener has mCheckNetwork set, so the result or the exit
            // happens once, at the 5.6 s mark.
            if (mCheckNetwork) {
                if (mTargetSpeed <= 0) {
                    ToastUtil.show("检查网络失败");
                    finish();
                } else {
                    showResultWithDelay(true);
                }

            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    public class FinishAnimatorListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Fades mTvBestStatus from transparent to opaque over 250 ms. When the fade ends, the
            // result opens with fromNet false, using the fixed result texts.
            ObjectAnimator alpha = ObjectAnimator.ofFloat(mTvBestStatus, View.ALPHA, 0F, 1F).setDuration(250);
            alpha.addListener(new AlphaAnimatorListener());
            alpha.start();
        }

        public class AlphaAnimatorListener extends AnimatorListenerAdapter {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showResultWithDelay(false);
            }
        }
    }

    public class HeaderClickListener extends CommonHeaderView.HeaderViewListner {
        @Override
        public void onClick(View v) {
            super.onClick(v);
            // A header icon tap closes the screen after the base listener's own handling.
            NetOptimizeActivity.this.finish();
        }
    }


}
