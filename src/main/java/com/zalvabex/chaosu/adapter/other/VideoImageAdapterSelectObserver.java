/*
 * Relays each observed value, cast to SubTypeLiveData, to the video and image adapter's
 * onSelectChanged; it pairs with the delete observer that targets onDeleteChanged on the same
 * adapter type.
 */
package com.zalvabex.chaosu.adapter.other;

import androidx.lifecycle.Observer;

import com.zalvabex.chaosu.adapter.CleanDetailVideoImageAdapter;
import com.zalvabex.chaosu.rubbish.entity.SubTypeLiveData;

public final class VideoImageAdapterSelectObserver implements Observer {
    public final CleanDetailVideoImageAdapter adapter;

    public VideoImageAdapterSelectObserver(CleanDetailVideoImageAdapter cleanDetailVideoImageAdapter) {
        this.adapter = cleanDetailVideoImageAdapter;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        this.adapter.onSelectChanged((SubTypeLiveData) obj);
    }
}
