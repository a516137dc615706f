/*
 * Connects a WifiSpeedLayout's two view fields to views found by ID in a source view, and nulls
 * those fields again on unbind.
 */
package com.zalvabex.chaosu.widgets;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.zalvabex.chaosu.R;

public class WifiSpeedLayout_ViewBinding implements Unbinder {
    public WifiSpeedLayout target;

    @UiThread
    public WifiSpeedLayout_ViewBinding(WifiSpeedLayout target) {
        // The layout serves as its own source, since its inflated children are the views being
        // looked up.
        this(target, target);
    }

    @UiThread
    public WifiSpeedLayout_ViewBinding(WifiSpeedLayout target, View source) {
        this.target = target;

        target.mCircleProgressView = Utils.findRequiredViewAsType(source, R.id.step_progress, "field 'mCircleProgressView'", CircleProgressView.class);
        target.mIvNeedle = Utils.findRequiredViewAsType(source, R.id.iv_needle, "field 'mIvNeedle'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WifiSpeedLayout target = this.target;
        // A second unbind throws, because the first call nulls the stored target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCircleProgressView = null;
        target.mIvNeedle = null;
    }
}
