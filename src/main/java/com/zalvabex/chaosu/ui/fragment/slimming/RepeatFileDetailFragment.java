/*
 * Drives the duplicate-file detail screen: grouped files in a grid, plus a select-all toggle, a
 * selected count and a delete button. Changes to fileCleanGroupData either show the empty layout
 * or rebuild the adapter. Each itemSelected change recomputes the whole selection through
 * SelectedCleanDataCallback, which refreshes the button, the count and the select-all icon. When
 * the host SlimmingActivity is in repeat mode, every item is selected as soon as groups are shown.
 * Confirming delete swaps the detail container for the type 5 cleaning fragment.
 */
package com.zalvabex.chaosu.ui.fragment.slimming;

import android.app.Activity;
import android.content.Context;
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
import com.zalvabex.chaosu.adapter.RepeatFileDetailGroupAdapter;
import com.zalvabex.chaosu.rubbish.entity.CleanGroupData;
import com.zalvabex.chaosu.rubbish.entity.DeepCleanDetailViewModel;
import com.zalvabex.chaosu.rubbish.entity.DeepCleanViewModel;
import com.zalvabex.chaosu.ui.activity.SlimmingActivity;
import com.zalvabex.chaosu.ui.fragment.AlertDialogFragment;
import com.zalvabex.chaosu.widgets.CommonHeaderView;

import app.core.ActionThrottle;
import app.ui.slimming.detail.SelectedCleanDataCallback;
import app.util.HeaderViewUtils;
import app.util.FileSizeUtil;

import java.util.List;

/**
 * description：重复文件详情
 */
public class RepeatFileDetailFragment extends BaseBKFragment {
    @BindView(R.id.tool_bar)
    public CommonHeaderView mHeaderView;
    @BindView(R.id.rcv_detail)
    public RecyclerView mRecyclerView;
    @BindView(R.id.lay_content)
    public ViewGroup mContentLay;

    @BindView(R.id.iv_check_all)
    public ImageView mCheckIv;
    @BindView(R.id.tv_selected_count)
    public TextView mSelectedCountTv;
    @BindView(R.id.tv_delete)
    public TextView mDeleteTv;

    @BindView(R.id.lay_empty)
    public ViewGroup mEmptyLay;

    public DeepCleanViewModel cleanViewModel;
    public DeepCleanDetailViewModel detailViewModel;
    /**
     * Replaced with a new instance on every group-data change.
     */
    public RepeatFileDetailGroupAdapter repeatAdapter;

    /**
     * Mirrors the select-all icon; only setCheckAll writes it.
     */
    public boolean allChecked;
    /**
     * Null when nothing is selected, which blocks confirmDelete.
     */
    public String selectedSizeText;

    @OnClick({R.id.lay_check_all, R.id.tv_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_check_all:
                selectAll(!allChecked);
                break;
            case R.id.tv_delete:
                confirmDelete();
                break;
        }
    }

    /**
     * Unlike the large-file screen, this marks all selectable data through setAllSelectedData
     * rather than one type. Posting itemSelected then triggers the recompute in
     * RepeatSelectionObserver.
     */
    private void selectAll(boolean checked) {
        setCheckAll(checked);
        cleanViewModel.setAllSelectedData(checked);

        detailViewModel.cleanItem.postValue(checked);
        detailViewModel.itemSelected.postValue(checked);
    }

    /**
     * Throttled, and silent with an empty selection.
     */
    private void confirmDelete() {
        if (!ActionThrottle.getInstance().allowAction()) {
            return;
        }
        if (TextUtils.isEmpty(selectedSizeText)) {
            return;
        }
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
        builder.setTitle(getString(R.string.cleaner_delete_confirm_title));
        builder.setTips(getString(R.string.cleaner_delete_confirm_tips));
        builder.setPositiveText(getString(R.string.cleaner_delete_size, selectedSizeText));
        AlertDialogFragment.show(getChildFragmentManager(), builder, new RepeatDeleteConfirmListener());
    }

    public class RepeatDeleteConfirmListener extends AlertDialogFragment.ClickListener {
        @Override
        public void onPositive() {
            super.onPositive();
            // Guards against a repeated dialog tap adding two cleaning fragments;
            // commitAllowingStateLoss still commits after the state is saved.
            if (!ActionThrottle.getInstance().allowAction()) {
                return;
            }
            requireActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                    .replace(R.id.fl_deep_clean_detail, CleaningDeepFragment.newInstance(5))
                    .commitAllowingStateLoss();
        }
    }

    public void setCheckAll(boolean checked) {
        allChecked = checked;
        mCheckIv.setImageResource(checked ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_repeat_file_detail;
    }

    @Override
    public void doViewCreated(View view) {
        super.doViewCreated(view);
        // requireActivity throws IllegalStateException if the fragment is not attached at this
        // point.
        HeaderViewUtils.setupHeader((Context) requireActivity(), (View) mHeaderView);
        mHeaderView.setOnIconClickListener(new RepeatHeaderBackListener());

        cleanViewModel = new ViewModelProvider(requireActivity()).get(DeepCleanViewModel.class);
        cleanViewModel.fileCleanGroupData.observe(this, new RepeatGroupObserver());

        detailViewModel = new ViewModelProvider(requireActivity()).get(DeepCleanDetailViewModel.class);
        detailViewModel.itemSelected.observe(this, new RepeatSelectionObserver());
    }

    public class RepeatGroupObserver implements Observer<List<CleanGroupData>> {
        @Override
        public void onChanged(List<CleanGroupData> cleanGroupData) {
            // A null or empty list shows the empty layout and skips building an adapter.
            if (cleanGroupData == null || cleanGroupData.isEmpty()) {
                mContentLay.setVisibility(View.GONE);
                mEmptyLay.setVisibility(View.VISIBLE);
                return;
            }
            mContentLay.setVisibility(View.VISIBLE);
            mEmptyLay.setVisibility(View.GONE);
            showGroups(cleanGroupData);
        }
    }

    public void showGroups(List<CleanGroupData> items) {
        repeatAdapter = new RepeatFileDetailGroupAdapter(requireActivity(), items);
        // Four spans per row, and the layout manager is built with the same adapter it will
        // display.
        mRecyclerView.setLayoutManager(new GroupedGridLayoutManager(getActivity(), 4, repeatAdapter));
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(repeatAdapter);
        // Requires the host to be SlimmingActivity. In repeat mode every group update runs
        // selectAll(true), so a refreshed list comes back fully selected.
        if (((SlimmingActivity) getActivity()).isRepeatMode()) {
            selectAll(true);
        }
    }

    public class RepeatHeaderBackListener extends CommonHeaderView.HeaderViewListner {
        @Override
        public void onClick(View v) {
            Activity activity = getActivity();
            // Skips finish when detached or already finishing.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.finish();
        }
    }

    public class RepeatSelectionObserver implements Observer<Boolean> {
        @Override
        public void onChanged(Boolean aBoolean) {
            // The posted value is ignored; the selection is always recomputed from the view
            // model's data.
            cleanViewModel.changeSelectedCleanData(new SelectedCleanDataCallback(this));
        }

        /**
         * A positive count enables the button with the formatted size. Zero disables it at 0.4
         * alpha and clears selectedSizeText. setCheckAll then mirrors isAllSelected, so
         * deselecting one item clears the select-all icon.
         */
        public void updateSelectionUi(int selectedCount, long selectedSize, boolean isAllSelected) {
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

            setCheckAll(isAllSelected);
        }
    }
}
