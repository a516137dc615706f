/*
 * Raw-typed observer that casts each value to Long and passes it to the adapter's
 * onFileLengthChanged. Any other value type fails the cast.
 */
package com.zalvabex.chaosu.ui.fragment.slimming;

import androidx.lifecycle.Observer;

import com.zalvabex.chaosu.adapter.LargeFileAdapter;

/**
 * description：大文件列表
 */
public final class LargeFileRemoveObserver implements Observer {
    public final LargeFileAdapter adapter;

    public LargeFileRemoveObserver(LargeFileAdapter largeFileAdapter) {
        this.adapter = largeFileAdapter;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        this.adapter.onFileLengthChanged((Long) obj);
    }
}
