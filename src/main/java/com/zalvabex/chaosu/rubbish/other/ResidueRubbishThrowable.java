/*
 * Shared, stateless error handler that casts each received object to Throwable and passes it to
 * DeepCleanViewModel.residueRubbishThrowable; a non-Throwable argument fails with
 * ClassCastException.
 */
package com.zalvabex.chaosu.rubbish.other;

import com.zalvabex.chaosu.rubbish.entity.DeepCleanViewModel;

import io.reactivex.functions.Consumer;

public final class ResidueRubbishThrowable implements Consumer {
    public static final ResidueRubbishThrowable throwable = new ResidueRubbishThrowable();

    @Override
    public final void accept(Object obj) throws Exception {
        DeepCleanViewModel.residueRubbishThrowable((Throwable) obj);
    }
}
