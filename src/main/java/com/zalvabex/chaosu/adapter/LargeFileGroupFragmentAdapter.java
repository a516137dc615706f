/*
 * Supplies one ViewPager2 page per tab, taking the page count from the view model's tabSize and
 * building each page from the value that the view model's position maps the pager index to.
 */
package com.zalvabex.chaosu.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.zalvabex.chaosu.rubbish.entity.DeepCleanDetailViewModel;
import com.zalvabex.chaosu.ui.fragment.slimming.LargeFileDetailGroupFragment;

public class LargeFileGroupFragmentAdapter extends FragmentStateAdapter {

    public DeepCleanDetailViewModel viewModel;

    public LargeFileGroupFragmentAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);

        // This provider is keyed to the activity, so this adapter gets the same
        // DeepCleanDetailViewModel instance as anything else that asks this activity's provider
        // for it.
        viewModel = new ViewModelProvider(fragmentActivity).get(DeepCleanDetailViewModel.class);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return LargeFileDetailGroupFragment.newInstance(viewModel.position(position));
    }

    @Override
    public int getItemCount() {
        return viewModel.tabSize();
    }
}
