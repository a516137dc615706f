/*
 * Shared stateless source that passes the emitter to DeepCleanViewModel's static addFilesGroupData
 * on each subscription. One instance can therefore back any number of streams.
 */
package com.zalvabex.chaosu.rubbish.other;

import com.zalvabex.chaosu.rubbish.entity.DeepCleanViewModel;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

public final class FileCleanDataSubscribe implements ObservableOnSubscribe {

    public final static FileCleanDataSubscribe FILE_CLEAN_DATA_SUBSCRIBE = new FileCleanDataSubscribe();

    @Override
    public void subscribe(@NonNull ObservableEmitter o) throws Exception {
        DeepCleanViewModel.addFilesGroupData(o);
    }
}
