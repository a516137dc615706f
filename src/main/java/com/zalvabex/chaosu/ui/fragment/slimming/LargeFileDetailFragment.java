/*
 * Drives the large-file detail screen: a tab bar over a ViewPager2 of group pages, a select-all
 * toggle, a selected-count label and a delete button. It reads two activity-scoped view models.
 * Changes to cleanFileInfos switch between the content and empty layouts. Each itemSelected change
 * asks the clean view model to recompute the type 1 selection, and its callback refreshes the
 * count, the delete button and the select-all icon. Delete opens a confirmation dialog whose
 * positive button swaps the detail container for a type 1 cleaning fragment.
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
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.adapter.LargeFileGroupFragmentAdapter;
import com.zalvabex.chaosu.rubbish.entity.CleanFileInfo;
import com.zalvabex.chaosu.rubbish.entity.DeepCleanDetailViewModel;
import com.zalvabex.chaosu.rubbish.entity.DeepCleanViewModel;
import com.zalvabex.chaosu.ui.fragment.AlertDialogFragment;
import com.zalvabex.chaosu.widgets.CommonHeaderView;

import app.core.ActionThrottle;
import app.ui.slimming.detail.CleanDataCallback;
import app.ui.slimming.detail.TabConfigStrategy;
import app.util.HeaderViewUtils;
import app.util.FileSizeUtil;

import java.util.List;

/**
 * description：大文件详情
 */
public class LargeFileDetailFragment extends BaseBKFragment {
    @BindView(R.id.tool_bar)
    public CommonHeaderView mHeaderView;
    @BindView(R.id.tab_head)
    public TabLayout mHeadTab;
    @BindView(R.id.vp2_content)
    public ViewPager2 mContentVp2;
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

    /**
     * Mirrors the select-all icon; only setCheckAll writes it, and a tap on the check-all layout
     * flips it.
     */
    public boolean allChecked;
    /**
     * Formatted size of the current selection, or null when nothing is selected; confirmDelete
     * refuses to open the dialog while it is null or empty.
     */
    public String selectedSizeText;

    /**
     * Both view models come from the activity's ViewModelProvider, so they are shared with the
     * group pages and anything else in the same activity.
     */
    public DeepCleanDetailViewModel cleanDetailViewModel;
    public DeepCleanViewModel cleanViewModel;


    /**
     * Both ids reach this method through the debouncing listeners in the binding class.
     */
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
     * The icon changes at once, every type 1 entry is marked, and then both LiveData are posted.
     * postValue delivers later on the main thread, so the recomputed count and size appear after
     * this method returns.
     */
    private void selectAll(boolean checked) {
        setCheckAll(checked);
        cleanViewModel.setSelectedByType(1, checked);

        cleanDetailViewModel.cleanItem.postValue(checked);
        cleanDetailViewModel.itemSelected.postValue(checked);
    }

    /**
     * Throttled, and silent when nothing is selected, so a fast double tap or an empty selection
     * shows no dialog.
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
        // The positive button repeats the selected size, so the user confirms the exact amount
        // shown on the delete button.
        builder.setPositiveText(getString(R.string.cleaner_delete_size, selectedSizeText));
        AlertDialogFragment.show(getChildFragmentManager(), builder, new LargeFileDeleteConfirmListener());
    }

    public class LargeFileDeleteConfirmListener extends AlertDialogFragment.ClickListener {
        @Override
        public void onPositive() {
            super.onPositive();
            // The second throttle check stops a repeated tap on the dialog button from stacking
            // two cleaning fragments. commitAllowingStateLoss lets the swap go ahead even if the
            // activity state was already saved.
            if (!ActionThrottle.getInstance().allowAction()) {
                return;
            }
            requireActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                    .replace(R.id.fl_deep_clean_detail, CleaningDeepFragment.newInstance(1))
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Keeps the field and the icon in step; both the user toggle and the recomputed selection call
     * it.
     */
    public void setCheckAll(boolean checked) {
        allChecked = checked;
        mCheckIv.setImageResource(checked ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_large_file_detail;
    }

    @Override
    public void doViewCreated(View view) {
        super.doViewCreated(view);
        HeaderViewUtils.setupHeader(getContext(), mHeaderView);
        mHeaderView.setOnIconClickListener(new LargeFileHeaderBackListener());

        cleanViewModel = new ViewModelProvider(requireActivity()).get(DeepCleanViewModel.class);
        // The fragment is the lifecycle owner, so updates stop once it is destroyed.
        cleanViewModel.cleanFileInfos.observe(this, new LargeFileDetailObserver(this));

        cleanDetailViewModel = new ViewModelProvider(requireActivity()).get(DeepCleanDetailViewModel.class);
        cleanDetailViewModel.itemSelected.observe(this, new LargeFileSelectionObserver());


        // Runs after both view models are assigned, because setupTabs posts to itemSelected and
        // tab titles are read from cleanDetailViewModel.
        setupTabs();

    }

    private void setupTabs() {
        // Posting false makes LargeFileSelectionObserver run once, so the count and delete button
        // reflect the current selection as soon as the screen opens.
        cleanDetailViewModel.itemSelected.postValue(false);
        mContentVp2.setAdapter(new LargeFileGroupFragmentAdapter(requireActivity()));
        // TabConfigStrategy receives this fragment, and configureTab takes each tab's title from
        // cleanDetailViewModel.tabname.
        new TabLayoutMediator(mHeadTab, mContentVp2, new TabConfigStrategy(this)).attach();
    }

    /**
     * A null or empty list hides the content and shows the empty layout; any other list does the
     * reverse.
     */
    public void updateEmptyState(List<CleanFileInfo> data) {
        boolean empty = (data == null || data.isEmpty());
        mContentLay.setVisibility(empty ? View.GONE : View.VISIBLE);
        mEmptyLay.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    public class LargeFileHeaderBackListener extends CommonHeaderView.HeaderViewListner {
        @Override
        public void onClick(View v) {
            Activity activity = getActivity();
            // Does nothing when detached or already finishing, so a repeated tap does not finish
            // twice.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void configureTab(TabLayout.Tab tab, int position) {
        tab.setText(cleanDetailViewModel.tabname(position));
    }

    /**
     * Ignores the posted value; any change triggers a full recompute of the type 1 selection
     * through a CleanDataCallback that holds this observer.
     */
    public class LargeFileSelectionObserver implements Observer<Boolean> {
        @Override
        public void onChanged(Boolean aBoolean) {
            cleanViewModel.changeTypeCleanData(1, new CleanDataCallback(this));
        }

        /**
         * With a positive count the button is enabled at full opacity and labelled with the
         * formatted size. With zero it is disabled at 0.4 alpha and selectedSizeText is cleared,
         * so confirmDelete then does nothing. The final setCheckAll call clears the select-all
         * icon as soon as a single item is deselected.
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
