/*
 * Writes each emitted list into the given MutableLiveData with setValue. Android requires that
 * call on the main thread, so the stream must deliver there.
 */
package com.zalvabex.chaosu.rubbish.other;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class AppScanConsumer implements Consumer {


    public final MutableLiveData mutableLiveData;

    public AppScanConsumer(MutableLiveData mutableLiveData) {
        this.mutableLiveData = mutableLiveData;
    }

    @Override
    public final void accept(Object obj) {
        this.mutableLiveData.setValue((List) obj);
    }
}
