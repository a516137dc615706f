/*
 * Relays each observed value, cast to SubTypeLiveData, to the video and image adapter's
 * onDeleteChanged; the select observer does the same for onSelectChanged, and a wrongly typed
 * value throws ClassCastException.
 */
package com.zalvabex.chaosu.adapter.other;

import androidx.lifecycle.Observer;

import com.zalvabex.chaosu.adapter.CleanDetailVideoImageAdapter;
import com.zalvabex.chaosu.rubbish.entity.SubTypeLiveData;

public final class VideoImageAdapterDeleteObserver implements Observer {
    public final CleanDetailVideoImageAdapter adapter;

    public VideoImageAdapterDeleteObserver(CleanDetailVideoImageAdapter cleanDetailVideoImageAdapter) {
        this.adapter = cleanDetailVideoImageAdapter;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        this.adapter.onDeleteChanged((SubTypeLiveData) obj);
    }
}
