/*
 * An item-click callback that sends clicks to the adapter's openFile, with a file type and
 * activity fixed at construction.
 */
package app.listener;

import androidx.fragment.app.FragmentActivity;

import com.zalvabex.chaosu.adapter.CleanDetailVideoImageAdapter;
import com.zalvabex.chaosu.rubbish.entity.CleanFileInfo;

import app.ui.slimming.detail.ItemClickCallback;

/**
 * Opens the clicked file through the adapter, by the adapter's file type.
 */
public final class CleanAdapterCallback implements ItemClickCallback<CleanFileInfo> {
    public final CleanDetailVideoImageAdapter adapter;
    /**
     * The same type is used for every item this callback serves.
     */
    public final int fileType;
    public final FragmentActivity activity;

    public CleanAdapterCallback(CleanDetailVideoImageAdapter adapter, int fileType, FragmentActivity activity) {
        this.adapter = adapter;
        this.fileType = fileType;
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, CleanFileInfo data) {
        // Position and data are forwarded unchanged; the adapter decides how to open the file.
        adapter.openFile(fileType, activity, position, data);
    }
}
