/*
 * Runs the big-file query on subscription. It passes the threshold fixed at construction, with the
 * emitter, to DeepCleanViewModel's static queryBigFile.
 */
package com.zalvabex.chaosu.rubbish.other;

import com.zalvabex.chaosu.rubbish.entity.DeepCleanViewModel;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class CleanBigFileSubscribe implements ObservableOnSubscribe {
    /**
     * Passed through unchanged; its unit is whatever queryBigFile expects.
     */
    public final int minSize;

    public CleanBigFileSubscribe(int minSize) {
        this.minSize = minSize;
    }

    @Override
    public final void subscribe(ObservableEmitter o) throws Exception {
        DeepCleanViewModel.queryBigFile(this.minSize, o);
    }
}
