/*
 * Success side of the big-file stream. It casts each emitted value to List and passes it to the
 * deep-clean view model's setCleanFileInfos.
 */
package com.zalvabex.chaosu.rubbish.other;

import com.zalvabex.chaosu.rubbish.entity.DeepCleanViewModel;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class CleanBigFileConsumer implements Consumer {

    public final DeepCleanViewModel deepCleanViewModel;

    public CleanBigFileConsumer(DeepCleanViewModel deepCleanViewModel) {
        this.deepCleanViewModel = deepCleanViewModel;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        deepCleanViewModel.setCleanFileInfos((List) obj);
    }
}
