/*
 * Supplies a TabLayoutMediator with its configuration strategy: for each tab the mediator creates,
 * onConfigureTab hands the tab and its position to the held fragment's configureTab.
 */
package app.ui.slimming.detail;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.zalvabex.chaosu.ui.fragment.slimming.LargeFileDetailFragment;

/**
 * Forwards tab configuration to {@link LargeFileDetailFragment#configureTab(TabLayout.Tab, int)}.
 */
public final class TabConfigStrategy implements TabLayoutMediator.TabConfigurationStrategy {

    /**
     * Fragment that sets up each tab; held strongly for the strategy's lifetime.
     */
    public final LargeFileDetailFragment fragment;

    public TabConfigStrategy(LargeFileDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        fragment.configureTab(tab, position);
    }
}
