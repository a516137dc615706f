/*
 * Error side of the APK scan stream. One shared instance casts each error to Throwable and
 * forwards it to DeepCleanViewModel's static apkCleanThrowable.
 */
package com.zalvabex.chaosu.rubbish.other;

import com.zalvabex.chaosu.rubbish.entity.DeepCleanViewModel;

import io.reactivex.functions.Consumer;

public final class ApkCleanDataThrowable implements Consumer {

    public static final ApkCleanDataThrowable throwable = new ApkCleanDataThrowable();
    @Override
    public final void accept(Object obj) throws Exception {
        DeepCleanViewModel.apkCleanThrowable((Throwable) obj);
    }
}
