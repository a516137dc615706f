/*
 * Shows a completion screen after a cleaning or speed-up task: start() launches it with a source
 * key, readIntentExtras turns that key into the title text, and startAnimations scales and fades
 * in the images. The page closes itself in one of three ways, all through finishIfNotFinishing:
 * 3.5 seconds after setup unless the reward flag is set, at once when the SHOW_REWARD_VIDEO bus
 * topic delivers false, or on a resume after a pause once that topic has delivered true. The bus
 * subscription is made in initViews and released in onDestroy.
 */
package com.zalvabex.chaosu.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.base.BaseActivity;

import app.util.LogUtils;
import app.util.rxbus.RxSubscriptions;
import app.util.rxbus.RxBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class FinishActivity extends BaseActivity {
    /**
     * start() writes only PAGE_FROM, so PAGE_TYPE reads back as null unless another caller sets
     * it.
     */
    public static final String PAGE_FROM = "page_from";

    public static final String PAGE_TYPE = "page_type";
    public static final String PAGE_FROM_WIFI_SPEED_UP = "page_from_wifi_speed_up";
    public static final String PAGE_FROM_MEMORY_CLEAN = "page_from_memory_clean";
    public static final String PAGE_FROM_GARBAGE_CLEAN = "page_from_garbage_clean";
    public static final String PAGE_FROM_VIDEO_CLEAN = "page_from_video_clean";
    public static final String PAGE_FROM_WECHAT_CLEAN = "page_from_wechat_clean";
    public static final String PAGE_FROM_VIRUS_KILL = "page_from_virus_kill";
    public static final String PAGE_FROM_NETWORK_SPEED = "page_from_network_speed";

    public static final String PAGE_FROM_BATTERY_COOL = "page_from_battery_cool";
    public static final String PAGE_FROM_PICTURE_CLEAN = "page_from_picture_clean";
    public static final String PAGE_FROM_BATTERY_CHARGE = "page_from_battery_charge";


    public TextView titleView;
    public String toastText;
    public String pageType;
    public String pageFrom;

    public Observable<Object> rewardObservable;
    /**
     * True once the reward topic has sent true; it stops the timed close and lets onResume close
     * the page instead.
     */
    public boolean rewardFinished;

    public static final String SHOW_REWARD_VIDEO = "show_reward_video";

    public ImageView ivTopLeft;
    public ImageView ivTopRight;
    public ImageView ivBottomLeft;
    public ImageView ivCenter;
    public ImageView ivBottomRight;
    public ImageView ivBottomFarLeft;
    public ImageView ivBottomFarRight;
    public ObjectAnimator scaleYAnimator;
    public ObjectAnimator scaleXAnimator;
    public ObjectAnimator alphaAnimator;
    /**
     * Set on every pause and never cleared, so any resume after the first pause counts.
     */
    public boolean paused;

    /**
     * With no intent or an empty PAGE_FROM the method returns before touching the title; it relies
     * on titleView having been looked up first.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        pageFrom = intent.getStringExtra(PAGE_FROM);
        pageType = intent.getStringExtra(PAGE_TYPE);
        if (TextUtils.isEmpty(pageFrom)) {
            return;
        }

        // Several sources share one message, e.g. PAGE_FROM_VIDEO_CLEAN falls through with the
        // other clean sources to the same text. PAGE_FROM_MEMORY_CLEAN and unknown keys match no
        // case, so toastText stays null and the layout's own title is kept.
        switch (pageFrom) {
            case PAGE_FROM_WIFI_SPEED_UP:
                toastText = "加速完成";
                break;
            case PAGE_FROM_VIRUS_KILL:
                toastText = "优化成功";
                break;
            case PAGE_FROM_WECHAT_CLEAN:
            case PAGE_FROM_GARBAGE_CLEAN:
            case PAGE_FROM_VIDEO_CLEAN:
            case PAGE_FROM_PICTURE_CLEAN:
                toastText = "清理成功";
                break;
            case PAGE_FROM_NETWORK_SPEED:
                toastText = "提速成功";
                break;
            case PAGE_FROM_BATTERY_COOL:
                toastText = "降温成功";
                break;
            case PAGE_FROM_BATTERY_CHARGE:
                toastText = "快充成功";
                break;
        }
        if (!TextUtils.isEmpty(toastText)) {
            titleView.setText(toastText);
        }
    }
    /**
     * Each call replaces alphaAnimator, so after startAnimations the field refers to the fade
     * started last.
     */
    private void fadeIn(View view, int startDelay) {
        alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0, 1.0f);
        alphaAnimator.setDuration(300);
        alphaAnimator.setStartDelay(startDelay);
        alphaAnimator.start();
    }

    /**
     * Timeline in milliseconds: the center image scales from 30% to full size over 1000, with both
     * axes in one AnimatorSet so they stay in step; each fade takes 300 after its delay, so the
     * last two images (delay 1200) are fully opaque at 1500, before the 3500 auto-close.
     */
    private void startAnimations() {
        scaleXAnimator = ObjectAnimator.ofFloat(ivCenter, "scaleX", 0.3f, 1.0f);
        scaleYAnimator = ObjectAnimator.ofFloat(ivCenter, "scaleY", 0.3f, 1.0f);
        AnimatorSet scaleIn = new AnimatorSet();
        scaleIn.play(scaleXAnimator).with(scaleYAnimator);
        scaleIn.setDuration(1000);
        scaleIn.start();


        fadeIn(ivTopLeft, 500);
        fadeIn(ivCenter,500);
        fadeIn(ivTopRight, 900);
        fadeIn(ivBottomRight, 1000);
        fadeIn(ivBottomLeft, 1100);
        fadeIn(ivBottomFarLeft, 1200);
        fadeIn(ivBottomFarRight, 1200);
    }

    @Override
    public void afterSetContentView(@Nullable Bundle savedInstanceState) {
        super.afterSetContentView(savedInstanceState);
        initViews();


    }

    /**
     * Cancels the animators still referenced and drops the reward subscription so the bus no
     * longer delivers to this destroyed page.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (scaleXAnimator != null) {
            scaleXAnimator.cancel();
        }
        if (scaleYAnimator != null) {
            scaleYAnimator.cancel();
        }
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
        }
        RxSubscriptions.clear();
        // 清理observable
        if (rewardObservable != null) {
            RxBus.getInstance().unregister(SHOW_REWARD_VIDEO, rewardObservable);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * Closes only if the page was paused before and a true reward signal arrived; a first resume
     * does nothing.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (paused && rewardFinished) {
            finishIfNotFinishing();
        }
    }


    /**
     * With finish true the calling activity is closed right after this one starts; a null activity
     * makes the call a no-op.
     */
    public static void start(Activity activity, String pageFrom, boolean finish) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(activity, FinishActivity.class);
        intent.putExtra(PAGE_FROM, pageFrom);
        activity.startActivity(intent);
        if (finish) {
            activity.finish();
        }
    }

    public void initViews() {
        // The payload is cast to Boolean, so it must be a non-null Boolean: false closes the page
        // at once, true marks the reward as in progress.
        RxSubscriptions.add((rewardObservable = RxBus.getInstance().register(SHOW_REWARD_VIDEO)).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<Object>) running -> {
            if (!(Boolean) running) {
                rewardFinished = false;
                finishIfNotFinishing();
            } else {
                rewardFinished = true;
            }
        }));

        ivTopLeft = findViewById(R.id.mi);
        ivTopRight = findViewById(R.id.mm);
        ivBottomLeft = findViewById(R.id.mk);
        ivCenter = findViewById(R.id.mh);
        ivBottomRight = findViewById(R.id.mj);
        ivBottomFarLeft = findViewById(R.id.mn);
        ivBottomFarRight = findViewById(R.id.ml);
        titleView = findViewById(R.id.kd);
        readIntentExtras();
        startAnimations();
        LogUtils.log("LJQ", "sFrom:" + pageFrom);
        LogUtils.log("LJQ", "sType:" + pageType);
        // 延迟关闭页面
        ivCenter.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!rewardFinished) {
                    finishIfNotFinishing();
                }
            }
        }, 3500);
    }

    /**
     * The timer, the bus and onResume can each ask to close; this guard keeps a later request from
     * calling finish again.
     */
    private void finishIfNotFinishing() {
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_finish_style;
    }
}
