/*
 * Shows the apps found by an app scan and plays the exit sequence that ends this screen. Each list
 * the activity-scoped AppScanViewModel emits through appBeans goes to showResults, which sets the
 * title and fills the adapter, and tapping a row toggles its selection. Pressing the button starts
 * a staggered slide-out of the visible rows; in auto mode a delayed pulse of the button starts it
 * instead. When the slide-out ends, the selected count is posted to appnumber and the list is
 * emptied. The accelerating flag lets that sequence start only once.
 */
package com.zalvabex.chaosu.ui.fragment.clean;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.Html;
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

import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.adapter.InstalledAppAdapter;
import com.zalvabex.chaosu.base.BaseFragment;
import com.zalvabex.chaosu.rubbish.entity.AppBean;
import com.zalvabex.chaosu.viewmodel.AppScanViewModel;

import core.kit.app.events.ScanResultClosedEvent;
import app.ui.slimming.detail.ItemClickCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * title: 手机加速：扫描结束
 */
public class AccelerateScanResultFragment extends BaseFragment
        implements ItemClickCallback<AppBean> {

    /**
     * Button bound by id; its taps arrive through onClick.
     */
    @BindView(R.id.btn_acc)
    public TextView mAccBtn;
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;

    /**
     * Rows shown by the adapter. showResults replaces the list and the end of the slide-out
     * empties it. After showResults it is the list object that was passed in, so clearing it
     * empties that object too.
     */
    public List<AppBean> beans = new ArrayList<>();
    public InstalledAppAdapter adapter;
    public LinearLayoutManager layoutManager;

    /**
     * Set true when the slide-out starts and never reset in this class, so later taps and pulse
     * ends do nothing.
     */
    public boolean accelerating;
    /**
     * Comes from the IS_AUTO argument. When true, the pulse starts the slide-out without a tap and
     * no close event is posted on destroy.
     */
    public boolean autoMode;

    public AppScanViewModel viewModel;

    /**
     * Intended way to create this fragment: doViewCreated reads IS_AUTO from these arguments, and
     * getArguments() is null on an instance built without them.
     */
    public static AccelerateScanResultFragment newInstance(boolean auto) {
        AccelerateScanResultFragment fragment = new AccelerateScanResultFragment();
        Bundle args = new Bundle();
        args.putBoolean("IS_AUTO", auto);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_accelerate_scan_result, container, false);
    }

    @Override
    public void doViewCreated(View view) {
        super.doViewCreated(view);
        // Must be read before startPulseAnimation runs, because that method checks autoMode.
        autoMode = getArguments().getBoolean("IS_AUTO");

        // Scoped to the activity, so the app list and the appnumber result are shared with other
        // screens in the same activity. The observer follows this fragment's lifecycle.
        viewModel = ViewModelProviders.of(requireActivity()).get(AppScanViewModel.class);
        viewModel.appBeans.observe(this, new AccelerateScanResultObserver(this));

        layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new InstalledAppAdapter(getContext(), R.layout.item_installed_app, beans, true);
        adapter.setItemClickListener(this);
        mRecyclerView.setAdapter(adapter);

        // Runs last, after the button is bound and the adapter is set; in manual mode it does
        // nothing.
        startPulseAnimation();
    }

    /**
     * Inserts the list size into the HTML title string; for example, 7 apps gives the title
     * formatted with 7. It then hands the new list to the adapter and keeps it in beans for
     * counting and clearing.
     */
    public void showResults(List<AppBean> results) {
        mTvTitle.setText(Html.fromHtml(getString(R.string.acc_scan_result_title, results.size())));
        beans = results;
        adapter.setData(beans);
    }

    /**
     * Flips the tapped app's isselected flag and rebinds only that row, not the whole list.
     */
    @Override
    public void onItemClick(int position, AppBean appBean) {
        appBean.isselected(!appBean.isselected);
        adapter.notifyItemChanged(position);
    }

    /**
     * Returns 0 for a null or empty list; otherwise counts the apps whose isselected flag is set.
     */
    public int countSelected() {
        int count = 0;
        if (beans != null && !beans.isEmpty()) {
            for (AppBean b : beans) {
                if (b.isselected) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Ignored once the slide-out has begun, so repeated taps cannot start it twice.
     */
    @OnClick(R.id.btn_acc)
    public void onClick(View view) {
        if (!accelerating) {
            startDismissAnimation();
        }
    }

    private void startPulseAnimation() {
        if (autoMode && !accelerating) {
            AnimatorSet pulseSet = new AnimatorSet();
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(mAccBtn, "scaleX", 1.0f, 0.7f, 1.0f);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(mAccBtn, "scaleY", 1.0f, 0.7f, 1.0f);
            pulseSet.addListener(new PulseEndListener());
            pulseSet.playTogether(animatorX, animatorY);
            // With a 1200 ms delay and a 400 ms duration, the button shrinks to 70% and back. It
            // finishes about 1.6 s after the view is created, and then PulseEndListener starts the
            // slide-out.
            pulseSet.setStartDelay(1200L);
            pulseSet.setDuration(400L);
            pulseSet.setInterpolator(new AccelerateDecelerateInterpolator());
            pulseSet.start();
        }
    }

    /**
     * Animates only the rows attached to the layout manager; getChildAt returns null past the last
     * attached child, and those indexes are skipped. Each row slides left over 250 ms, starting 50
     * ms after the previous one. With 4 attached rows the delays are 0, 50, 100 and 150 ms, and
     * all rows finish by 400 ms.
     */
    public void startDismissAnimation() {
        // Set before any animation starts, so neither the button nor the pulse end can start a
        // second slide-out.
        this.accelerating = true;

        AnimatorSet dismissSet = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();

        long startDelay = 0L;
        for (int i = 0; i <= beans.size(); i++) {
            View view = layoutManager.getChildAt(i);
            if (view == null) {
                continue;
            }

            // The end value is minus the list width, so each row finishes just past the left edge.
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0, -layoutManager.getWidth());
            animatorX.setDuration(250L);
            animatorX.setStartDelay(startDelay);
            startDelay += 50L;
            animators.add(animatorX);
        }
        dismissSet.playTogether(animators);
        dismissSet.addListener(new DismissEndListener());
        dismissSet.start();
    }

    /**
     * Chains the pulse to the slide-out, unless the user has already pressed the button.
     */
    public class PulseEndListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);

            if (!accelerating) {
                startDismissAnimation();
            }
        }
    }

    public class DismissEndListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);

            // Counted before clear(), because clearing first would always post 0.
            int selected = countSelected();
            beans.clear();
            adapter.notifyDataSetChanged();
            // postValue hands the count to appnumber observers on the main thread.
            viewModel.appnumber.postValue(selected);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a manually opened result screen announces its closing through EventBus; in auto
        // mode nothing is posted.
        if (!autoMode) {
            EventBus.getDefault().post(new ScanResultClosedEvent());
        }
    }
}
