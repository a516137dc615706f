/*
 * Success side of the file-clean stream. It casts each emitted value to List and passes it to the
 * deep-clean view model's setSelectedCleanGroupData.
 */
package com.zalvabex.chaosu.rubbish.other;

import com.zalvabex.chaosu.rubbish.entity.DeepCleanViewModel;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class FileCleanDataConsumer implements Consumer {

    public final DeepCleanViewModel deepCleanViewModel;

    public FileCleanDataConsumer(DeepCleanViewModel deepCleanViewModel) {
        this.deepCleanViewModel = deepCleanViewModel;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.deepCleanViewModel.setSelectedCleanGroupData((List) obj);
    }
}
