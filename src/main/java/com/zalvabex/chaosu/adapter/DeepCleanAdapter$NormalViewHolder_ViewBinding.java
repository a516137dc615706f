/*
 * Wires a normal deep-clean row to its views: the constructor fills the holder's icon, size,
 * subtitle and title fields from the row view and routes clicks on R.id.root to the holder's
 * onClick(). unbind() may run at most once; it nulls those fields and detaches the click listener.
 */
package com.zalvabex.chaosu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvabex.chaosu.R;

public class DeepCleanAdapter$NormalViewHolder_ViewBinding implements Unbinder {
    public DeepCleanAdapter.NormalViewHolder target;

    public View rootView;

    @UiThread
    public DeepCleanAdapter$NormalViewHolder_ViewBinding(final DeepCleanAdapter.NormalViewHolder target, View source) {
        this.target = target;

        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
        target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubtitle'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        rootView = Utils.findRequiredView(source, R.id.root, "method 'onClick'");
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not report the
        // selection twice.
        rootView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DeepCleanAdapter.NormalViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivIcon = null;
        target.tvSize = null;
        target.tvSubtitle = null;
        target.tvTitle = null;

        // Removing the listener drops its reference to target, so the root view no longer keeps
        // the holder alive after unbinding.
        rootView.setOnClickListener(null);
        rootView = null;
    }
}
