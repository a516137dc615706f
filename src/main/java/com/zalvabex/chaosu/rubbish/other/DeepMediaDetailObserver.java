/*
 * Forwards each Boolean from the observed LiveData to the media-detail adapter's onRemoveChanged.
 * A null value passes the cast and reaches the adapter as null.
 */
package com.zalvabex.chaosu.rubbish.other;

import androidx.lifecycle.Observer;

import com.zalvabex.chaosu.adapter.DeepMediaDetailAdapter;

public final class DeepMediaDetailObserver implements Observer {

    public final DeepMediaDetailAdapter deepMediaDetailAdapter;

    public DeepMediaDetailObserver(DeepMediaDetailAdapter deepMediaDetailAdapter) {
        this.deepMediaDetailAdapter = deepMediaDetailAdapter;
    }

    @Override
    public final void onChanged(Object obj) {
        this.deepMediaDetailAdapter.onRemoveChanged((Boolean) obj);
    }
}
