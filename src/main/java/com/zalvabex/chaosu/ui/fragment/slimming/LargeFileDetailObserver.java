/*
 * Receives each cleanFileInfos change and passes the value, cast to a List, to
 * LargeFileDetailFragment.updateEmptyState, which toggles the content and empty layouts.
 */
package com.zalvabex.chaosu.ui.fragment.slimming;

import androidx.lifecycle.Observer;

import java.util.List;

/**
 * description：大文件详情
 */
public final class LargeFileDetailObserver implements Observer {
    public final LargeFileDetailFragment fragment;

    public LargeFileDetailObserver(LargeFileDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        this.fragment.updateEmptyState((List) obj);
    }
}
