/*
 * Shows the deep-clean files of one type in either a list or a three-column grouped grid. The user
 * can select single items or all of them, and after confirming, the selected type passes to the
 * cleaning fragment. The title and type come from the arguments set by newInstance, the file lists
 * come from static LiveData on DeepCleanViewModel, and selection state lives in two view models
 * scoped to the hosting activity. Each post to detailViewModel.itemSelected makes
 * SelectionObserver recompute the selection through cleanViewModel, which keeps the delete button,
 * the selected count and the check-all icon up to date.
 */
package com.zalvabex.chaosu.ui.fragment.slimming;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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

import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.adapter.DeepFileDetailAdapter;
import com.zalvabex.chaosu.adapter.DeepMediaDetailAdapter;
import com.zalvabex.chaosu.rubbish.entity.CleanFileInfo;
import com.zalvabex.chaosu.rubbish.entity.DeepCleanDetailViewModel;
import com.zalvabex.chaosu.rubbish.entity.DeepCleanViewModel;
import com.zalvabex.chaosu.ui.fragment.AlertDialogFragment;
import com.zalvabex.chaosu.widgets.CommonHeaderView;

import app.core.ActionThrottle;
import app.ui.slimming.detail.DeepCleanCallback;
import app.util.HeaderViewUtils;
import app.util.FileSizeUtil;

import java.util.List;

public class DeepFileDetailFragment extends BaseBKFragment {

    @BindView(R.id.iv_check_all)
    public ImageView mCheckIv;
    @BindView(R.id.lay_content)
    public ViewGroup mContentLay;
    @BindView(R.id.tv_delete)
    public TextView mDeleteTv;
    @BindView(R.id.lay_empty)
    public ViewGroup mEmptyLay;
    @BindView(R.id.rcv_detail)
    public RecyclerView mDetailRcv;
    @BindView(R.id.tool_bar)
    public CommonHeaderView mHeaderView;
    @BindView(R.id.tv_selected_count)
    public TextView mSelectedCountTv;

    public DeepCleanViewModel cleanViewModel;
    public DeepCleanDetailViewModel detailViewModel;
    /**
     * Static, so every instance shares the last title and type that were set; when the arguments
     * are missing, the earlier values stay in place.
     */
    public static String title;
    public static int fileType;
    /**
     * Mirrors the check-all icon; a click on lay_check_all applies the opposite value.
     */
    public boolean allChecked;
    /**
     * Formatted size of the current selection, or null when nothing is selected; confirmDelete
     * opens the dialog only when this is non-empty.
     */
    public String selectedSize;

    public void updateCheckState(boolean checked) {
        allChecked = checked;
        mCheckIv.setImageResource(checked ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
    }

    @Override
    public void doViewCreated(View view) {
        super.doViewCreated(view);
        HeaderViewUtils.setupHeader(getContext(), mHeaderView);
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString("args_title");
            fileType = args.getInt("args_file_type");
        }

        Log.e("DevTag", "doViewCreated: " + title);
        Log.e("DevTag", "doViewCreated: " + fileType);
        mHeaderView.setTitle(title);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.HeaderViewListner() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        });

        // Scoped to the activity, so other fragments in the same activity share these view model
        // instances.
        cleanViewModel = new ViewModelProvider(requireActivity()).get(DeepCleanViewModel.class);
        detailViewModel = new ViewModelProvider(requireActivity()).get(DeepCleanDetailViewModel.class);
        detailViewModel.itemSelected.observe(this, new SelectionObserver());

        loadData(fileType);
    }

    @OnClick({R.id.lay_check_all, R.id.tv_delete})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_check_all:
                applyCheckAll(!allChecked);
                break;
            case R.id.tv_delete:
                confirmDelete();
                break;
        }
    }

    public static DeepFileDetailFragment newInstance(String title, int type) {
        Bundle args = new Bundle();
        args.putString("args_title", title);
        args.putInt("args_file_type", type);
        DeepFileDetailFragment fragment = new DeepFileDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 设置内容区是否可见，如不可见则显示空区域
     */
    private void setContentVisible(boolean isVisible) {
        mContentLay.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mEmptyLay.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    /**
     * Types 6, 7, 8 and 9 read the voice, video, file and image lists; any other type leaves the
     * list null, which shows the empty layout.
     */
    private void loadData(int fileType) {
        List<CleanFileInfo> fileInfos = null;
        switch (fileType) {
            case 6:
                fileInfos = DeepCleanViewModel.voiceCleanFileInfos.getValue();
                break;
            case 7:
                fileInfos = DeepCleanViewModel.videoCleanFileInfos.getValue();
                break;
            case 8:
                fileInfos = DeepCleanViewModel.fileCleanFileInfos.getValue();
                break;
            case 9:
                fileInfos = DeepCleanViewModel.imageCleanFileInfos.getValue();
                break;
        }
        if (fileInfos != null && !fileInfos.isEmpty()) {
            setContentVisible(true);
            setupList(fileInfos);
        } else {
            // 列表为空
            setContentVisible(false);
        }
        // Posting false triggers SelectionObserver, which sets the first state of the delete
        // button, count and icon, even when the list is empty; postValue delivers later on the
        // main thread, not right away.
        detailViewModel.itemSelected.postValue(false);
    }

    /**
     * loadData calls this only for types 6 to 9. Voice and plain files use a linear list; video
     * and images are sorted, grouped, then laid out three per row.
     */
    private void setupList(List<CleanFileInfo> fileInfos) {
        switch (fileType) {
            case 6:
            case 8:
                mDetailRcv.setLayoutManager(new LinearLayoutManager(getActivity()));
                DeepFileDetailAdapter fileAdapter = new DeepFileDetailAdapter(requireActivity(), fileInfos);
                // A null item animator makes changed items redraw without the default change
                // animation.
                mDetailRcv.setItemAnimator(null);
                mDetailRcv.setAdapter(fileAdapter);
                break;
            case 7:
            case 9:
                DeepMediaDetailAdapter videoAdapter = new DeepMediaDetailAdapter(requireActivity(), fileType, cleanViewModel.convertCleanGroupData(cleanViewModel.sortCleanFile(fileInfos)));
                mDetailRcv.setLayoutManager(new GroupedGridLayoutManager(getActivity(), 3, videoAdapter));
                mDetailRcv.setItemAnimator(null);
                mDetailRcv.setAdapter(videoAdapter);
                break;
        }
    }

    public class SelectionObserver implements Observer<Boolean> {
        @Override
        public void onChanged(Boolean z) {
            // The posted value is ignored; each change asks cleanViewModel to recompute the
            // selection for this type, through a callback built around this observer.
            cleanViewModel.changeTypeCleanData(fileType, new DeepCleanCallback(this));
        }

        /**
         * With count 3 and 2048 bytes, the button shows the formatted size and is enabled at full
         * opacity. With count 0 it reverts to the plain label, is disabled at 40% opacity, and
         * selectedSize becomes null.
         */
        public void updateDeleteButton(int count, long bytes, boolean checked) {
            if (count > 0) {
                selectedSize = FileSizeUtil.formatSize(bytes);
                mDeleteTv.setText(getString(R.string.cleaner_delete_size, selectedSize));
                mDeleteTv.setEnabled(true);
                mDeleteTv.setAlpha(1f);
            } else {
                selectedSize = null;
                mDeleteTv.setText(R.string.cleaner_delete);
                mDeleteTv.setEnabled(false);
                mDeleteTv.setAlpha(0.4f);
            }
            mSelectedCountTv.setText(getString(R.string.cleaner_selected_count, count));
            updateCheckState(checked);
        }
    }

    /**
     * Updates the icon first, then marks every item of this type in cleanViewModel and posts the
     * new state to both LiveData values; the itemSelected post makes SelectionObserver refresh the
     * counts.
     */
    private void applyCheckAll(boolean checked) {
        updateCheckState(checked);
        cleanViewModel.setSelectedByType(fileType, checked);
        detailViewModel.cleanItem.postValue(checked);
        detailViewModel.itemSelected.postValue(checked);
    }

    /**
     * Shows the delete confirmation dialog for the selected files
     */
    private void confirmDelete() {
        // The dialog opens only when the throttle allows it and at least one item is selected,
        // which a non-empty selectedSize shows.
        if (ActionThrottle.getInstance().allowAction()) {
            if (!TextUtils.isEmpty(selectedSize)) {
                AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
                builder.setTitle(getString(R.string.cleaner_delete_confirm_title));
                builder.setTips(getString(R.string.cleaner_delete_confirm_tips));
                builder.setPositiveText(getString(R.string.cleaner_delete_size, selectedSize));
                AlertDialogFragment.show(getChildFragmentManager(), builder, new DeleteConfirmListener());
            }
        }
    }

    public class DeleteConfirmListener extends AlertDialogFragment.ClickListener {
        @Override
        public void onPositive() {
            super.onPositive();
            // The throttle is checked again on confirm. The cleaning fragment for this type then
            // replaces the container, and commitAllowingStateLoss avoids an exception if the
            // activity state is already saved.
            if (ActionThrottle.getInstance().allowAction()) {
                requireActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out).replace(R.id.fl_deep_clean_detail, CleaningDeepFragment.newInstance(fileType)).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_deep_file_detail;
    }
}
