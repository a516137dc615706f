/*
 * Adapts the clean-data selection callback for the duplicate-file detail screen: each selected
 * call passes its group position, total size and clean flag unchanged to the held observer's
 * updateSelectionUi.
 */
package app.ui.slimming.detail;

import com.zalvabex.chaosu.rubbish.entity.CleanDataInfo;
import com.zalvabex.chaosu.ui.fragment.slimming.RepeatFileDetailFragment;

/**
 * Forwards group selection changes to
 * {@link RepeatFileDetailFragment.RepeatSelectionObserver#updateSelectionUi}.
 */
public final class SelectedCleanDataCallback implements CleanDataInfo.SelcectCleanDataListener {

    /**
     * Receives every forwarded selection; set once in the constructor.
     */
    public final RepeatFileDetailFragment.RepeatSelectionObserver fragment;

    public SelectedCleanDataCallback(RepeatFileDetailFragment.RepeatSelectionObserver fragment) {
        this.fragment = fragment;
    }

    @Override
    public void selected(int groupPosition, long totoalSize, boolean isClean) {
        fragment.updateSelectionUi(groupPosition, totoalSize, isClean);
    }
}
