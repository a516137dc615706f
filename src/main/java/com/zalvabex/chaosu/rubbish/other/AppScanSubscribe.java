/*
 * Shared stateless source that starts the installed-package scan on subscription. It passes the
 * emitter to AppScanViewModel's static scanInstallPackages, so each subscription runs its own
 * scan.
 */
package com.zalvabex.chaosu.rubbish.other;

import com.zalvabex.chaosu.viewmodel.AppScanViewModel;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

public final class AppScanSubscribe implements ObservableOnSubscribe {
    public final static AppScanSubscribe subscribe = new AppScanSubscribe();

    @Override
    public void subscribe(@NonNull ObservableEmitter o) throws Exception {
        AppScanViewModel.scanInstallPackages(o);
    }
}
