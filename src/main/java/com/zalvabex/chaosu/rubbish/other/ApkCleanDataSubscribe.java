/*
 * Starts the APK scan when an Observable built from it is subscribed. The emitter goes to the view
 * model's initApkRubbish, so subscribers see only what that method emits through it.
 */
package com.zalvabex.chaosu.rubbish.other;

import com.zalvabex.chaosu.rubbish.entity.DeepCleanViewModel;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

public final class ApkCleanDataSubscribe implements ObservableOnSubscribe {

    public final DeepCleanViewModel deepCleanViewModel;

    public ApkCleanDataSubscribe(DeepCleanViewModel deepCleanViewModel) {
        this.deepCleanViewModel = deepCleanViewModel;
    }

    @Override
    public void subscribe(@NonNull ObservableEmitter o) throws Exception {
        this.deepCleanViewModel.initApkRubbish(o);
    }
}
