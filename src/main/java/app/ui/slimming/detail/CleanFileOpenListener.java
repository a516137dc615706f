package app.ui.slimming.detail;

import androidx.fragment.app.FragmentActivity;

import com.zalvabex.chaosu.rubbish.entity.CleanFileInfo;

import app.util.AppIconLoader;

/**
 * Opens the clicked file through {@link AppIconLoader#openFile} on
 * the hosting activity with the ".fileprovider" suffix.
 */
public final class CleanFileOpenListener implements ItemClickCallback<CleanFileInfo> {

    /**
     * Keeps a strong reference to the activity while this listener is held.
     */
    public final FragmentActivity activity;

    public CleanFileOpenListener(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, CleanFileInfo data) {
        // The position is ignored; only the clicked item's file path is used, with the fixed
        // ".fileprovider" suffix.
        AppIconLoader.openFile(activity, data.filepath(), ".fileprovider");
    }
}
