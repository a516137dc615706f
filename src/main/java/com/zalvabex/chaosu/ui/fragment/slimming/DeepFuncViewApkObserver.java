/*
 * Forwards each LiveData change to DeepFuncView: onChanged casts the raw value to List and passes
 * it to notifyApkChange, so a value that is not a List fails with ClassCastException.
 */
package com.zalvabex.chaosu.ui.fragment.slimming;

import androidx.lifecycle.Observer;

import com.zalvabex.chaosu.widgets.slimming.DeepFuncView;

import java.util.List;

public final class DeepFuncViewApkObserver implements Observer {
    public final DeepFuncView deepFuncView;

    public DeepFuncViewApkObserver(DeepFuncView deepFuncView) {
        this.deepFuncView = deepFuncView;
    }

    @Override
    public final void onChanged(Object obj) {
        this.deepFuncView.notifyApkChange((List) obj);
    }
}
