/*
 * Drives a storage cleanup screen: a header shows used and free storage with a coloured band and
 * an animated wave, and a list fills in as scan results arrive. Each resume refreshes the list
 * (except the first time), re-reads storage and requests write-storage permission. If the
 * permission is granted, observers are registered once on an activity-scoped DeepCleanViewModel
 * and its scans start; if it is refused, the host MainActivity switches to tab 1. The observers
 * insert rows, open SlimmingActivity for a selected index, refresh single rows, and close the
 * detail pane after files are cleaned.
 */
package com.zalvabex.chaosu.ui.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.adapter.DeepCleanAdapter;
import com.zalvabex.chaosu.base.BaseFragment;
import com.zalvabex.chaosu.rubbish.entity.DeepCleanViewModel;
import com.zalvabex.chaosu.ui.activity.MainActivity;
import com.zalvabex.chaosu.ui.activity.SlimmingActivity;
import com.zalvabex.chaosu.ui.fragment.slimming.ApkFileDetailFragment;
import com.zalvabex.chaosu.ui.fragment.slimming.BaseBKFragment;
import com.zalvabex.chaosu.ui.fragment.slimming.LargeFileDetailFragment;
import com.zalvabex.chaosu.ui.fragment.slimming.RepeatFileDetailFragment;
import com.zalvabex.chaosu.ui.fragment.slimming.ResidueDetailFragment;
import com.zalvabex.chaosu.widgets.WaveView;
import com.zalvabex.chaosu.widgets.slimming.DeepFuncView;

import app.stats.BoolBox;
import app.util.DensityUtil;
import app.util.FileScanner;
import app.util.MessageEvent;

import app.util.FileSizeUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

public class SlimmingFragment extends BaseFragment {

    @BindView(R.id.deep_func_view)
    public DeepFuncView mDeepFuncView;
    @BindView(R.id.tool_bar)
    public View mHeaderView;
    @BindView(R.id.im_close)
    public ImageView im_close;
    @BindView(R.id.lottie_loading)
    public LottieAnimationView mLottieLoading;
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.v_top_bg)
    public View mTopBgView;
    @BindView(R.id.tv_mem_available)
    public TextView mTvMemAvailable;
    @BindView(R.id.tv_mem_desc)
    public TextView mTvMemDesc;
    @BindView(R.id.tv_mem_percent)
    public TextView mTvMemPercent;
    @BindView(R.id.wave_view)
    public WaveView mWaveView;

    /**
     * Guards observeViewModel so observers and scans are registered at most once per fragment
     * instance, even though permission is requested on every resume.
     */
    public boolean dataObserved;
    /**
     * True until the end of the first onResume, so refreshIfVisible skips the first resume and
     * refreshes only on later ones.
     */
    public boolean firstLoad = true;
    public DeepCleanViewModel viewModel;
    public DeepCleanAdapter adapter;
    /**
     * Null until the first updateWaveLevel call; afterwards it also signals that the wave
     * animation is already running.
     */
    public AnimatorSet waveAnimatorSet;

    private void refreshIfVisible() {
        if (adapter != null && !firstLoad && isResumed()) {
            adapter.refresh();
        }
    }

    public void observeViewModel() {
        if (dataObserved)
            return;
        dataObserved = true;
        // The view model comes from the activity's store, so fragments of the same activity share
        // one instance and it outlives this fragment's view.
        viewModel = new ViewModelProvider(getActivity()).get(DeepCleanViewModel.class);
        viewModel.dataIndex.observe(this, new DataIndexObserver());
        viewModel.selectIndex.observe(this, new SelectIndexObserver());
        // cleanTypes and cleanFileDetails are static on the view model class, unlike dataIndex and
        // selectIndex; using this fragment as lifecycle owner removes all four observers when it
        // is destroyed.
        DeepCleanViewModel.cleanTypes.observe(this, new CleanTypeObserver());
        DeepCleanViewModel.cleanFileDetails.observe(this, new DetailFileChangeObserver());
        viewModel.startScans();
    }

    public void updateMemoryInfo() {
        FileScanner.StorageInfo rom = FileScanner.getStorageInfo();
        mTvMemAvailable.setText(getString(R.string.slimming_available, FileSizeUtil.formatSize(rom.availableBytes)));
        float usedRatio = rom.getUsedRatio();
        // The used ratio is scaled to a percent and truncated: 0.657 becomes 65.7 and then 65.
        int percent = new Float(usedRatio * 100).intValue();
        mTvMemPercent.setText(getString(R.string.slimming_percent, percent + "%"));
        // Three bands set the header background, description and percent colour: below 40% used,
        // from 40% to below 80%, and 80% or more, the last with dark red percent text. A ratio of
        // 0.657 falls in the middle band.
        if (usedRatio < 0.4F) {
            mTopBgView.setBackgroundResource(R.drawable.bg_slimming_head_def);
            mTvMemDesc.setText(R.string.slimming_desc_1);
            mTvMemPercent.setTextColor(Color.WHITE);
        } else if (usedRatio < 0.8F) {
            mTopBgView.setBackgroundResource(R.drawable.bg_slimming_head_s);
            mTvMemDesc.setText(R.string.slimming_desc_2);
            mTvMemPercent.setTextColor(Color.WHITE);
        } else {
            mTopBgView.setBackgroundResource(R.drawable.bg_slimming_head_b);
            mTvMemDesc.setText(R.string.slimming_desc_3);
            mTvMemPercent.setTextColor(0xFF6D0000);
        }
        updateWaveLevel(usedRatio);
    }

    @Override
    public void doViewCreated(View view) {
        adapter = new DeepCleanAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new DeepFuncScrollListener());
        // The layout listener removes itself on its first call, so it runs once after the function
        // view is laid out.
        mDeepFuncView.getViewTreeObserver().addOnGlobalLayoutListener(new DeepFuncLayoutListener());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_slimming_layout, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (waveAnimatorSet != null) {
            // The wave animator repeats without end, so it must be cancelled or it keeps driving
            // mWaveView after the fragment is destroyed.
            waveAnimatorSet.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called before firstLoad is cleared, so it has no effect on the first resume.
        refreshIfVisible();
        updateMemoryInfo();
        // Permission is requested on every resume, and the subscription is handed to
        // addDisposable.
        addDisposable(new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new PermissionResultConsumer()));
        firstLoad = false;
    }

    @Subscribe
    public void updateRubbish(MessageEvent event) {
        // Type 256 reloads APK data and type 257 reloads residue data; other types are ignored.
        // Both branches need viewModel, which is set only once observeViewModel has run.
        if (event.getType() == 256) {
            viewModel.observableApkData();
        } else if (event.getType() == 257) {
            viewModel.observableResidue();
        }
    }

    private void updateWaveLevel(float ratio) {
        // After the first call the level jumps straight to the new ratio with no rising animation,
        // while the existing set keeps the wave moving.
        if (waveAnimatorSet != null) {
            mWaveView.setWaterLevelRatio(ratio);
            return;
        }
        ArrayList<Animator> animList = new ArrayList<>();
        // One full waveShiftRatio cycle from 0 to 1 each second at constant speed, repeated
        // without end.
        ObjectAnimator waveAnim = ObjectAnimator.ofFloat(mWaveView, "waveShiftRatio", 0F, 1F);
        waveAnim.setRepeatCount(ValueAnimator.INFINITE);
        waveAnim.setDuration(1000);
        waveAnim.setInterpolator(new LinearInterpolator());
        animList.add(waveAnim);

        // The water level rises from empty to the used ratio over two seconds, slowing near the
        // end; for a ratio of 0.657 it stops at 0.657.
        ObjectAnimator waterAnim = ObjectAnimator.ofFloat(mWaveView, "waterLevelRatio", 0, ratio);
        waterAnim.setDuration(2000);
        waterAnim.setInterpolator(new DecelerateInterpolator());
        animList.add(waterAnim);

        waveAnimatorSet = new AnimatorSet();
        waveAnimatorSet.playTogether(animList);
        mWaveView.setShowWave(true);
        waveAnimatorSet.start();
    }

    public void showDetailFragment(int index) {
        // The BoolBox(false) event is posted for every index, even one that opens no fragment.
        EventBus.getDefault().post(new BoolBox(false));
        BaseBKFragment fragment = null;
        String tag = null;
        // Indexes 1, 3, 4 and 5 each map to a detail fragment and a tag; any other index, such as
        // 0 or 2, leaves fragment null and nothing is shown.
        if (index == 1) {
            fragment = new LargeFileDetailFragment();
            tag = "show_deep_clean_huge_file";
        } else if (index == 3) {
            fragment = ApkFileDetailFragment.newInstance();
            tag = "show_deep_clean_useless_apk";
        } else if (index == 4) {
            fragment = ResidueDetailFragment.newInstance();
            tag = "show_deep_clean_trash_file";
        } else if (index == 5) {
            fragment = new RepeatFileDetailFragment();
            tag = "show_deep_clean_repeat_file";
        }
        if (fragment != null) {
            // replace swaps out any detail fragment already in the container.
            // commitAllowingStateLoss avoids an exception when the activity state is already
            // saved, but the change can then be lost on restore.
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.anim_slimming_in, R.anim.anim_slimming_out)
                    .replace(R.id.fl_deep_clean_detail, fragment)
                    .commitAllowingStateLoss();
        }
        if (!TextUtils.isEmpty(tag)) {

        }
    }

    /**
     * dataIndex carries the position of a newly added row, or a negative value that only hides the
     * loading animation.
     */
    public class DataIndexObserver implements Observer<Integer> {

        @Override
        public void onChanged(Integer dataChanged) {
            mLottieLoading.cancelAnimation();
            mLottieLoading.setVisibility(View.GONE);
            if (dataChanged >= 0) {
                adapter.notifyItemInserted(dataChanged);
                // When the first row is inserted, scrolling to 0 keeps that row in view instead of
                // leaving the list scrolled past it.
                if (dataChanged == 0)
                    mRecyclerView.scrollToPosition(0);
            }
        }
    }

    public class SelectIndexObserver implements Observer<Integer> {

        @Override
        public void onChanged(Integer selectIndex) {
            SlimmingActivity.startByIndex(getContext(), selectIndex);
        }
    }

    public class CleanTypeObserver implements Observer<Integer> {

        @Override
        public void onChanged(Integer index) {
            adapter.refreshItem(index);
        }
    }

    /**
     * The emitted value is not read; each emission closes the detail pane and re-reads storage, so
     * the header reflects the space freed.
     */
    public class DetailFileChangeObserver implements Observer<Object> {

        @Override
        public void onChanged(Object cleaned) {
            FragmentManager fm = requireActivity()
                    .getSupportFragmentManager();
            Fragment fragment = fm.findFragmentById(R.id.fl_deep_clean_detail);
            // The isAdded check skips a fragment that is not attached; when the container is empty
            // nothing is committed.
            if (fragment != null && fragment.isAdded()) {
                fm.beginTransaction()
                        .remove(fragment)
                        .commitAllowingStateLoss();
            }
            updateMemoryInfo();
        }

    }

    public class PermissionResultConsumer implements Consumer<Boolean> {

        @Override
        public void accept(Boolean granted) throws Exception {
            if (granted) {
                observeViewModel();
            } else {
                // On refusal the host is cast to MainActivity, so this fragment must be hosted
                // there for tab 1 to be selected.
                if (requireActivity() != null) {
                    ((MainActivity) requireActivity()).onTabSelected(1);
                }
            }
        }
    }

    public class DeepFuncScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Holds the last vertical offset read from the RecyclerView.
         */
        public int scrollY = 0;

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // fade the function view out over the first 50dp of scrolling
            scrollY = recyclerView.computeVerticalScrollOffset();
            if (scrollY >= DensityUtil.dp2px(50.0F)) {
                mDeepFuncView.setAlpha(0f);
                mDeepFuncView.setVisibility(View.GONE);
            } else {
                mDeepFuncView.setVisibility(View.VISIBLE);
                // Alpha falls linearly from 1 to 0: at density 2, 50dp is 100 px, so an offset of
                // 25 px gives (100 - 25) / 100 = 0.75.
                mDeepFuncView.setAlpha((float) (DensityUtil.dp2px(50.0F) - scrollY) / DensityUtil.dp2px(50.0F));
            }

        }
    }

    public class DeepFuncLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            float translationY = mDeepFuncView.getY();
            // Removing the listener inside the callback makes it run only for the first global
            // layout pass.
            mDeepFuncView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
