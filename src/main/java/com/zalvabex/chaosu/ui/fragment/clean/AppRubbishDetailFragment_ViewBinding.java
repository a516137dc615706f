/*
 * Binds the junk detail layout to its fragment. The header, list and clean button are looked up by
 * id and stored in the fragment's fields, and clean-button taps go to onClean through a debouncing
 * listener. unbind clears those fields and the listener once, and throws if it is called again.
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
import com.zalvabex.chaosu.widgets.CommonHeaderView;

public class AppRubbishDetailFragment_ViewBinding implements Unbinder {
    public AppRubbishDetailFragment target;

    public View tvCleanView;

    @UiThread
    public AppRubbishDetailFragment_ViewBinding(final AppRubbishDetailFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or the view is not of the given class.
        target.mCommonHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mCommonHeaderView'", CommonHeaderView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_clean, "field 'mTvClean' and method 'onClean'");
        target.mTvClean = Utils.castView(view, R.id.tv_clean, "field 'mTvClean'", TextView.class);
        tvCleanView = view;
        // Debouncing means a quick double tap calls onClean once, not twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClean();

            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AppRubbishDetailFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mCommonHeaderView = null;
        target.mRecyclerView = null;
        target.mTvClean = null;

        // The listener is removed so the button no longer refers to the fragment after unbind.
        tvCleanView.setOnClickListener(null);
        tvCleanView = null;
    }
}
