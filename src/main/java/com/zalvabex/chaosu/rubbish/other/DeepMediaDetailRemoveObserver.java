/*
 * Forwards each Long length from the observed LiveData to the media-detail adapter's
 * onFileLengthChanged. A value of another type fails the cast with ClassCastException.
 */
package com.zalvabex.chaosu.rubbish.other;

import androidx.lifecycle.Observer;

import com.zalvabex.chaosu.adapter.DeepMediaDetailAdapter;

public final class DeepMediaDetailRemoveObserver implements Observer {

    public final DeepMediaDetailAdapter deepMediaDetailAdapter;

    public DeepMediaDetailRemoveObserver(DeepMediaDetailAdapter deepMediaDetailAdapter) {
        this.deepMediaDetailAdapter = deepMediaDetailAdapter;
    }

    @Override
    public final void onChanged(Object obj) {
        this.deepMediaDetailAdapter.onFileLengthChanged((Long) obj);
    }
}
