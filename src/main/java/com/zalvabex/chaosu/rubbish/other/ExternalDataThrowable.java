/*
 * Error side of the external-data stream. The shared instance casts each error to Throwable and
 * forwards it to DeepCleanViewModel.externalCleanThrowble.
 */
package com.zalvabex.chaosu.rubbish.other;

import com.zalvabex.chaosu.rubbish.entity.DeepCleanViewModel;

import io.reactivex.functions.Consumer;

public final class ExternalDataThrowable implements Consumer {

    public final static ExternalDataThrowable throwable = new ExternalDataThrowable();
    @Override
    public final void accept(Object obj) throws Exception {
        DeepCleanViewModel.externalCleanThrowble((Throwable) obj);
    }
}
