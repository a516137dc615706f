/*
 * Forwards each Boolean from the observed LiveData to the file-detail adapter's onRemoveChanged. A
 * null value passes the cast and reaches the adapter as null.
 */
package com.zalvabex.chaosu.rubbish.other;

import androidx.lifecycle.Observer;

import com.zalvabex.chaosu.adapter.DeepFileDetailAdapter;

public final class DeepFileDetailObserver implements Observer {

    public final DeepFileDetailAdapter deepFileDetailAdapter;

    public DeepFileDetailObserver(DeepFileDetailAdapter adapter) {
        this.deepFileDetailAdapter = adapter;
    }

    @Override
    public final void onChanged(Object obj) {
        this.deepFileDetailAdapter.onRemoveChanged((Boolean) obj);
    }
}
