/*
 * Raw-typed observer that casts each value to Boolean and hands it to the adapter's
 * onRemoveChanged. Any other value type fails the cast.
 */
package com.zalvabex.chaosu.ui.fragment.slimming;

import androidx.lifecycle.Observer;

import com.zalvabex.chaosu.adapter.LargeFileAdapter;

/**
 * description：大文件列表
 */
public final class LargeFileObserver implements Observer {
    public final LargeFileAdapter adapter;

    public LargeFileObserver(LargeFileAdapter largeFileAdapter) {
        this.adapter = largeFileAdapter;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        this.adapter.onRemoveChanged((Boolean) obj);
    }
}
