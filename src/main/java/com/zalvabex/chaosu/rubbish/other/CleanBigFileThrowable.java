/*
 * Error side of the big-file stream. The shared instance casts each error to Throwable and
 * forwards it to DeepCleanViewModel.bigFileThrowable.
 */
package com.zalvabex.chaosu.rubbish.other;

import com.zalvabex.chaosu.rubbish.entity.DeepCleanViewModel;

import io.reactivex.functions.Consumer;

public final class CleanBigFileThrowable implements Consumer {

    public final static CleanBigFileThrowable throwable = new CleanBigFileThrowable();
    @Override
    public final void accept(Object obj) throws Exception {
        DeepCleanViewModel.bigFileThrowable((Throwable) obj);
    }
}
