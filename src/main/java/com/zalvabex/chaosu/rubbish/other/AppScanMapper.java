/*
 * Map step of the app scan stream. It turns each raw list from the scan into whatever the view
 * model's getAppBeans builds from it and passes that downstream.
 */
package com.zalvabex.chaosu.rubbish.other;

import com.zalvabex.chaosu.viewmodel.AppScanViewModel;

import io.reactivex.functions.Function;

import java.util.List;

public final class AppScanMapper implements Function {

    public final AppScanViewModel appScanViewModel;

    public AppScanMapper(AppScanViewModel appScanViewModel) {
        this.appScanViewModel = appScanViewModel;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return this.appScanViewModel.getAppBeans((List) obj);
    }
}
