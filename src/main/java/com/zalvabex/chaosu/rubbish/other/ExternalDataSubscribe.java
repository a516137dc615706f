/*
 * Starts loading external data when subscribed by giving the emitter to the view model's
 * initExternalData. Each subscription triggers its own call, and results arrive only through that
 * emitter.
 */
package com.zalvabex.chaosu.rubbish.other;

import com.zalvabex.chaosu.rubbish.entity.DeepCleanViewModel;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

public final class ExternalDataSubscribe implements ObservableOnSubscribe {
    public final DeepCleanViewModel deepCleanViewModel;

    public ExternalDataSubscribe(DeepCleanViewModel deepCleanViewModel) {
        this.deepCleanViewModel = deepCleanViewModel;
    }

    @Override
    public void subscribe(@NonNull ObservableEmitter o) throws Exception {
        this.deepCleanViewModel.initExternalData(o);
    }
}
