/*
 * Starts the full chat-clean file scan when subscribed: it logs a debug line, then hands the
 * emitter to scanAllCleanFiles. Each new subscription triggers another scan on the same view
 * model.
 */
package com.zalvabex.chaosu.rubbish.other;

import com.zalvabex.chaosu.viewmodel.ChatCleanViewModel;

import app.util.LogUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

public class ChatCleanViewModelSubscribe implements ObservableOnSubscribe {
    public final ChatCleanViewModel cleanViewModel;
    public ChatCleanViewModelSubscribe(ChatCleanViewModel cleanViewModel) {
        this.cleanViewModel = cleanViewModel;
    }


    @Override
    public void subscribe(@NonNull ObservableEmitter o) throws Exception {
        LogUtils.debug("LJQ", "ChatCleanViewModelSubscribe subscribe");
        cleanViewModel.scanAllCleanFiles(o);
    }
}
