/*
 * Binds the ad row's layout: the constructor looks up R.id.ad_layout in the row view and stores it
 * in the holder's mAdLayout, and unbind() clears it.
 */
package com.zalvabex.chaosu.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.zalvabex.chaosu.R;

public class DeepCleanAdapter$AdViewHolder_ViewBinding implements Unbinder {
    public DeepCleanAdapter.AdViewHolder target;

    @UiThread
    public DeepCleanAdapter$AdViewHolder_ViewBinding(DeepCleanAdapter.AdViewHolder target, View source) {
        this.target = target;

        target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'mAdLayout'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DeepCleanAdapter.AdViewHolder target = this.target;
        // A second unbind() finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAdLayout = null;
    }
}
