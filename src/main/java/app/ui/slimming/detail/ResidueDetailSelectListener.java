/*
 * Adapts the clean-data selection callback for the residue detail screen: each selected call
 * passes its group position, total size and clean flag unchanged to the held observer's
 * updateSelection.
 */
package app.ui.slimming.detail;

import com.zalvabex.chaosu.rubbish.entity.CleanDataInfo;
import com.zalvabex.chaosu.ui.fragment.slimming.ResidueDetailFragment;

/**
 * Forwards selection changes to
 * {@link ResidueDetailFragment.SelectedSizeObserver#updateSelection}.
 */
public final class ResidueDetailSelectListener implements CleanDataInfo.SelcectCleanDataListener {

    /**
     * Receives every forwarded selection; set once in the constructor.
     */
    public final ResidueDetailFragment.SelectedSizeObserver fragment;

    public ResidueDetailSelectListener(ResidueDetailFragment.SelectedSizeObserver fragment) {
        this.fragment = fragment;
    }

    @Override
    public void selected(int groupPosition, long totoalSize, boolean isClean) {
        fragment.updateSelection(groupPosition, totoalSize, isClean);
    }
}
