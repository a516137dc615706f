/*
 * Relays each observed value, cast to SubTypeLiveData, to the file adapter's onDeleteChanged; the
 * select observer does the same for onSelectChanged, and a wrongly typed value throws
 * ClassCastException.
 */
package com.zalvabex.chaosu.adapter.other;

import androidx.lifecycle.Observer;

import com.zalvabex.chaosu.adapter.CleanDetailFileAdapter;
import com.zalvabex.chaosu.rubbish.entity.SubTypeLiveData;

public final class FileAdapterDeleteObserver implements Observer {
    public final CleanDetailFileAdapter adapter;

    public FileAdapterDeleteObserver(CleanDetailFileAdapter cleanDetailFileAdapter) {
        this.adapter = cleanDetailFileAdapter;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        this.adapter.onDeleteChanged((SubTypeLiveData) obj);
    }
}
