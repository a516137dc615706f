/*
 * Runs a timed cleaning screen: once the view is created, a looping clean animation plays while a
 * 2200 ms timer on a main-thread handler counts down. When the timer fires, the clean animation
 * and status texts are hidden, a finish animation plays, and the cleaned size and a running total
 * kept in preferences scale into view. When the finish animation ends, control passes to the
 * subclass through navigateToResult. Subclasses supply prepareClean, which runs before the timer
 * starts, and can report a size through setCleanedSize or status text through showRubbishInfo. The
 * finished and resultShown flags, shared by the timer and setCleanedSize, keep the result from
 * showing twice.
 */
package com.zalvabex.chaosu.ui.fragment.slimming;

import android.animation.Animator;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.constants.AdScene;

import app.stats.Placeholder;
import app.rubbish.callback.AnimatorEndAdapter;
import app.util.PrefsHelper;
import app.util.FileSizeUtil;
import app.util.LogUtils;

import java.util.Random;

public abstract  class CommonCleanFragment extends BaseBKFragment   {
    @BindView(R.id.lottie_clean)
    public LottieAnimationView mCleanAnimation;
    @BindView(R.id.lottie_finish)
    public LottieAnimationView mFinishAnimation;
    @BindView(R.id.tv_all_clean)
    public TextView mTvAllClean;
    @BindView(R.id.tv_all_clean_desc)
    public TextView mTvAllCleanDesc;
    @BindView(R.id.tv_rubbish_detail)
    public TextView mTvCleanDetail;
    @BindView(R.id.tv_rubbish)
    public TextView mTvRubbish;

    public boolean finished = false;
    public long cleanedSize;
    public boolean hasCleanedFiles = false;
    private boolean resultShown = false;

    /**
     * Bound to the main looper so FinishRunnable runs on the UI thread and can touch the views
     * directly.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable finishRunnable = new FinishRunnable();

    /**
     * Both texts start at scale 0 and grow to full size over 300 ms.
     */
    private void playResultEntrance() {
        mTvAllClean.setScaleX(0);
        mTvAllClean.setScaleY(0);
        mTvAllCleanDesc.setScaleX(0);
        mTvAllCleanDesc.setScaleY(0);
        ViewCompat.animate(mTvAllClean)
                .scaleX(1)
                .scaleY(1)
                .setDuration(300)
                .setInterpolator(new AccelerateInterpolator())
                .start();
        ViewCompat.animate(mTvAllCleanDesc)
                .scaleX(1)
                .scaleY(1)
                .setDuration(300)
                .setInterpolator(new AccelerateInterpolator())
                .start();
        String size = FileSizeUtil.formatSize(cleanedSize);
        mTvAllClean.setText(Html.fromHtml(getString(R.string.clean_common_all_clean, size)));
        PrefsHelper prefsHelper = PrefsHelper.getInstance("cleaner_cache");
        long memoryUsed = prefsHelper.getLongOrDefault("key_all_clean_size", 0);
        String allClean = FileSizeUtil.formatSize(cleanedSize + memoryUsed);
        // The percentage is a random value from 50% to 79%, because nextInt(30) gives 0 to 29; the
        // second value is the running total, not just this run's size.
        mTvAllCleanDesc.setText(getString(R.string.clean_common_all_clean_desc, (50 + new Random().nextInt(30)) + "%", allClean));
        // With 1000 bytes stored and 500 cleaned, the description shows 1500 and 1500 is stored
        // for the next run; a missing key counts as 0, so the first total equals cleanedSize.
        prefsHelper.commitLong("key_all_clean_size", cleanedSize + memoryUsed);
        // refreshFinishState hid both texts just before this call, so a zero cleaned size leaves
        // the headline hidden, and a zero total leaves the description hidden as well.
        if (cleanedSize > 0) {
            mTvAllClean.setVisibility(View.VISIBLE);
        }
        if (cleanedSize + memoryUsed > 0) {
            mTvAllCleanDesc.setVisibility(View.VISIBLE);
        }
    }

    /**
     * prepareClean runs before the flags reset and the timer is posted. Resetting resultShown lets
     * the result show again when the view is created anew on the same fragment instance.
     */
    private void startClean() {
        prepareClean();
        finished = false;
        hasCleanedFiles = false;
        resultShown = false;
        handler.postDelayed(finishRunnable, 2200);
        playCleanAnimation();
    }

    private void playCleanAnimation() {
        LogUtils.debug("DevTag", "startCleanAnimation");
        mCleanAnimation.setVisibility(View.VISIBLE);
        mFinishAnimation.setVisibility(View.INVISIBLE);
        mCleanAnimation.setProgress(0f);
        mCleanAnimation.playAnimation();
    }

    public class FinishRunnable implements Runnable {
        @Override
        public void run() {
            finished = true;
            refreshFinishState();
        }
    }

    public void showRubbishInfo(String info, long size) {
        mTvRubbish.setText(FileSizeUtil.formatSize(size));
        mTvCleanDetail.setText(info);
    }

    /**
     * Acts only once finished is true. A setCleanedSize call before the timer only stores the
     * size, and the timer's run later shows it. The result is shown only once.
     */
    public void refreshFinishState() {
        LogUtils.debug("DevTag", "finishClean this.isfinish " + finished + " this.hasCleanFiles " + hasCleanedFiles);
        if (finished && !resultShown) {
            resultShown = true;
            mTvAllCleanDesc.setVisibility(View.INVISIBLE);
            mTvAllClean.setVisibility(View.INVISIBLE);
            mCleanAnimation.setVisibility(View.INVISIBLE);
            mFinishAnimation.setVisibility(View.VISIBLE);
            mTvRubbish.setVisibility(View.INVISIBLE);
            mTvCleanDetail.setVisibility(View.INVISIBLE);
            mFinishAnimation.setProgress(0f);
            mFinishAnimation.playAnimation();
            playResultEntrance();
        }
    }

    @Override
    public void doViewCreated(View view) {
        super.doViewCreated(view);
        // Repeats the clean animation up to 100 times so it keeps looping for the whole timer,
        // until refreshFinishState hides it.
        mCleanAnimation.setRepeatCount(100);
        mFinishAnimation.addAnimatorListener(new FinishAnimationListener());
        startClean();
        // The root view must be focusable and hold focus to receive the key events that
        // BackKeyListener handles.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new BackKeyListener());
    }

    // Swallows the back key press while cleaning
    public class BackKeyListener implements View.OnKeyListener {        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Consumes only the down event of the back key; the up event and every other key
            // return false and pass on.
            return event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK;
        }
    }

    public void onCleanFinished() {
        // Skips navigation when the fragment is no longer attached to an activity.
        if (getActivity() != null) {
            navigateToResult();
        }
    }

    public class FinishAnimationListener extends AnimatorEndAdapter {
        @Override
        public void onAnimationEnd(Animator animation) {
            if (isAlive()) {
                CommonCleanFragment.this.onCleanFinished();
                mFinishAnimation.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posts a Placeholder event on the default EventBus each time the fragment is destroyed.
        org.greenrobot.eventbus.EventBus.getDefault().post(new Placeholder());
    }

    @Override
    public void onDestroyView() {
        if (mFinishAnimation != null) {
            // Detaching the listener keeps a finish animation that ends late from calling
            // onCleanFinished.
            mFinishAnimation.removeAllAnimatorListeners();
        }
        // Cancels a timer that has not fired yet, so FinishRunnable cannot reach the views after
        // they are gone.
        handler.removeCallbacks(finishRunnable);
        super.onDestroyView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_common_clean;
    }

    public abstract void prepareClean();

    public abstract void navigateToResult();

    /**
     * Can be called before or after the timer fires; once the result is shown, a later call only
     * updates the stored size.
     */
    public void setCleanedSize(long cleanedSize) {
        this.cleanedSize = cleanedSize;
        hasCleanedFiles = true;
        refreshFinishState();
    }

    public abstract AdScene getAdScene();
}
