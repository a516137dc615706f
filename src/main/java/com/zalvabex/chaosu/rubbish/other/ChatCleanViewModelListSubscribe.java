/*
 * On subscription, asks the chat-clean view model to delete the given file list and hands it the
 * emitter. Subscribers see only what deleteFiles emits through that emitter.
 */
package com.zalvabex.chaosu.rubbish.other;

import com.zalvabex.chaosu.viewmodel.ChatCleanViewModel;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.util.List;

public final class ChatCleanViewModelListSubscribe implements ObservableOnSubscribe {


    public final ChatCleanViewModel chatCleanViewModel;
    /**
     * Held by reference, not copied, so changes made to the list before subscription are seen by
     * deleteFiles.
     */
    public final List fileList;

    public ChatCleanViewModelListSubscribe(ChatCleanViewModel chatCleanViewModel, List fileList) {
        this.chatCleanViewModel = chatCleanViewModel;
        this.fileList = fileList;
    }

    @Override
    public void subscribe(@NonNull ObservableEmitter o) throws Exception {
       chatCleanViewModel.deleteFiles(fileList, o);
    }
}
