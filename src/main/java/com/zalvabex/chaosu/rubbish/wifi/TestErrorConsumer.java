/*
 * Shared error handler for SpeedTester.test that casts each value to Throwable and forwards it to
 * SpeedTester.error.
 */
package com.zalvabex.chaosu.rubbish.wifi;

import io.reactivex.functions.Consumer;

public final class TestErrorConsumer implements Consumer {
    public static final TestErrorConsumer testErrorConsumer = new TestErrorConsumer();

    @Override
    public final void accept(Object obj) throws Exception {
        SpeedTester.error((Throwable) obj);
    }
}
