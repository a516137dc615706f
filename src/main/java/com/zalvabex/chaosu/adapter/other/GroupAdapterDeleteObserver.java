/*
 * Relays each observed value, cast to SubTypeLiveData, to the group adapter's onDeleteChanged; the
 * select observer does the same for onSelectChanged, and a wrongly typed value throws
 * ClassCastException.
 */
package com.zalvabex.chaosu.adapter.other;

import androidx.lifecycle.Observer;

import com.zalvabex.chaosu.adapter.CleanDetailGroupAdapter;
import com.zalvabex.chaosu.rubbish.entity.SubTypeLiveData;

public final class GroupAdapterDeleteObserver implements Observer {
    public final CleanDetailGroupAdapter adapter;

    public GroupAdapterDeleteObserver(CleanDetailGroupAdapter cleanDetailGroupAdapter) {
        this.adapter = cleanDetailGroupAdapter;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        this.adapter.onDeleteChanged((SubTypeLiveData) obj);
    }
}
