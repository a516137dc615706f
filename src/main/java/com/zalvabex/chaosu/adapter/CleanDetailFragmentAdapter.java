/*
 * Gives ViewPager2 one page per entry in tabs, so the page count is always tabs.size(). Each page
 * is built from the shared categoryType and from the tab that sits at the pager index. The adapter
 * reads both fields on every createFragment call.
 */
package com.zalvabex.chaosu.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.zalvabex.chaosu.rubbish.entity.CleanTab;
import com.zalvabex.chaosu.ui.fragment.clean.ChatCleanDetailItemFragment;

import java.util.List;

/**
 * One ChatCleanDetailItemFragment per tab of a chat clean category; the tab's position is the
 * page's subType.
 */
public class CleanDetailFragmentAdapter extends FragmentStateAdapter {

    public int categoryType;
    public List<CleanTab> tabs;

    public CleanDetailFragmentAdapter(@NonNull FragmentActivity activity, int categoryType, List<CleanTab> tabs) {
        super(activity);
        this.categoryType = categoryType;
        this.tabs = tabs;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // The pager index only picks the tab. The second argument comes from the tab's own
        // position() value, so a reordered tabs list still sends each page its own subType.
        return ChatCleanDetailItemFragment.newInstance(categoryType, tabs.get(position).position());
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }
}
