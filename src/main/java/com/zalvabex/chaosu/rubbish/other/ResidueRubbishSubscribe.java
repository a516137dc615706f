/*
 * Adapts the view model's residue scan to an RxJava source. Each subscription hands its emitter to
 * DeepCleanViewModel.initResidueData, which produces the values and the terminal signal.
 */
package com.zalvabex.chaosu.rubbish.other;

import com.zalvabex.chaosu.rubbish.entity.DeepCleanViewModel;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

public final class ResidueRubbishSubscribe implements ObservableOnSubscribe {
    public final DeepCleanViewModel deepCleanViewModel;


    public ResidueRubbishSubscribe(DeepCleanViewModel deepCleanViewModel) {
        this.deepCleanViewModel = deepCleanViewModel;
    }

    @Override
    public final void subscribe(@NonNull ObservableEmitter observableEmitter) throws Exception {
        // Runs once per subscriber, so subscribing twice starts the residue work twice.
        this.deepCleanViewModel.initResidueData(observableEmitter);
    }
}
