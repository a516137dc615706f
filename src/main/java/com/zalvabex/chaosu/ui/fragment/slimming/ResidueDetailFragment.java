/*
 * Shows the apps with leftover residue found by deep clean and lets the user tick them one by one
 * or all at once. After a confirm dialog, it hands the selection to a cleaning screen. Two
 * activity-scoped view models are shared with the adapter: DeepCleanViewModel holds the app list
 * and computes the selected size, and DeepCleanDetailViewModel carries the itemSelected and
 * cleanItem signals. Every post to itemSelected reaches SelectedSizeObserver, which asks
 * DeepCleanViewModel to recompute the selection through a listener wrapping the observer.
 * updateSelection then refreshes the delete button, the count text and the check-all icon.
 * doViewCreated obtains both view models before refreshAppList, because the list setup and the
 * observer use them.
 */
package com.zalvabex.chaosu.ui.fragment.slimming;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.adapter.ResidueAppAdapter;
import com.zalvabex.chaosu.rubbish.AppRubbishInfo;
import com.zalvabex.chaosu.rubbish.entity.DeepCleanDetailViewModel;
import com.zalvabex.chaosu.rubbish.entity.DeepCleanViewModel;
import com.zalvabex.chaosu.ui.fragment.AlertDialogFragment;
import com.zalvabex.chaosu.widgets.CommonHeaderView;

import app.core.ActionThrottle;
import app.ui.slimming.detail.ResidueDetailSelectListener;
import app.util.HeaderViewUtils;
import app.util.FileSizeUtil;

import java.util.Iterator;
import java.util.List;

public class ResidueDetailFragment extends BaseBKFragment {
    @BindView(R.id.iv_check_all)
    public ImageView mCheckIv;

    @BindView(R.id.lay_content)
    public ViewGroup mContentLay;

    @BindView(R.id.tv_delete)
    public TextView mDeleteTv;

    @BindView(R.id.rcv_detail)
    public RecyclerView mDetailRcv;

    @BindView(R.id.lay_empty)
    public ViewGroup mEmptyLay;

    @BindView(R.id.tool_bar)
    public CommonHeaderView mHeaderView;

    @BindView(R.id.tv_selected_count)
    public TextView mSelectedCountTv;
    public RecyclerView.Adapter adapter;
    public DeepCleanDetailViewModel detailViewModel;
    public DeepCleanViewModel deepCleanViewModel;
    /**
     * Mirrors the check-all icon. The user toggle and every selection result both set it, so the
     * next toggle flips whatever the icon currently shows.
     */
    public boolean isAllChecked;
    /**
     * Formatted size of the current selection, or null when nothing is selected. confirmDelete
     * uses it as the gate for opening the dialog.
     */
    public String selectedSize;

    /**
     * Updates the icon immediately and marks every app in DeepCleanViewModel, then posts to both
     * signals. postValue delivers later on the main thread, so the selection summary refreshes
     * only after this method returns.
     */
    private void setAllChecked(boolean z) {
        setChecked(z);
        deepCleanViewModel.setAllAppChecked(z);
        detailViewModel.cleanItem.postValue(z);
        detailViewModel.itemSelected.postValue(z);
    }

    private void updateVisibility(boolean z) {
        mContentLay.setVisibility(z ? View.VISIBLE : View.GONE);
        mEmptyLay.setVisibility(!z ? View.VISIBLE : View.GONE);
    }

    public static ResidueDetailFragment newInstance() {
        return new ResidueDetailFragment();
    }

    /**
     * Reads the list from a static LiveData on DeepCleanViewModel. A null or empty list shows the
     * empty layout and skips building the adapter. The final post to itemSelected makes the
     * observer recompute, so the delete button and count start from a fresh result even for an
     * empty list.
     */
    private void refreshAppList() {
        List<AppRubbishInfo> value = DeepCleanViewModel.appRubbishInfos.getValue();
        if (value == null || value.isEmpty()) {
            updateVisibility(false);
        } else {
            updateVisibility(true);
            setupRecyclerView(value);
        }
        detailViewModel.itemSelected.postValue(false);
    }

    private void showTitle() {
        mHeaderView.setTitle(getString(R.string.dc_residue_detail_title));
    }

    public void setChecked(boolean z) {
        this.isAllChecked = z;
        mCheckIv.setImageResource(z ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
    }

    @Override
    public void doViewCreated(View view) {
        super.doViewCreated(view);
        HeaderViewUtils.setupHeader(getContext(), mHeaderView);
        showTitle();
        mHeaderView.setOnIconClickListener(new BackClickListener());
        deepCleanViewModel = new ViewModelProvider(requireActivity()).get(DeepCleanViewModel.class);
        detailViewModel = new ViewModelProvider(requireActivity()).get(DeepCleanDetailViewModel.class);
        detailViewModel.itemSelected.observe(this, new SelectedSizeObserver());
        refreshAppList();
    }

    @OnClick({R.id.lay_check_all, R.id.tv_delete})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.lay_check_all) {
            setAllChecked(!isAllChecked);
        } else if (id == R.id.tv_delete) {
            confirmDelete();
        }
    }

    /**
     * Clears every app's checked flag before building the adapter, so the screen opens with
     * nothing selected whatever state the shared list carried before.
     */
    private void setupRecyclerView(List<AppRubbishInfo> list) {
        Iterator<AppRubbishInfo> it = list.iterator();
        while (it.hasNext()) {
            it.next().ischecked(false);
        }
        mDetailRcv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A null item animator disables row animations when items are rebound after check toggles.
        mDetailRcv.setItemAnimator(null);
        this.adapter = new ResidueAppAdapter(this, list, detailViewModel);
        mDetailRcv.setAdapter(this.adapter);
    }

    /**
     * The throttle drops rapid repeat taps. A null or empty selectedSize means nothing is
     * selected, so no dialog opens.
     */
    private void confirmDelete() {
        if (ActionThrottle.getInstance().allowAction() && !TextUtils.isEmpty(selectedSize)) {
            AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
            builder.setTitle(getString(R.string.cleaner_delete_confirm_title));
            builder.setTips(getString(R.string.cleaner_delete_confirm_tips));
            builder.setPositiveText(getString(R.string.cleaner_delete_size, selectedSize));
            AlertDialogFragment.show(getChildFragmentManager(), builder, new DeleteConfirmListener());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_residue_detail;
    }

    public class DeleteConfirmListener extends AlertDialogFragment.ClickListener {
        @Override
        public void onPositive() {
            super.onPositive();
            // Checked again so a quick second confirm cannot push the cleaning screen twice.
            // commitAllowingStateLoss lets the replacement go through even after the activity has
            // saved its state.
            if (ActionThrottle.getInstance().allowAction()) {
                requireActivity().getSupportFragmentManager().
                        beginTransaction().
                        setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out).
                        replace(R.id.fl_deep_clean_detail, CleaningDeepFragment.newInstance(4)).
                        commitAllowingStateLoss();
            }
        }
    }

    public class SelectedSizeObserver implements Observer<Boolean> {
        @Override
        public void onChanged(Boolean bool) {
            // The Boolean value is ignored, so any post, true or false, triggers a full
            // recomputation.
            deepCleanViewModel.calSelectedAppSize(new ResidueDetailSelectListener(this));
        }

        // Called back with the selected app count, their total size and whether all are selected.
        public void updateSelection(int i, long j, boolean z) {
            // Example: if two apps are selected, i is 2, selectedSize becomes the formatted form
            // of j, and the button is enabled at full opacity and shows that size. If i is 0, the
            // button is disabled and dimmed to 0.4, and selectedSize is cleared, which also blocks
            // confirmDelete.
            if (i > 0) {
                selectedSize = FileSizeUtil.formatSize(j);
                mDeleteTv.setText(getString(R.string.cleaner_delete_size, selectedSize));
                mDeleteTv.setEnabled(true);
                mDeleteTv.setAlpha(1.0f);
            } else {
                selectedSize = null;
                mDeleteTv.setText(R.string.cleaner_delete);
                mDeleteTv.setEnabled(false);
                mDeleteTv.setAlpha(0.4f);
            }
            mSelectedCountTv.setText(getString(R.string.dc_residue_selected_count, i));
            // The icon follows the computed all-selected flag rather than the last toggle, which
            // keeps isAllChecked in step with changes made to individual items.
            setChecked(z);
        }
    }

    public class BackClickListener extends CommonHeaderView.HeaderViewListner {
        @Override
        public void onClick(View view) {
            Activity activity = getActivity();
            // Skips finish when the fragment is detached or the activity is already closing.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
