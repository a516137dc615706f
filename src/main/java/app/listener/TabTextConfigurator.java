/*
 * A TabLayoutMediator strategy that takes each tab's text from a fixed list of CleanTab entries.
 */
package app.listener;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.zalvabex.chaosu.rubbish.entity.CleanTab;

import java.util.List;

/**
 * Titles each tab with the name of the CleanTab at its position.
 */
public final class TabTextConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    public final List<CleanTab> tabs;

    public TabTextConfigurator(List<CleanTab> tabs) {
        this.tabs = tabs;
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        // The list needs an entry for every page position; a shorter list throws
        // IndexOutOfBoundsException here.
        tab.setText(tabs.get(position).tabname());
    }
}
