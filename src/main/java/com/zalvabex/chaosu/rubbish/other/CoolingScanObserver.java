/*
 * LiveData observer that passes each new app list to the cooling scan result fragment's
 * updateAppList. A null value reaches the fragment as null, and a non-List value fails the cast.
 */
package com.zalvabex.chaosu.rubbish.other;

import androidx.lifecycle.Observer;

import com.zalvabex.chaosu.ui.fragment.clean.CoolingScanResultFragment;

import java.util.List;

public final class CoolingScanObserver implements Observer {

    public final CoolingScanResultFragment coolingScanResultFragment;

    public CoolingScanObserver(CoolingScanResultFragment coolingScanResultFragment) {
        this.coolingScanResultFragment = coolingScanResultFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        this.coolingScanResultFragment.updateAppList((List) obj);
    }
}
