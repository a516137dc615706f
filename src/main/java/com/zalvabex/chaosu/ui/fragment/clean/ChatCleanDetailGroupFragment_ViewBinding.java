/*
 * Binds the detail page's RecyclerView to mDetailRcv by id, throwing if it is missing or of
 * another class. unbind nulls the field and throws if it is called a second time.
 */
package com.zalvabex.chaosu.ui.fragment.clean;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.zalvabex.chaosu.R;

public class ChatCleanDetailGroupFragment_ViewBinding implements Unbinder {
    public ChatCleanDetailGroupFragment target;

    @UiThread
    public ChatCleanDetailGroupFragment_ViewBinding(ChatCleanDetailGroupFragment target, View source) {
        this.target = target;

        target.mDetailRcv = Utils.findRequiredViewAsType(source, R.id.rcv_detail, "field 'mDetailRcv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatCleanDetailGroupFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mDetailRcv = null;
    }
}
