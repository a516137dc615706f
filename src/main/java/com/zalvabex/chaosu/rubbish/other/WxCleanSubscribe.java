/*
 * Defers a WxCleanManager scan of one map entry until subscription. The entry pairs an Integer key
 * with a list of strings, and on each subscribe the manager's instance scan receives the entry,
 * the listener and the subscriber's emitter, which it uses to signal results.
 */
package com.zalvabex.chaosu.rubbish.other;

import com.zalvabex.chaosu.rubbish.WxCleanManager;

import app.rubbish.callback.ChatCleanListener;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.util.List;
import java.util.Map;

public final class WxCleanSubscribe implements ObservableOnSubscribe {
    public final Map.Entry<Integer, List<String>> entry;
    public final ChatCleanListener cleanScanListener;
    public final WxCleanManager wxCleanManager;

    public WxCleanSubscribe(WxCleanManager wxCleanManager, Map.Entry<Integer, List<String>> entry, ChatCleanListener chatCleanListener) {
        this.wxCleanManager = wxCleanManager;
        this.entry = entry;
        this.cleanScanListener = chatCleanListener;
    }

    @Override
    public final void subscribe(@NonNull ObservableEmitter observableEmitter) throws Exception {
        this.wxCleanManager.scan(this.entry, this.cleanScanListener, observableEmitter);
    }
}
