/*
 * Binds the rcv_detail RecyclerView into LargeFileDetailGroupFragment and clears it on unbind. A
 * missing or mistyped view makes the lookup throw.
 */
package com.zalvabex.chaosu.ui.fragment.slimming;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvabex.chaosu.R;

/**
 * description：大文件详情
 */
public class LargeFileDetailGroupFragment_ViewBinding implements Unbinder {
    public LargeFileDetailGroupFragment target;

    @UiThread
    public LargeFileDetailGroupFragment_ViewBinding(LargeFileDetailGroupFragment target, View source) {
        this.target = target;

        target.mDetailRcv = Utils.findRequiredViewAsType(source, R.id.rcv_detail, "field 'mDetailRcv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LargeFileDetailGroupFragment target = this.target;
        // A second unbind throws IllegalStateException, because target is already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.mDetailRcv = null;
        }
    }
}
