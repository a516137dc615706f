/*
 * Binds AlertDialogFragment's four TextView fields to views in its layout and routes taps on the
 * two buttons to onNegativeClick and onPositiveClick, using ButterKnife's runtime helpers. The
 * constructor looks up each view in the given root and fails with the quoted field description if
 * a view is missing or has the wrong type. unbind undoes this by nulling the fields and removing
 * both click listeners.
 */
package com.zalvabex.chaosu.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvabex.chaosu.R;

public class AlertDialogFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also serves as the flag that the bindings are already cleared.
     */
    public AlertDialogFragment target;

    /**
     * Kept only so unbind can remove the click listeners set here.
     */
    public View negativeView;
    public View positiveView;

    @UiThread
    public AlertDialogFragment_ViewBinding(final AlertDialogFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_no, "field 'mNegativeTv' and method 'onNegativeClick'");
        target.mNegativeTv = Utils.castView(view, R.id.tv_no, "field 'mNegativeTv'", TextView.class);
        negativeView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // first one, so a double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNegativeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_yes, "field 'mPositiveTv' and method 'onPositiveClick'");
        target.mPositiveTv = Utils.castView(view, R.id.tv_yes, "field 'mPositiveTv'", TextView.class);
        positiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPositiveClick();
            }
        });
        target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTipsTv'", TextView.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlertDialogFragment target = this.target;
        // A second call to unbind throws instead of running the cleanup again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNegativeTv = null;
        target.mPositiveTv = null;
        target.mTipsTv = null;
        target.mTitleTv = null;

        negativeView.setOnClickListener(null);
        negativeView = null;
        positiveView.setOnClickListener(null);
        positiveView = null;
    }
}
