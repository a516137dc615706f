/*
 * Relays each observed value, cast to SubTypeLiveData, to the group adapter's onSelectChanged; it
 * pairs with the delete observer that targets onDeleteChanged on the same adapter type.
 */
package com.zalvabex.chaosu.adapter.other;

import androidx.lifecycle.Observer;

import com.zalvabex.chaosu.adapter.CleanDetailGroupAdapter;
import com.zalvabex.chaosu.rubbish.entity.SubTypeLiveData;

public final class GroupAdapterSelectObserver implements Observer {
    public final CleanDetailGroupAdapter adapter;

    public GroupAdapterSelectObserver(CleanDetailGroupAdapter cleanDetailGroupAdapter) {
        this.adapter = cleanDetailGroupAdapter;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        this.adapter.onSelectChanged((SubTypeLiveData) obj);
    }
}
