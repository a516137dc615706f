/*
 * Passes the scanned app rubbish list straight to the emitter as one item, then completes the
 * stream. Only fillRubbishGroupData acts; fillAppRubbishInfo is empty.
 */
package com.zalvabex.chaosu.rubbish.other;

import com.zalvabex.chaosu.rubbish.AppRubbishInfo;
import com.zalvabex.chaosu.rubbish.entity.DeepCleanViewModel;
import com.zalvabex.chaosu.rubbish.entity.RubbishGroupData;

import io.reactivex.ObservableEmitter;

public class ResidueRubbishBuilder implements RubbishBuilder {

    public final ObservableEmitter observableEmitter;
    public ResidueRubbishBuilder(DeepCleanViewModel deepCleanViewModel, ObservableEmitter observer) {
        this.observableEmitter = observer;
    }

    @Override
    public void fillAppRubbishInfo(AppRubbishInfo appRubbishInfo) {

    }

    @Override
    public void fillRubbishGroupData(RubbishGroupData rubbishGroupData)  {
        // With null group data this builder neither emits nor completes, unlike ApkRubbishBuilder,
        // which always emits.
        if (rubbishGroupData != null) {
            observableEmitter.onNext(rubbishGroupData.getAppRubbishInfos());
            observableEmitter.onComplete();
        }
    }

}
