/*
 * Binds the header and RecyclerView of a WifiAntiRubDeviceListFragment from its layout and clears
 * them again on unbind. There are no click handlers, so only these two fields are touched. A
 * missing or wrongly typed view throws in the constructor, and a second unbind throws because
 * target is already null.
 */
package com.zalvabex.chaosu.ui.fragment.wifi;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.widgets.CommonHeaderView;

public class WifiAntiRubDeviceListFragment_ViewBinding implements Unbinder {
    public WifiAntiRubDeviceListFragment target;

    @UiThread
    public WifiAntiRubDeviceListFragment_ViewBinding(WifiAntiRubDeviceListFragment target, View source) {
        this.target = target;

        target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'", CommonHeaderView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WifiAntiRubDeviceListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mHeaderView = null;
        target.mRecyclerView = null;
    }
}
