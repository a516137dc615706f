/*
 * Shows one category and sub-type of chat files that can be cleaned. On view creation it reads the
 * category and sub-type arguments and gets the activity-scoped clean and detail view models, then
 * shows either an empty layout or a tabbed pager. The check-all control flips allChecked, writes
 * the choice into the clean view model, and posts it to subTypeLive and openStateLive.
 * updateSelection redraws the delete button, the selected count and the check icon. Tapping delete
 * opens a confirm dialog showing the formatted size, and confirming adds a
 * CleaningChatDetailFragment for the sub-type and sends a stats event.
 */
package com.zalvabex.chaosu.ui.fragment.clean;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.adapter.CleanDetailGroupFragmentAdapter;
import com.zalvabex.chaosu.adapter.other.ChatItemFragmentBooleanObserver;
import com.zalvabex.chaosu.base.BaseFragment;
import com.zalvabex.chaosu.rubbish.entity.SubTypeLiveData;
import com.zalvabex.chaosu.ui.fragment.AlertDialogFragment;
import com.zalvabex.chaosu.viewmodel.ChatCleanDetailViewModel;
import com.zalvabex.chaosu.viewmodel.ChatCleanViewModel;

import app.core.ActionThrottle;
import app.listener.CleanDataSelectListener;
import app.listener.TabConfigurator;
import app.stats.StatsBuilder;
import app.util.FileSizeUtil;

public class ChatCleanDetailItemFragment extends BaseFragment {

    @BindView(R.id.tv_clean_tips)
    public TextView mCleanTips;
    @BindView(R.id.iv_check_all)
    public ImageView mCheckIv;
    @BindView(R.id.tv_check_all)
    public TextView mCheckTv;
    @BindView(R.id.lay_content)
    public ViewGroup mContentLay;
    @BindView(R.id.lay_empty)
    public ViewGroup mEmptyLay;
    @BindView(R.id.tab_head)
    public TabLayout mHeadTab;
    @BindView(R.id.vp2_content)
    public ViewPager2 mContentVp2;
    @BindView(R.id.tv_delete)
    public TextView mDeleteTv;
    @BindView(R.id.tv_selected_count)
    public TextView mSelectedCountTv;

    /**
     * Category key read from the CATEGORY_TYPE argument in doViewCreated, 0 when the key is
     * absent; it is passed with subType to the clean view model and the pager adapter.
     */
    public int categoryType;

    public int subType;

    public CleanDetailGroupFragmentAdapter adapter;
    public ChatCleanViewModel cleanViewModel;
    public ChatCleanDetailViewModel detailViewModel;

    /**
     * Formatted size of the current selection, or null when updateSelection last saw no items;
     * showDeleteConfirm will not open the dialog while it is null or empty.
     */
    public String deleteSize;

    private void showDeleteConfirm() {
        // Both the throttle and a non-empty deleteSize are required before the dialog is built.
        if(ActionThrottle.getInstance().allowAction() && !TextUtils.isEmpty(deleteSize)) {
            AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
            builder.setTitle(getString(R.string.cleaner_delete_confirm_title));
            builder.setTips(getString(R.string.cleaner_delete_confirm_tips));
            builder.setPositiveText(getString(R.string.cleaner_delete_size, deleteSize));

            // The dialog lives in the child fragment manager, and its positive button goes to
            // DeleteConfirmCallback, which checks the throttle again before starting the clean.
            AlertDialogFragment.show(getChildFragmentManager(), builder, new DeleteConfirmCallback());
        }
    }

    private void refreshContent() {
        // A false result from isCleanable shows the empty layout, and no observer or tabs are set
        // up.
        boolean empty = !cleanViewModel.isCleanable(categoryType, subType);
        if(empty) {
            mEmptyLay.setVisibility(View.VISIBLE);
            mContentLay.setVisibility(View.GONE);
        } else {
            mEmptyLay.setVisibility(View.GONE);
            mContentLay.setVisibility(View.VISIBLE);
            observeData();
            setupTabs();
        }
    }

    /**
     * The observer is bound to this fragment's lifecycle, so it stops getting openStateLive values
     * once the fragment is destroyed.
     */
    private void observeData() {
        detailViewModel.openStateLive.observe(this, new ChatItemFragmentBooleanObserver(this));
    }

    private void setupTabs() {

        // Resets the shared open state before the pager is built; because postValue is used,
        // observers get false on a later main-thread pass, not during this call.
        detailViewModel.openStateLive.postValue(false);

        mCleanTips.setText(cleanViewModel.getTipText(categoryType, subType));
        adapter = new CleanDetailGroupFragmentAdapter(requireActivity(), categoryType, subType);
        mContentVp2.setAdapter(adapter);
        // The mediator keeps tabs and pages in step; bindTabTitle is the method here that gives a
        // tab its text from detailViewModel by position.
        new TabLayoutMediator(mHeadTab, mContentVp2, new TabConfigurator(this)).attach();
    }

    /**
     * Sends an event only for platforms 1 and 2; any other value leaves pageName null and nothing
     * is reported. The category goes as a string, so category 3 is sent as "3".
     */
    public void reportCategoryClick() {
        int platFrom = detailViewModel.getPlatform();
        String pageName = null;
        // 1: WeChat, 2: QQ
        switch(platFrom) {
            case 1:
                pageName = "click_wechat_category_clean";
                break;
            case 2:
                pageName = "click_qq_category_clean";
                break;
            default:
                break;
        }
        if(pageName != null) {
            StatsBuilder stats = StatsBuilder.withPageName(pageName);
            stats.put("category", String.valueOf(categoryType));
            stats.report();
        }
    }

    @Override
    public void doViewCreated(View view) {
        super.doViewCreated(view);

        // Arguments must have been set, as newInstance does; a fragment built without them fails
        // here, while a missing key just reads as 0.
        categoryType = getArguments().getInt("CATEGORY_TYPE", 0);
        subType = getArguments().getInt("SUB_TYPE", 0);

        // Both view models are scoped to the activity, so their state is shared with the
        // CleaningChatDetailFragment that is added later.
        cleanViewModel = ViewModelProviders.of(requireActivity()).get(ChatCleanViewModel.class);
        detailViewModel = ViewModelProviders.of(requireActivity()).get(ChatCleanDetailViewModel.class);

        refreshContent();
    }

    @OnClick({R.id.lay_check_all, R.id.tv_delete})
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.lay_check_all:
                // Toggles from the last recorded state; with allChecked false this calls
                // setAllChecked(true).
                setAllChecked(!allChecked);
                break;
            case R.id.tv_delete:
                showDeleteConfirm();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_clean_detail, container, false);
    }

    public static ChatCleanDetailItemFragment newInstance(int categoryType, int subType) {
        ChatCleanDetailItemFragment fragment = new ChatCleanDetailItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("CATEGORY_TYPE", categoryType);
        bundle.putInt("SUB_TYPE", subType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Last check-all state drawn; it is changed only through updateCheckIcon, so the flag and the
     * icon stay in step.
     */
    public boolean allChecked;

    private void updateCheckIcon(boolean checked) {
        allChecked = checked;
        mCheckIv.setImageResource(checked ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
    }

    public void selectAllItems(Boolean other) {
        CleanDataSelectListener listener = new CleanDataSelectListener(this);
        cleanViewModel.setSelectCleanDataListener(categoryType, subType, listener);
    }

    /**
     * With items, e.g. 3, the delete button shows the formatted totalSize, is enabled and fully
     * opaque; with 0 it is disabled at 40% alpha and deleteSize is cleared, which also blocks
     * showDeleteConfirm. The allChecked argument replaces the fragment's flag.
     */
    public void updateSelection(int itemCount, long totalSize, boolean allChecked) {
        if(itemCount > 0) {
            deleteSize = FileSizeUtil.formatSize(totalSize);
            mDeleteTv.setText(getString(R.string.cleaner_delete_size, deleteSize));
            mDeleteTv.setEnabled(true);
            mDeleteTv.setAlpha(1.0f);
        } else {
            deleteSize = null;
            mDeleteTv.setText(R.string.cleaner_delete);
            mDeleteTv.setEnabled(false);
            mDeleteTv.setAlpha(0.4f);
        }

        mSelectedCountTv.setText(getString(R.string.cleaner_selected_count, itemCount));

        updateCheckIcon(allChecked);
    }

    public void bindTabTitle(TabLayout.Tab tab, int position) {
        tab.setText(detailViewModel.getTabName(position));
    }

    /**
     * The cleaning fragment is added over R.id.fragment_clean rather than replacing it, with
     * commitAllowingStateLoss so the commit does not throw after state is saved; the stats event
     * is sent only when the throttle allows the action.
     */
    public class DeleteConfirmCallback extends AlertDialogFragment.ClickListener {

        @Override
        public void onPositive() {
            super.onPositive();
            if(ActionThrottle.getInstance().allowAction()) {
                requireActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_clean, CleaningChatDetailFragment.newInstance(subType))
                        .commitAllowingStateLoss();
                reportCategoryClick();
            }
        }
    }

    /**
     * The icon and flag are set first, then the clean view model's selection, then the two posted
     * values that observers read; subTypeLive carries the sub-type paired with the new state.
     */
    private void setAllChecked(boolean allChecked) {
        updateCheckIcon(allChecked);
        cleanViewModel.setSelected(categoryType, subType, allChecked);
        detailViewModel.subTypeLive.postValue(new SubTypeLiveData<>(subType, allChecked));
        detailViewModel.openStateLive.postValue(allChecked);
    }
}
