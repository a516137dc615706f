/*
 * Runs the chat-clean scan screen: it reads the clean type and auto-finish flag from the intent,
 * loops a Lottie animation, builds the header and list, and wires a ChatCleanViewModel whose
 * LiveData streams drive everything after. Size emissions rewrite the result label, and refresh,
 * total and finish signals redraw the adapter. Selected types swap in a cleaning fragment and
 * progress opens a detail fragment; clean-done removes the first, while reset or back press
 * removes the second. After a delay the animation stops, and a label still showing zero marks the
 * scan done and, with auto-finish, closes the screen.
 */
package com.zalvabex.chaosu.ui.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.adapter.ChatCleanAdapter;
import com.zalvabex.chaosu.base.BaseActivity;
import com.zalvabex.chaosu.ui.fragment.clean.ChatCleanDetailFragment;
import com.zalvabex.chaosu.ui.fragment.clean.CleaningChatFragment;
import com.zalvabex.chaosu.viewmodel.ChatCleanViewModel;
import com.zalvabex.chaosu.widgets.CommonHeaderView;

import app.rubbish.callback.AnimatorEndAdapter;
import app.util.FileSizeUtil;
import app.util.HeaderViewUtils;

import app.util.LogUtils;

import java.util.ArrayList;

public class ChatCleanActivity extends BaseActivity {

    @BindView(R.id.rcv_cleaner)
    public RecyclerView mCleanerRcv;
    @BindView(R.id.tool_bar)
    public CommonHeaderView mHeaderView;
    @BindView(R.id.tv_scan_result)
    public TextView mScanResultTv;
    @BindView(R.id.lottie_animation)
    public LottieAnimationView mLottieAnimationView;

    /**
     * Created in afterSetContentView before initViews runs, because initViews reads the title from
     * it and every LiveData stream the screen reacts to comes from it.
     */
    public ChatCleanViewModel viewModel;
    public ChatCleanAdapter adapter;
    /**
     * Read from the "isAuot" extra. When true, the screen closes itself 200 ms after a scan that
     * ends with a zero result on the label.
     */
    public boolean autoFinish;
    /**
     * Set by RepeatAnimatorListener the first time the scan animation loops.
     */
    public boolean animationRepeated = false;
    public int cleanType;
    /**
     * Holds the latest detail fragment so closeDetailFragment can remove it. It is replaced on
     * each progressLive emission.
     */
    public ChatCleanDetailFragment detailFragment;
    public boolean scanFinished = false;

    /**
     * Launches without auto-finish, the same as calling start(activity, cleanType, false).
     */
    public static void start(Activity activity, int cleanType) {
        start(activity, cleanType, false);

    }

    public static void start(Activity activity, int cleanType, boolean autoFinish) {
        Intent intent = new Intent(activity, ChatCleanActivity.class);
        intent.putExtra("CLEAN_TYPE", cleanType);
        // The extra keys are read back verbatim in afterSetContentView, so both sides must keep
        // the same spelling.
        intent.putExtra("isAuot", autoFinish);
        activity.startActivity(intent);
    }

    @Override
    public void afterSetContentView(@Nullable Bundle savedInstanceState) {
        super.afterSetContentView(savedInstanceState);
        this.cleanType = getIntent().getIntExtra("CLEAN_TYPE", 0);
        this.autoFinish = getIntent().getBooleanExtra("isAuot", false);

        // Loops until the delayed task below or onDestroy cancels it.
        mLottieAnimationView.setRepeatCount(ValueAnimator.INFINITE);
        mLottieAnimationView.addAnimatorListener(new RepeatAnimatorListener());
        mLottieAnimationView.playAnimation();

        HeaderViewUtils.setupHeader(this,mHeaderView);
        mHeaderView.setOnIconClickListener(new HeaderClickListener());

        // ViewModelProviders scopes the model to this activity, so a recreated activity gets the
        // same instance and the latest LiveData values.
        viewModel = ViewModelProviders.of(this).get(ChatCleanViewModel.class);
        viewModel.setCleanType(cleanType);
        viewModel.sizeLive.observe(this, new CleanSizeObserver());
        // refreshLive, totalSizeLive and finishLive all end in a full adapter redraw. refreshLive
        // first has the adapter rebuild its items through refreshItems.
        viewModel.refreshLive.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                LogUtils.log("LJQ", "refreshLive:"+o);
                onCleanStateChanged(o);
            }
        });
        viewModel.totalSizeLive.observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {
                LogUtils.log("LJQ", "totalSizeLive:"+aLong);
                refreshAdapter(aLong);
            }
        });
        viewModel.finishLive.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                LogUtils.log("LJQ", "finishLive:"+o);
                onAdapterRefresh(o);
            }
        });
        viewModel.cleanDoneLive.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                LogUtils.log("LJQ", "cleanDoneLive:"+o);
                removeCleanFragment(o);
            }
        });
        // Each selection replaces whatever sits in the fragment_clean container with a new
        // CleaningChatFragment for those types.
        viewModel.selectedTypesLive.observe(this, new Observer<ArrayList<Integer>>() {
            @Override
            public void onChanged(ArrayList<Integer> integers) {
                LogUtils.log("LJQ", "selectedTypesLive:"+integers);
                showCleaningFragment(integers);
            }
        });
        viewModel.progressLive.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                LogUtils.log("LJQ", "progressLive:"+integer);
                showDetailFragment(integer);
            }
        });
        viewModel.resetLive.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                LogUtils.log("LJQ", "resetLive:"+o);
                onDetailBackRequested(o);
            }
        });

        // initViews creates the adapter that several observers call into, so it runs before the
        // scan starts.
        initViews();
        startScanning();
        checkCleanType();
        if(mScanResultTv != null) {
            viewModel.saveDefaltChatCleanMap();

            final long totallength = viewModel.getTotallength(2);
            int  scaninetime = totallength > 0 ? 1000 : 1500;
            // Hands the total to CleanActivity through its static field. CleanActivity reads that
            // field when it starts and resets it on finish.
            CleanActivity.cleanedSize = totallength;
            // 有可清理大小时动画播放1000ms，否则1500ms
            mScanResultTv.postDelayed(() -> {
                mLottieAnimationView.cancelAnimation();
                mLottieAnimationView.setVisibility(View.GONE);
                // The choice rests on the label text, not on totallength. Example: if no size
                // update arrived, the label still shows formatSize(0); if that reads "0B", the
                // scan is marked done, totallength is posted to sizeLive and the list is redrawn
                // with scanDone set.
                if(isScanResultZero()) {
                    viewModel.qqScanDone = true;
                    viewModel.sizeLive.postValue(totallength);
                    adapter.scanDone = true;
                    adapter.notifyDataSetChanged();

                    if(autoFinish) {
                        // Closes only when the screen was launched with auto-finish, and then only
                        // a further 200 ms after the result is drawn.
                        mScanResultTv.postDelayed(()-> {
                            finish();
                        }, 200);
                    }
                }
            },scaninetime);

        }
    }

    /**
     * 初始化views
     */
    private void initViews() {
        mHeaderView.setTitle(viewModel.getCleanTitle());

        // Seeds the label with a zero size so that isScanResultZero can later tell whether any
        // size arrived.
        updateScanResult(0);

        mCleanerRcv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChatCleanAdapter(this);
        mCleanerRcv.setAdapter(adapter);
    }

    /**
     * 开始扫描
     */
    private void startScanning() {
        viewModel.scanCleanItems();
    }

    private void checkCleanType() {
        if (cleanType == 1) {
        } else {

        }
    }

    /**
     * Called from sizeLive updates and from initViews. The null check covers a label that is no
     * longer bound.
     */
    public void updateScanResult(long cleanedSize) {
        LogUtils.log("LJQ", cleanedSize);
        if (mScanResultTv != null) {
            mScanResultTv.setText(FileSizeUtil.formatSize(cleanedSize));
        }
    }

    /**
     * Depends on FileSizeUtil.formatSize rendering zero as exactly "0B"; a zero rendered any other
     * way never matches. Returns false when the label is not bound.
     */
    public boolean isScanResultZero() {
        if (mScanResultTv != null) {
            return "0B".equals(mScanResultTv.getText().toString());
        }
        return false;
    }

    /**
     * Removes the detail panel using only an exit animation. Returns true only when a detail
     * fragment was attached and its removal was committed, which lets onBackPressed consume the
     * press.
     */
    private boolean closeDetailFragment() {
        if (detailFragment != null && detailFragment.isAdded()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(0, R.anim.anim_right_out)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                    .remove(detailFragment)
                    .commitAllowingStateLoss();
            return true;
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open detail panel. Only a press made with no panel open
        // leaves the screen.
        if (!closeDetailFragment()) {
            super.onBackPressed();
        }
    }

    /**
     * Removes whichever fragment occupies fragment_clean, if it is attached, and ignores the
     * argument. commitAllowingStateLoss lets this run after state is saved, at the cost of the
     * removal not surviving a restore.
     */
    public void removeCleanFragment(Object obj) {
        Fragment cleaner = getSupportFragmentManager().findFragmentById(R.id.fragment_clean);
        if (cleaner != null && cleaner.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(cleaner).commitAllowingStateLoss();
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_chat_clean;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the infinite loop started in afterSetContentView.
        if (mLottieAnimationView != null) {
            mLottieAnimationView.cancelAnimation();
            mLottieAnimationView.setVisibility(View.GONE);
        }
    }

    /**
     * Triggered by resetLive. The message content is not used.
     */
    public void onDetailBackRequested(Object msg) {
        closeDetailFragment();
    }

    public void onCleanStateChanged(Object msg) {
        adapter.refreshItems();
    }

    public void refreshAdapter(Long msgWhat) {
        adapter.notifyDataSetChanged();
    }

    /**
     * Using replace keeps at most one cleaning fragment in the container across repeated
     * selections.
     */
    public void showCleaningFragment(ArrayList integers) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_clean,
                CleaningChatFragment.newInstance(integers)).commitAllowingStateLoss();
    }
    /**
     * Each progress value opens a fresh detail fragment for the current clean type. It slides in
     * from the right and replaces any earlier one.
     */
    public void showDetailFragment(Integer integer) {
        detailFragment = ChatCleanDetailFragment.newInstance(cleanType, integer);
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_right_in, R.anim.anim_right_out)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.fragment_detail, detailFragment)
                .commitAllowingStateLoss();
    }

    public void onAdapterRefresh(Object obj) {
        adapter.notifyDataSetChanged();
    }

    public class CleanSizeObserver implements Observer<Long> {

        @Override
        public void onChanged(Long size) {
            LogUtils.log("LJQ", "onChanged:" + size);
            updateScanResult(size);
        }
    }


    public class HeaderClickListener extends CommonHeaderView.HeaderViewListner {
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    /**
     * Unregisters itself on the first repeat, so the flag is set once and later loops do not call
     * back here.
     */
    public class RepeatAnimatorListener extends AnimatorEndAdapter {
        @Override
        public void onAnimationRepeat(Animator animation) {
            animationRepeated = true;
            mLottieAnimationView.removeAnimatorListener(this);
        }
    }
}
