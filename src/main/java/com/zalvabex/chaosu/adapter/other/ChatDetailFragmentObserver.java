/*
 * Relays each change of the observed LiveData to the fragment's onSubTypeChanged, casting the
 * value to SubTypeLiveData; a value of any other type throws ClassCastException on delivery.
 */
package com.zalvabex.chaosu.adapter.other;

import androidx.lifecycle.Observer;

import com.zalvabex.chaosu.rubbish.entity.SubTypeLiveData;
import com.zalvabex.chaosu.ui.fragment.clean.CleaningChatDetailFragment;

public final class ChatDetailFragmentObserver implements Observer {
    public final CleaningChatDetailFragment fragment;

    public ChatDetailFragmentObserver(CleaningChatDetailFragment cleaningChatDetailFragment) {
        this.fragment = cleaningChatDetailFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        this.fragment.onSubTypeChanged((SubTypeLiveData) obj);
    }
}
