/*
 * Success side of the residue stream. It casts each emitted value to List and passes it to the
 * deep-clean view model's setResidueData.
 */
package com.zalvabex.chaosu.rubbish.other;

import com.zalvabex.chaosu.rubbish.entity.DeepCleanViewModel;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class ResidueRubbishConsumer implements Consumer {

    public final DeepCleanViewModel deepCleanViewModel;

    public ResidueRubbishConsumer(DeepCleanViewModel deepCleanViewModel) {
        this.deepCleanViewModel = deepCleanViewModel;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.deepCleanViewModel.setResidueData((List) obj);
    }
}
