/*
 * A TabLayoutMediator strategy that lets the item fragment set up each tab.
 */
package app.listener;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.zalvabex.chaosu.ui.fragment.clean.ChatCleanDetailItemFragment;

/**
 * Lets the item fragment title each tab.
 */
public final class TabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    public final ChatCleanDetailItemFragment fragment;

    public TabConfigurator(ChatCleanDetailItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        // TabLayoutMediator calls this for each position when it attaches and whenever the pages
        // change.
        fragment.bindTabTitle(tab, position);
    }
}
