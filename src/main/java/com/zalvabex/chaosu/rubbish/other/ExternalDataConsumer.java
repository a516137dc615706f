/*
 * Shared success consumer for the external-data stream. It passes each emitted value, untyped, to
 * DeepCleanViewModel's static setExternalData.
 */
package com.zalvabex.chaosu.rubbish.other;

import com.zalvabex.chaosu.rubbish.entity.DeepCleanViewModel;

import io.reactivex.functions.Consumer;

public final class ExternalDataConsumer implements Consumer {

    public static final ExternalDataConsumer externalDataConsumer = new ExternalDataConsumer();

    @Override
    public final void accept(Object obj) throws Exception {
        DeepCleanViewModel.setExternalData(obj);
    }
}
