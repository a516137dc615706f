/*
 * Passes each list emitted by the app scan LiveData to the fragment's showResults, casting the
 * untyped value to a List.
 */
package com.zalvabex.chaosu.ui.fragment.clean;

import androidx.lifecycle.Observer;

import java.util.List;

public final class AccelerateScanResultObserver implements Observer {
    public final AccelerateScanResultFragment fragment;

    public AccelerateScanResultObserver(AccelerateScanResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        fragment.showResults((List) obj);
    }
}
