/*
 * Forwards each Long length from the observed LiveData to the file-detail adapter's
 * onFileLengthChanged. A value of another type fails with ClassCastException.
 */
package com.zalvabex.chaosu.rubbish.other;

import androidx.lifecycle.Observer;

import com.zalvabex.chaosu.adapter.DeepFileDetailAdapter;

public final class DeepFileDetailRemoveObserver implements Observer {

    public final DeepFileDetailAdapter deepFileDetailAdapter;

    public DeepFileDetailRemoveObserver(DeepFileDetailAdapter deepFileDetailAdapter) {
        this.deepFileDetailAdapter = deepFileDetailAdapter;
    }

    @Override
    public final void onChanged(Object obj) {
        this.deepFileDetailAdapter.onFileLengthChanged((Long) obj);
    }
}
