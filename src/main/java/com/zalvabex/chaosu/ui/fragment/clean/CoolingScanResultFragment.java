/*
 * Shows the apps found by a cooling scan and plays the one-tap cooling animation. doViewCreated
 * reads the auto-cooling flag, takes the activity-scoped AppScanViewModel, observes its appBeans
 * through CoolingScanObserver, and attaches the list adapter. updateAppList replaces the list and,
 * in auto mode, posts ButtonPulseRunnable, which pulses the button and then calls onClick as if it
 * had been tapped. onClick slides the visible rows off to the left, and ScanResetListener then
 * empties the list and resets the app count. onDestroy stops any pending or running pulse and
 * posts CoolingScanEndEvent.
 */
package com.zalvabex.chaosu.ui.fragment.clean;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.core.event.CoolingScanEndEvent;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.adapter.InstalledAppAdapter;
import com.zalvabex.chaosu.base.BaseFragment;
import com.zalvabex.chaosu.rubbish.entity.AppBean;
import com.zalvabex.chaosu.rubbish.other.CoolingScanObserver;
import com.zalvabex.chaosu.viewmodel.AppScanViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CoolingScanResultFragment extends BaseFragment {

    @BindView(R.id.btn_cooling)
    public TextView mBtnCooling;
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    public LinearLayoutManager layoutManager;
    /**
     * The adapter receives this list at creation. updateAppList swaps in a new reference and
     * passes it to setData, while ScanResetListener clears it in place and then notifies the
     * adapter.
     */
    public List<AppBean> appList = new ArrayList<>();
    public InstalledAppAdapter adapter;
    public boolean autoCooling;
    public AnimatorSet pulseAnimatorSet;
    public AppScanViewModel viewModel;
    /**
     * A single instance, so onDestroy's removeCallbacks removes the same runnable that
     * updateAppList posted.
     */
    public Runnable pulseRunnable = new ButtonPulseRunnable();

    public void updateAppList(List<AppBean> appList) {
        this.appList = appList;
        adapter.setData(appList);
        if (autoCooling) {
            // Every update while autoCooling is set posts another pulse.
            mBtnCooling.post(pulseRunnable);
        }
    }

    @Override
    public void doViewCreated(View view) {
        super.doViewCreated(view);
        Bundle args = getArguments();
        // getArguments() must be non-null here, so the fragment has to be created with arguments.
        autoCooling = args.getBoolean("args_auto_cooling", false);
        // Scoped to the activity, so other fragments of the same activity share these LiveData
        // values.
        viewModel = ViewModelProviders.of(requireActivity()).get(AppScanViewModel.class);
        // Tied to the view lifecycle, so the observer stops when the view is destroyed.
        viewModel.appBeans.observe(getViewLifecycleOwner(), new CoolingScanObserver(this));
        layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new InstalledAppAdapter(getContext(), R.layout.item_installed_app, appList, false);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cooling_scan_result, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBtnCooling != null) {
            // Drops a pulse that has been posted but has not yet run.
            mBtnCooling.removeCallbacks(pulseRunnable);
        }
        if (pulseAnimatorSet != null){
            pulseAnimatorSet.cancel();
            pulseAnimatorSet.removeAllListeners();
        }
        // Posted on the default EventBus every time the fragment is destroyed.
        EventBus.getDefault().post(new CoolingScanEndEvent());
    }

    /**
     * Runs once the slide-out finishes: it empties the shared list, refreshes the adapter and
     * posts 0 to the view model's app count.
     */
    public class ScanResetListener extends AnimatorListenerAdapter {

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            appList.clear();
            adapter.notifyDataSetChanged();
            viewModel.appnumber.postValue(0);
        }
    }

    public class ButtonPulseRunnable implements Runnable {

        @Override
        public void run() {
            // A new AnimatorSet on each run overwrites the field, so onDestroy only cancels the
            // most recent one.
            pulseAnimatorSet = new AnimatorSet();
            // Scales 1 to 0.7 and back over 400 ms after a 2000 ms delay, so the automatic click
            // comes about 2.4 s after the post.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(mBtnCooling, "scaleX", 1f, .7f, 1f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(mBtnCooling, "scaleY", 1f, .7f, 1f);
            pulseAnimatorSet.addListener(new AutoCoolingClickListener());
            pulseAnimatorSet.playTogether(scaleX, scaleY);
            pulseAnimatorSet.setStartDelay(2000);
            pulseAnimatorSet.setDuration(400);
            pulseAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            pulseAnimatorSet.start();
        }

        /**
         * When the pulse ends it calls onClick on the button, so auto mode follows the same path
         * as a real tap.
         */
        public class AutoCoolingClickListener extends AnimatorListenerAdapter {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (mBtnCooling != null) {
                    onClick(mBtnCooling);
                }
            }
        }
    }

    /**
     * 点击一键降温
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.btn_cooling)
    public void onClick(View view) {
        // The tag is a one-shot guard: the first call sets it to 1, and any later tap or auto
        // click does nothing, so the slide-out runs at most once per button view.
        if (view.getTag() == null) {
            view.setTag(1);
            AnimatorSet animatorSet = new AnimatorSet();
            List<Animator> animatorList = new ArrayList<>();
            long delay = 0;
            for (int i = 0; i <= appList.size(); i++) {
                // getChildAt returns null for an index with no attached row; those rows are
                // skipped and do not add to the delay.
                View itemView = layoutManager.getChildAt(i);
                if (itemView != null) {
                    // Moves each row from 0 to minus the layout width, which takes it fully off
                    // the left edge.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(itemView, View.TRANSLATION_X, 0, -layoutManager.getWidth());
                    animator.setDuration(250);
                    animator.setStartDelay(delay);
                    // Staggers the rows: with three visible rows they start at 0, 50 and 100 ms
                    // and all are gone by 350 ms.
                    delay += 50;
                    animatorList.add(animator);
                }
            }
            // playTogether keeps each row's own start delay, which gives the cascade.
            animatorSet.playTogether(animatorList);
            animatorSet.addListener(new ScanResetListener());
            animatorSet.start();
        }
    }
}
