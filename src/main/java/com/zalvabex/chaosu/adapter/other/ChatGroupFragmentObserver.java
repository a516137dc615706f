/*
 * Relays each observed value, uncast and unchanged, to the fragment's onDataChanged; the fragment
 * is held in a final field for the whole life of the observer.
 */
package com.zalvabex.chaosu.adapter.other;

import androidx.lifecycle.Observer;

import com.zalvabex.chaosu.ui.fragment.clean.ChatCleanDetailGroupFragment;

public final class ChatGroupFragmentObserver implements Observer {
    public final ChatCleanDetailGroupFragment fragment;

    public ChatGroupFragmentObserver(ChatCleanDetailGroupFragment chatCleanDetailGroupFragment) {
        this.fragment = chatCleanDetailGroupFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        this.fragment.onDataChanged(obj);
    }
}
