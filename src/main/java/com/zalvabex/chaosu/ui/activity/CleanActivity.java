/*
 * Plays the deep-clean animation, then hands off to the finish screen. A static size written
 * before launch picks the path: zero jumps straight to the result, while any other value starts
 * deletion through DeepCleanViewModel and waits on two gates. The gates are a 2200 ms timer and
 * the first file-length emission. When both are set, the clean animation gives way to a finish
 * animation plus running-total stats, and the end of that animation navigates on. Returning to the
 * screen after any pause finishes it.
 */
package com.zalvabex.chaosu.ui.activity;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.base.BaseActivity;
import com.zalvabex.chaosu.rubbish.entity.DeepCleanViewModel;

import app.nav.ActivityNavigator;
import app.rubbish.callback.AnimatorEndAdapter;
import app.stats.EventReporter;
import app.util.FileSizeUtil;
import app.util.RandomUtil;

import app.util.LogUtils;
import app.util.PrefsHelper;

import com.gyf.immersionbar.ImmersionBar;

public class CleanActivity extends BaseActivity {

    /**
     * Static hand-off written by CleanFragment before this screen starts. finish resets it to
     * 0 so that a later visit does not reuse an old size.
     */
    public static long cleanedSize = 0L;

    @BindView(R.id.layout_out_cleanup)
    public ConstraintLayout layoutOutCleanup;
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

    /**
     * animationDone and cleanDone are the two gates checkAllDone waits on. The first is set by the
     * 2200 ms timer and the second by a fileLength emission; startClean clears both.
     */
    public boolean animationDone = false;
    public boolean cleanDone = false;
    /**
     * Main-looper handler that runs delayedTask. onDestroy removes the task so it cannot fire
     * after the screen is gone.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable delayedTask = new AutoCompleteTask();
    public DeepCleanViewModel viewModel;
    /**
     * Taken from the "locationCode" extra. It is used for the entry event and passed on to the
     * finish screen.
     */
    public String locationCode;
    /**
     * Set on every pause. onResume finishes the screen when it is true, so leaving and returning
     * closes it.
     */
    public boolean paused;

    /**
     * Attaches both observers before calling deleteSelected(1), so any values the call posts reach
     * them. filePaths is a static LiveData on the model class, observed with this activity's
     * lifecycle.
     */
    private void observeViewModel() {
        viewModel = new ViewModelProvider(this).get(DeepCleanViewModel.class);
        viewModel.fileLength.observe(this, new FileLengthObserver());
        DeepCleanViewModel.filePaths.observe(this, new FilePathObserver());
        viewModel.deleteSelected(1);
    }

    /**
     * Pops both stat labels in from zero scale over 300 ms and adds this run's size to the
     * persisted lifetime total. Example: a stored 2000 bytes plus a cleanedSize of 500 shows
     * formatSize(2500) in the description and writes 2500 back. The saving rate is a random
     * percentage from RandomUtil.randomInt(35, 75), not a measured value.
     */
    private void showAllCleanStats() {
        mTvAllClean.setScaleX(0);
        mTvAllClean.setScaleY(0);

        mTvAllCleanDesc.setScaleX(0);
        mTvAllCleanDesc.setScaleY(0);

        ViewCompat.animate(mTvAllClean)
                .scaleX(1)
                .scaleY(1)
                .setDuration(300L)
                .setInterpolator(new AccelerateInterpolator())
                .start();

        ViewCompat.animate(mTvAllCleanDesc)
                .scaleX(1)
                .scaleY(1)
                .setDuration(300L)
                .setInterpolator(new AccelerateInterpolator())
                .start();

        String sizeStr = FileSizeUtil.formatSize(cleanedSize);
        mTvAllClean.setText(Html.fromHtml(getString(R.string.clean_common_all_clean, sizeStr)));
        long cleanSize = PrefsHelper.getLong(this, "key_all_clean_size", 0L);
        String totalSizeStr = FileSizeUtil.formatSize(cleanSize + cleanedSize);
        String saveRateStr = RandomUtil.randomInt(35, 75) + "%";
        mTvAllCleanDesc.setText(getString(R.string.clean_common_all_clean_desc, saveRateStr, totalSizeStr));
        //更新总清理大小;
        PrefsHelper.putLong(this, "key_all_clean_size", cleanSize + cleanedSize);

        // checkAllDone hid both labels first. Each one is shown again only when its size is above
        // zero.
        if (cleanedSize > 0) {
            mTvAllClean.setVisibility(View.VISIBLE);
        }

        if (cleanSize + cleanedSize > 0) {
            mTvAllCleanDesc.setVisibility(View.VISIBLE);
        }
    }

    public class AutoCompleteTask implements Runnable {
        @Override
        public void run() {
            animationDone = true;
            checkAllDone();
        }
    }

    public class FileLengthObserver implements Observer<Long> {

        @Override
        public void onChanged(Long aLong) {
            onCleanSizeReceived(aLong);
        }
    }

    public class FilePathObserver implements Observer<String> {

        @Override
        public void onChanged(String filePath) {
            showCleanSize(filePath, viewModel.getCleanSize());
        }
    }

    /**
     * Timer and animation start together. Whichever of the 2200 ms timer and the size result
     * arrives last triggers the finish sequence through checkAllDone.
     */
    private void startClean() {
        observeViewModel();
        animationDone = false;
        cleanDone = false;
        handler.postDelayed(delayedTask, 2200);
        startCleanAnimation();
    }

    private void startCleanAnimation() {
        mCleanAnimation.setVisibility(View.VISIBLE);
        mFinishAnimation.setVisibility(View.INVISIBLE);
        mCleanAnimation.setProgress(0);
        mCleanAnimation.playAnimation();
    }

    /**
     * 显示文件路径和清理尺寸
     */
    public void showCleanSize(String fileDetail, long size) {
        mTvRubbish.setText(FileSizeUtil.formatSize(size));
        mTvCleanDetail.setText(fileDetail);
    }

    @Override
    public void afterSetContentView(@Nullable Bundle savedInstanceState) {
        super.afterSetContentView(savedInstanceState);

        initView();
    }

    public class FinishAnimatorListener extends AnimatorEndAdapter {
        @Override
        public void onAnimationEnd(Animator animation) {
            // Skips navigation when the screen is already closing, for example after the
            // pause-and-resume finish.
            if (!isFinishing()) {
                jumpToResult();
                mFinishAnimation.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Runs after either gate flips but acts only once both are set. It swaps the looping clean
     * animation for the finish animation played from its start, then shows the stats. The end of
     * the finish animation leads to jumpToResult.
     */
    public void checkAllDone() {
        if (animationDone && cleanDone) {
            mTvAllCleanDesc.setVisibility(View.INVISIBLE);
            mTvAllClean.setVisibility(View.INVISIBLE);
            mCleanAnimation.setVisibility(View.INVISIBLE);
            mFinishAnimation.setVisibility(View.VISIBLE);
            mTvRubbish.setVisibility(View.INVISIBLE);
            mTvCleanDetail.setVisibility(View.INVISIBLE);
            mFinishAnimation.setProgress(0);
            mFinishAnimation.playAnimation();

            showAllCleanStats();
        }
    }

    public void jumpToResult() {
        ActivityNavigator.jumpToFinishActivity(this, locationCode, false);
    }

    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            locationCode = intent.getStringExtra("locationCode");
        }

        // 清理进入统计
        if (!TextUtils.isEmpty(locationCode)) {
            EventReporter.reportEventMessageFlagged("out_cleanup", locationCode, false);
        }

        LogUtils.log("LJQ", "CleanActivity initView");

        // Caps the clean animation at 150 repeats instead of looping forever.
        mCleanAnimation.setRepeatCount(150);
        mFinishAnimation.addAnimatorListener(new FinishAnimatorListener());
        // 用户有清理的大小开始显示清理动画，没有则直接跳转结果页
        if (cleanedSize == 0L) {
            mCleanAnimation.setVisibility(View.INVISIBLE);
            if (!isFinishing()) {
                jumpToResult();
            }
        } else {
            startClean();
        }

        // Focusing the root layout lets BackKeyListener receive key events.
        layoutOutCleanup.setFocusable(true);
        layoutOutCleanup.setFocusableInTouchMode(true);
        layoutOutCleanup.requestFocus();
        layoutOutCleanup.setOnKeyListener(new BackKeyListener());

        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_out_clean;
    }

    @Override
    public void finish() {
        super.finish();
        cleanedSize = 0L;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacks(delayedTask);
        }
    }

    /**
     * Returns true for back-key down events, so the focused layout consumes them. Other keys are
     * passed on.
     */
    public class BackKeyListener implements View.OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            return event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 切换界面时默认finish
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (paused) {
            finish();
        }
    }

    /**
     * Only the arrival of a value matters here; the size itself is ignored.
     */
    public void onCleanSizeReceived(long size) {
        cleanDone = true;
        checkAllDone();
    }
}
