/*
 * Scan callback that feeds chat-clean results to the view model. Each found file adds its length
 * to selectedLength and is posted to fileLive; the progress call posts the total and then
 * completes the emitter.
 */
package com.zalvabex.chaosu.rubbish.other;

import com.zalvabex.chaosu.rubbish.entity.CleanFileInfo;
import com.zalvabex.chaosu.viewmodel.ChatCleanViewModel;

import app.rubbish.callback.ScanProgressListener;

import io.reactivex.ObservableEmitter;

public class ChatCleanCleanDeleteListener implements ScanProgressListener {

    public final ObservableEmitter emitter;
    public final ChatCleanViewModel chatCleanViewModel;
    public ChatCleanCleanDeleteListener(ChatCleanViewModel chatCleanViewModel, ObservableEmitter emitter) {
        this.chatCleanViewModel = chatCleanViewModel;
        this.emitter = emitter;
    }

    @Override
    public void onProgress(long scanSize) {
        // A zero or negative size posts nothing, but the emitter still completes. The stream
        // therefore ends at the first onProgress call.
        if (scanSize > 0) {
            chatCleanViewModel.totalSizeLive.postValue(scanSize);
            chatCleanViewModel.postTotalSize();
        }
        emitter.onComplete();
    }

    @Override
    public void onFileFound(CleanFileInfo fileInfo) {
        chatCleanViewModel.selectedLength += fileInfo.length();
        // postValue may merge rapid posts, so observers can see only the latest file when many
        // arrive at once.
        chatCleanViewModel.fileLive.postValue(fileInfo);

    }
}
