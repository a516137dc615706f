package app.rubbish.callback;

import com.zalvabex.chaosu.rubbish.entity.CleanFileInfo;

/**
 * Callbacks of a batch chat-clean delete.
 */
public interface ScanProgressListener {
    /**
     * All deletes have run; size is the total deleted.
     */
    void onProgress(long size);

    /**
     * This file is being deleted.
     */
    void onFileFound(CleanFileInfo fileInfo);
}
