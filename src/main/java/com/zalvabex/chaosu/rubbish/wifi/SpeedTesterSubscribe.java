/*
 * Shared source for SpeedTester.test that delegates to SpeedTester.subscribe, which emits the
 * default download URL and then completes. start is a direct entry point that runs the same
 * delegation.
 */
package com.zalvabex.chaosu.rubbish.wifi;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

public final class SpeedTesterSubscribe implements ObservableOnSubscribe {
    public static final SpeedTesterSubscribe subscribe = new SpeedTesterSubscribe();

    public final void start(ObservableEmitter observableEmitter) throws Exception {
        subscribe(observableEmitter);
    }

    @Override
    public final void subscribe(@NonNull ObservableEmitter observableEmitter) throws Exception {
        SpeedTester.subscribe(observableEmitter);
    }
}
