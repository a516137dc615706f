/*
 * Relays each observed value to the fragment's selectAllItems after casting it to Boolean; a null
 * value passes through as null, while a non-Boolean throws ClassCastException.
 */
package com.zalvabex.chaosu.adapter.other;

import androidx.lifecycle.Observer;

import com.zalvabex.chaosu.ui.fragment.clean.ChatCleanDetailItemFragment;

public final class ChatItemFragmentBooleanObserver implements Observer {
    public final ChatCleanDetailItemFragment fragment;

    public ChatItemFragmentBooleanObserver(ChatCleanDetailItemFragment chatCleanDetailItemFragment) {
        this.fragment = chatCleanDetailItemFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        this.fragment.selectAllItems((Boolean) obj);
    }
}
