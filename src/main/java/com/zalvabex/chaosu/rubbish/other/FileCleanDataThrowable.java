/*
 * Error side of the file-clean stream. The shared instance casts each error to Throwable and
 * forwards it to DeepCleanViewModel.selectedThrowable.
 */
package com.zalvabex.chaosu.rubbish.other;

import com.zalvabex.chaosu.rubbish.entity.DeepCleanViewModel;

import io.reactivex.functions.Consumer;

public final class FileCleanDataThrowable implements Consumer{

    public final static FileCleanDataThrowable throwable = new FileCleanDataThrowable();
    @Override
    public final void accept(Object obj) throws Exception {
        DeepCleanViewModel.selectedThrowable((Throwable) obj);
    }
}
