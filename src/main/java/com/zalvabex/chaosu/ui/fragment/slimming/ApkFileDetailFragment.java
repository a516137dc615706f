/*
 * Shows the APK files found by a deep scan as a one-column grouped list, where the user picks
 * files and then confirms their deletion. On view creation it reads the groups from the static
 * DeepCleanViewModel.apkCleanGroupData, clears every selection flag and shows either the list or
 * the empty layout. Selection flows through DeepCleanDetailViewModel.itemSelected: each change
 * makes DeepCleanViewModel recount type 3, and its callback refreshes the delete button, the count
 * text and the select-all icon. Deleting goes through a confirmation dialog and then replaces the
 * container with a CleaningDeepFragment for type 3.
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
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.adapter.ApkFileGroupAdapter;
import com.zalvabex.chaosu.rubbish.entity.CleanFileInfo;
import com.zalvabex.chaosu.rubbish.entity.CleanGroupData;
import com.zalvabex.chaosu.rubbish.entity.DeepCleanDetailViewModel;
import com.zalvabex.chaosu.rubbish.entity.DeepCleanViewModel;
import com.zalvabex.chaosu.ui.fragment.AlertDialogFragment;
import com.zalvabex.chaosu.widgets.CommonHeaderView;

import app.core.ActionThrottle;
import app.stats.StatsBuilder;
import app.util.HeaderViewUtils;

import app.util.FileSizeUtil;

import java.util.List;

public class ApkFileDetailFragment extends BaseBKFragment {


    @BindView(R.id.rcv_detail)
    public RecyclerView mDetailRcv;
    @BindView(R.id.lay_empty)
    public ViewGroup mEmptyLay;
    @BindView(R.id.lay_content)
    public ViewGroup mContentLay;
    @BindView(R.id.tv_selected_count)
    public TextView mSelectedCountTv;
    @BindView(R.id.tv_delete)
    public TextView mDeleteTv;
    @BindView(R.id.tool_bar)
    public CommonHeaderView mHeaderView;
    @BindView(R.id.iv_check_all)
    public ImageView mCheckIv;


    /**
     * Null when there are no APK groups; selectAll checks for that.
     */
    public ApkFileGroupAdapter adapter;
    /**
     * Both view models are activity-scoped, so other fragments of the same activity get the same
     * instances.
     */
    public DeepCleanViewModel deepCleanViewModel;
    public DeepCleanDetailViewModel detailViewModel;

    /**
     * Mirrors the select-all icon; a check-all click flips it.
     */
    public boolean allSelected;

    public static ApkFileDetailFragment newInstance() {
        return new ApkFileDetailFragment();
    }

    @Override
    public void doViewCreated(View view) {
        super.doViewCreated(view);
        HeaderViewUtils.setupHeader(getContext(), mHeaderView);
        setupTitle();
        mHeaderView.setOnIconClickListener(new BackClickListener());

        deepCleanViewModel = new ViewModelProvider(requireActivity()).get(DeepCleanViewModel.class);
        detailViewModel = new ViewModelProvider(requireActivity()).get(DeepCleanDetailViewModel.class);
        // The observer is registered before loadApkData posts the first itemSelected value.
        detailViewModel.itemSelected.observe(this, new ItemSelectedObserver());

        loadApkData();
    }

    /**
     * Formatted selected size; it is null when nothing is selected, and confirmDelete then shows
     * no dialog.
     */
    public String selectedSizeText;

    private void loadApkData() {
        // Read from a static LiveData; getValue is null if nothing has been set yet, which shows
        // the empty layout.
        List<CleanGroupData> apkList = DeepCleanViewModel.apkCleanGroupData.getValue();
        if (apkList != null && !apkList.isEmpty()) {
            showContent(true);
            showApkGroups(apkList);
        } else {
            showContent(false);
        }
        // Posting triggers the first recount even for an empty list, so the button starts out
        // disabled when nothing is selected.
        detailViewModel.itemSelected.postValue(false);
    }

    public class ItemSelectedObserver implements Observer<Boolean> {

        @Override
        public void onChanged(Boolean aBoolean) {
            // Type 3 is this screen's code, the same value passed to setSelectedByType and
            // CleaningDeepFragment.newInstance.
            deepCleanViewModel.changeTypeCleanData(3,
                    (selectedCount, selectedSize, isAllSelected) -> updateDeleteButton(selectedCount, selectedSize, isAllSelected));

        }

        public void updateDeleteButton(int selectedCount, long selectedSize, boolean isAllSelected) {
            // With 2 files totalling 3 MB selected, the button shows the delete-size text with 3
            // MB and is enabled at full opacity; with 0 files it shows the plain delete text,
            // disabled at 0.4 alpha.
            if (selectedCount > 0) {
                selectedSizeText = FileSizeUtil.formatSize(selectedSize);
                mDeleteTv.setText(getString(R.string.cleaner_delete_size, selectedSizeText));

                mDeleteTv.setEnabled(true);
                mDeleteTv.setAlpha(1f);
            } else {
                selectedSizeText = null;
                mDeleteTv.setText(R.string.cleaner_delete);

                mDeleteTv.setEnabled(false);
                mDeleteTv.setAlpha(0.4f);
            }

            mSelectedCountTv.setText(getString(R.string.cleaner_selected_count, selectedCount));
            updateCheckIcon(isAllSelected);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_apk_detail;
    }

    @OnClick({R.id.tv_delete, R.id.lay_check_all})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_check_all:
                // The toggle follows allSelected, which the selection callback keeps in step with
                // the model.
                selectAll(!allSelected);
                break;
            case R.id.tv_delete:
                confirmDelete();
                break;
        }
    }

    /**
     * The icon, the model flags and itemSelected are updated before the adapter rows are redrawn.
     */
    private void selectAll(boolean checked) {
        updateCheckIcon(checked);

        deepCleanViewModel.setSelectedByType(3, checked);
        // setValue notifies the observer at once on the main thread, so the recount sees the flags
        // just set in the model.
        detailViewModel.itemSelected.setValue(checked);

        if (adapter != null) {
            adapter.selectAll(checked);
        }
    }

    public void updateCheckIcon(boolean selected) {
        this.allSelected = selected;
        mCheckIv.setImageResource(selected ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
    }

    private void showContent(boolean show) {
        mContentLay.setVisibility(show ? View.VISIBLE : View.GONE);
        mEmptyLay.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private void showApkGroups(List<CleanGroupData> groupInfos) {
        // Clears every group and file selection on each load, so the screen opens with nothing
        // selected.
        for (CleanGroupData data : groupInfos) {
            data.isselected(false);
            List<CleanFileInfo> list = data.getCleanFileInfos();
            if (list != null) {
                for (CleanFileInfo info : list) {
                    info.isselected(false);
                }
            }
        }

        adapter = new ApkFileGroupAdapter(getActivity(), groupInfos);
        GroupedGridLayoutManager layoutManager = new GroupedGridLayoutManager(getActivity(), 1, adapter);
        mDetailRcv.setLayoutManager(layoutManager);
        mDetailRcv.setItemAnimator(null);
        mDetailRcv.setAdapter(adapter);
    }


    private void setupTitle() {
        mHeaderView.setTitle(getString(R.string.dc_apk_detail_title));
    }

    public class BackClickListener extends CommonHeaderView.HeaderViewListner {
        @Override
        public void onClick(View v) {
            Activity activity = getActivity();
            // Skips finish when the activity is gone or already finishing.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    private void confirmDelete() {
        // The dialog needs both the throttle's permission and a non-empty selected size.
        if (ActionThrottle.getInstance().allowAction() && !TextUtils.isEmpty(selectedSizeText)) {
            AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();

            builder.setTitle(getString(R.string.cleaner_delete_confirm_title));
            builder.setTips(getString(R.string.cleaner_delete_confirm_tips));
            // The positive button repeats the size shown on the delete button.
            builder.setPositiveText(getString(R.string.cleaner_delete_size, selectedSizeText));
            AlertDialogFragment.show(getChildFragmentManager(), builder, new DeleteConfirmListener());

            StatsBuilder.withPageName("click_clean_useless_apk").report();
        }
    }


    public class DeleteConfirmListener extends AlertDialogFragment.ClickListener {

        @Override
        public void onPositive() {
            super.onPositive();
            // The throttle is checked again before the screen is replaced.
            if (ActionThrottle.getInstance().allowAction()) {
                // commitAllowingStateLoss lets the replace go through even after the activity's
                // state is saved, at the cost of losing it on restore.
                requireActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                        .replace(R.id.fl_deep_clean_detail, CleaningDeepFragment.newInstance(3))
                        .commitAllowingStateLoss();
            }
        }
    }
}
