/*
 * Shared consumer for the URL stream started by SpeedTester.test; it casts each value to String
 * and stores it via SpeedTester.accept.
 */
package com.zalvabex.chaosu.rubbish.wifi;

import io.reactivex.functions.Consumer;

public final class SpeedConsumer implements Consumer {
    public static final SpeedConsumer speedConsumer = new SpeedConsumer();

    @Override
    public final void accept(Object obj) throws Exception {
        SpeedTester.accept((String) obj);
    }
}
