/*
 * Receives the APK group list emitted by the APK scan stream and hands it, cast to List, to the
 * deep-clean view model's setApkCleanGroupData on each emission.
 */
package com.zalvabex.chaosu.rubbish.other;

import com.zalvabex.chaosu.rubbish.entity.DeepCleanViewModel;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class ApkCleanDataConsumer implements Consumer {

    public final DeepCleanViewModel deepCleanViewModel;

    public ApkCleanDataConsumer(DeepCleanViewModel deepCleanViewModel) {
        this.deepCleanViewModel = deepCleanViewModel;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.deepCleanViewModel.setApkCleanGroupData((List) obj);
    }
}
