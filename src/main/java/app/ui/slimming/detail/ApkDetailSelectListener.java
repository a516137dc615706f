/*
 * Adapts the clean-data selection callback for the APK detail screen: each selected call passes
 * its group position, total size and clean flag unchanged to the held observer's
 * updateDeleteButton.
 */
package app.ui.slimming.detail;

import com.zalvabex.chaosu.rubbish.entity.CleanDataInfo;
import com.zalvabex.chaosu.ui.fragment.slimming.ApkFileDetailFragment;

/**
 * Forwards group selection changes to
 * {@link ApkFileDetailFragment.ItemSelectedObserver#updateDeleteButton}.
 */
public final class ApkDetailSelectListener implements CleanDataInfo.SelcectCleanDataListener {

    /**
     * Receives every forwarded selection; set once in the constructor.
     */
    public final ApkFileDetailFragment.ItemSelectedObserver fragment;

    public ApkDetailSelectListener(ApkFileDetailFragment.ItemSelectedObserver fragment) {
        this.fragment = fragment;
    }

    @Override
    public void selected(int groupPosition, long totoalSize, boolean isClean) {
        fragment.updateDeleteButton(groupPosition, totoalSize, isClean);
    }
}
