/*
 * Relays each observed value, cast to SubTypeLiveData, to the file adapter's onSelectChanged; it
 * pairs with the delete observer that targets onDeleteChanged on the same adapter type.
 */
package com.zalvabex.chaosu.adapter.other;

import androidx.lifecycle.Observer;

import com.zalvabex.chaosu.adapter.CleanDetailFileAdapter;
import com.zalvabex.chaosu.rubbish.entity.SubTypeLiveData;

public final class FileAdapterSelectObserver implements Observer {
    public final CleanDetailFileAdapter adapter;

    public FileAdapterSelectObserver(CleanDetailFileAdapter cleanDetailFileAdapter) {
        this.adapter = cleanDetailFileAdapter;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        this.adapter.onSelectChanged((SubTypeLiveData) obj);
    }
}
