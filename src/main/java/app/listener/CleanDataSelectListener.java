package app.listener;

import com.zalvabex.chaosu.rubbish.entity.CleanDataInfo;
import com.zalvabex.chaosu.ui.fragment.clean.ChatCleanDetailItemFragment;

/**
 * Passes the selection count, size and all-checked state to the item fragment.
 */
public final class CleanDataSelectListener implements CleanDataInfo.SelcectCleanDataListener {
    public final ChatCleanDetailItemFragment fragment;

    public CleanDataSelectListener(ChatCleanDetailItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void selected(int count, long length, boolean isAllcheck) {
        fragment.updateSelection(count, length, isAllcheck);
    }
}
