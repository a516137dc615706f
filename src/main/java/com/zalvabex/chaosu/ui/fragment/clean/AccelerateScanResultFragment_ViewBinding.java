/*
 * Wires the accelerate result layout to its fragment. It looks up the button, list and title by
 * id, stores them in the fragment's fields, and routes button taps to onClick through a debouncing
 * listener. unbind reverses this once, clearing the fields and the click listener; a second call
 * throws.
 */
package com.zalvabex.chaosu.ui.fragment.clean;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvabex.chaosu.R;

public class AccelerateScanResultFragment_ViewBinding implements Unbinder {
    public AccelerateScanResultFragment target;

    public View btnAccView;

    @UiThread
    public AccelerateScanResultFragment_ViewBinding(final AccelerateScanResultFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, and the description string
        // names the field and method in that message.
        view = Utils.findRequiredView(source, R.id.btn_acc, "field 'mAccBtn' and method 'onClick'");
        target.mAccBtn = Utils.castView(view, R.id.btn_acc, "field 'mAccBtn'", TextView.class);
        btnAccView = view;
        // DebouncingOnClickListener drops taps that arrive before the previous one has been
        // handled, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);

            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AccelerateScanResultFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so a repeated unbind fails the null check above.
        this.target = null;

        target.mAccBtn = null;
        target.mRecyclerView = null;
        target.mTvTitle = null;

        btnAccView.setOnClickListener(null);
        btnAccView = null;
    }
}
