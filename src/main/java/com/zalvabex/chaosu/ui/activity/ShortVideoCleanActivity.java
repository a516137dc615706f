/*
 * Scans for short-video groups through ShortVideoViewModel while a looping Lottie animation plays,
 * then replaces fragment_container with either the video list or a clean-result page. The LiveData
 * observer and the animation repeat listener each set a flag and call tryShowResult, so whichever
 * of the two arrives second makes the switch. The separate fragment_clean container holds a
 * cleaning fragment that showCleanFragment adds and removeCleanFragment takes out again.
 */
package com.zalvabex.chaosu.ui.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.base.BaseActivity;
import com.zalvabex.chaosu.constants.AdScene;
import com.zalvabex.chaosu.rubbish.entity.VideoGroupInfo;
import com.zalvabex.chaosu.ui.fragment.clean.CommonCleanResultFragment;
import com.zalvabex.chaosu.ui.fragment.shortvideo.CleanShortVideoFragment;
import com.zalvabex.chaosu.ui.fragment.shortvideo.ShortVideoListFragment;
import com.zalvabex.chaosu.viewmodel.ShortVideoViewModel;
import com.zalvabex.chaosu.widgets.CommonHeaderView;

import app.stats.StatsBuilder;
import app.util.FileSizeUtil;
import app.rubbish.callback.AnimatorEndAdapter;

import java.util.List;

/**
 * The scan animation keeps playing until two things are true: the video groups have loaded and the
 * animation has finished at least one loop. Only then is the video list shown, or the result page
 * when none was found.
 */
public class ShortVideoCleanActivity extends BaseActivity {
    @BindView(R.id.tool_bar)
    public CommonHeaderView mCommonHeaderView;
    @BindView(R.id.lay_empty)
    public View mEmptyView;
    @BindView(R.id.lottie_animation)
    public LottieAnimationView mLottieAnimationView;

    public CleanShortVideoFragment cleanFragment;

    /**
     * Set by the group observer; it and animationDone together gate tryShowResult.
     */
    public boolean hasLoaded = false;
    public boolean animationDone = false;
    /**
     * True only when the summed total length of all groups is above zero.
     */
    public boolean hasVideos = false;


    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ShortVideoCleanActivity.class));
    }

    private void showShortVideoList() {
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .replace(R.id.fragment_container, ShortVideoListFragment.newInstance())
                .commitAllowingStateLoss();
    }

    @Override
    public void afterSetContentView(@Nullable Bundle savedInstanceState) {
        super.afterSetContentView(savedInstanceState);

        // With infinite repeats the animation never ends, so the repeat event, fired at the end of
        // each loop, is what marks a full loop.
        mLottieAnimationView.setRepeatCount(ValueAnimator.INFINITE);
        mLottieAnimationView.addAnimatorListener(new LottieRepeatListener());
        mLottieAnimationView.playAnimation();
        //扫描动画期间隐藏导航栏
        mCommonHeaderView.setVisibility(View.INVISIBLE);
        mCommonHeaderView.setOnIconClickListener(new HeaderBackListener());
        // The ViewModel is scoped to this activity and survives configuration changes; the
        // observer is attached before loading starts, so the first result is not missed.
        ShortVideoViewModel model = new ViewModelProvider(ShortVideoCleanActivity.this).get(ShortVideoViewModel.class);
        model.groupsLive.observe(this, new VideoGroupObserver());
        model.loadVideoGroups();
        //埋点
        StatsBuilder.withPageName("show_video_rubbish").report();
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_video_clean;
    }

    public View getHeaderView() {
        return mCommonHeaderView;
    }

    public class HeaderBackListener extends CommonHeaderView.HeaderViewListner {

        @Override
        public void onClick(View v) {
            finish();
        }

    }

    public void tryShowResult() {
        if (hasLoaded && animationDone) {
            // Stops the infinite loop before the view is hidden, so it does not keep running while
            // gone.
            mLottieAnimationView.cancelAnimation();
            mLottieAnimationView.setVisibility(View.GONE);
            mCommonHeaderView.setVisibility(View.VISIBLE);
            // Found videos are listed; with none, a size of 0 selects the plain "completed" title.
            if (hasVideos) {
                showShortVideoList();
            } else {
                showResult(0);
            }
        }
    }

    public void showCleanFragment() {
        //清理短视频
        cleanFragment =  CleanShortVideoFragment.playResultEntrance();
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in,R.anim.anim_acc_result_out)
                .add(R.id.fragment_clean, cleanFragment)
                .commitAllowingStateLoss();
    }

    public void removeCleanFragment() {
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in,R.anim.anim_acc_result_out)
                .remove(cleanFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Picks the result title from the cleaned size. Example: a cleanSize of 1048576 is formatted
     * by FileSizeUtil and placed into the HTML title string; a cleanSize of 0, as tryShowResult
     * passes, uses the plain completed title instead.
     */
    public void showResult(long cleanSize) {
        String subTitleStr = getString(R.string.clean_result_completed_subtitle);
        CharSequence clearTitleStr;
        if (cleanSize > 0) {
            clearTitleStr = Html.fromHtml(getString(R.string.clean_clean_result_title,
                    FileSizeUtil.formatSize(cleanSize)));
        } else {
            clearTitleStr = getString(R.string.clean_result_completed_title);
        }
        //清理短视频
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in,R.anim.anim_acc_result_out)
                .replace(R.id.fragment_container,
                        CommonCleanResultFragment.newInstance(clearTitleStr, subTitleStr,
                                AdScene.NATIVE_CLEAN_SHORT_VIDEO, "videoclear"))
                .commitAllowingStateLoss();
    }

    public class VideoGroupObserver implements Observer<List<VideoGroupInfo>> {

        @Override
        public void onChanged(List<VideoGroupInfo> videoGroupInfos) {
            // Marks loading done even for an empty list, so an empty scan still ends the animation
            // wait.
            hasLoaded = true;
            long videoLength = 0;
            for (VideoGroupInfo videoGroupInfo : videoGroupInfos) {
                videoLength += videoGroupInfo.totallength();
            }
            // Two groups whose total lengths are 0 and 0 sum to 0, so the result page is shown
            // instead of the list.
            hasVideos = videoLength > 0 ? true : false;
            tryShowResult();
        }

    }

    public class LottieRepeatListener extends AnimatorEndAdapter {
        @Override
        public void onAnimationRepeat(Animator animation) {
            // The listener removes itself after the first loop, so animationDone is set and
            // tryShowResult runs only once from this side.
            animationDone = true;
            mLottieAnimationView.removeAnimatorListener(this);
            tryShowResult();
        }
    }
}
