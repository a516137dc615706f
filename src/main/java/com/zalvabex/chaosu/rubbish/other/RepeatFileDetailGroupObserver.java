/*
 * Forwards each Boolean from the observed LiveData to the repeat-file group adapter's
 * onAllSelectedChanged. A null value passes the cast, and a value of another type fails with
 * ClassCastException.
 */
package com.zalvabex.chaosu.rubbish.other;

import androidx.lifecycle.Observer;

import com.zalvabex.chaosu.adapter.RepeatFileDetailGroupAdapter;

public final class RepeatFileDetailGroupObserver implements Observer {

    public final RepeatFileDetailGroupAdapter repeatFileDetailGroupAdapter;

    public RepeatFileDetailGroupObserver(RepeatFileDetailGroupAdapter repeatFileDetailGroupAdapter) {
        this.repeatFileDetailGroupAdapter = repeatFileDetailGroupAdapter;
    }

    @Override
    public final void onChanged(Object obj) {
        this.repeatFileDetailGroupAdapter.onAllSelectedChanged((Boolean) obj);
    }
}
