/*
 * Builds one ChatCleanDetailGroupFragment page per tab for a ViewPager2, taking the page count and
 * each page's tab value from the activity-scoped ChatCleanDetailViewModel.
 */
package com.zalvabex.chaosu.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.zalvabex.chaosu.ui.fragment.clean.ChatCleanDetailGroupFragment;
import com.zalvabex.chaosu.viewmodel.ChatCleanDetailViewModel;

/**
 * Describe: 清理详情分组分页面适配器
 */
public class CleanDetailGroupFragmentAdapter extends FragmentStateAdapter {

    public int fileType;
    public int subType;
    public ChatCleanDetailViewModel detailViewModel;

    public CleanDetailGroupFragmentAdapter(@NonNull FragmentActivity activity, int fileType, int subType) {
        super(activity);
        this.fileType = fileType;
        this.subType = subType;
        this.detailViewModel = ViewModelProviders.of(activity).get(ChatCleanDetailViewModel.class);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Each page gets the adapter's fileType and subType plus the view model's tab value for
        // its position, so pages differ only by that tab value.
        return ChatCleanDetailGroupFragment.newInstance(fileType, subType,
                detailViewModel.getTabPosition(position));
    }

    @Override
    public int getItemCount() {
        // The page count is read from the view model each time, so it follows whatever tab count
        // the view model holds.
        return detailViewModel.getTabCount();
    }
}
