package app.ui.slimming.detail;

import com.zalvabex.chaosu.rubbish.entity.CleanFileInfo;
import com.zalvabex.chaosu.ui.fragment.slimming.LargeFileDetailGroupFragment;

import java.util.Comparator;

/**
 * Comparator for {@link CleanFileInfo} that delegates to
 * {@link LargeFileDetailGroupFragment#compareByMode} with the captured mode.
 */
public final class SortComparator implements Comparator<CleanFileInfo> {
    /**
     * Fixed at construction; build a new comparator to sort by another mode.
     */
    public final int sortMode;

    public SortComparator(int sortMode) {
        this.sortMode = sortMode;
    }

    @Override
    public int compare(CleanFileInfo o1, CleanFileInfo o2) {
        // Ordering, and whether it is consistent, depends entirely on compareByMode for this mode.
        return LargeFileDetailGroupFragment.compareByMode(sortMode, o1, o2);
    }
}
