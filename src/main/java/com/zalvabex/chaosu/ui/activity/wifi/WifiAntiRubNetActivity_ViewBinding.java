/*
 * Connects the annotated view fields of WifiAntiRubNetActivity to the views of its layout and
 * clears them again. One constructor searches the window's decor view, the other a given root, and
 * each id must resolve to a view of the declared type. unbind nulls the fields and may run only
 * once.
 */
package com.zalvabex.chaosu.ui.activity.wifi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.widgets.CommonHeaderView;

public class WifiAntiRubNetActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null means the bindings are already cleared.
     */
    public WifiAntiRubNetActivity target;

    @UiThread
    public WifiAntiRubNetActivity_ViewBinding(WifiAntiRubNetActivity target) {
        // Uses the whole window content as the search root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WifiAntiRubNetActivity_ViewBinding(WifiAntiRubNetActivity target, View source) {
        this.target = target;

        // The quoted field name goes into the error raised when a view is missing or of the wrong
        // type.
        target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'", CommonHeaderView.class);
        target.mLottieAntiRub = Utils.findRequiredViewAsType(source, R.id.lottie_anti_rub_net, "field 'mLottieAntiRub'", LottieAnimationView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mScanningLay = Utils.findRequiredViewAsType(source, R.id.lay_scanning, "field 'mScanningLay'", ViewGroup.class);
        target.mTvScannedDevices = Utils.findRequiredViewAsType(source, R.id.tv_scanned_devices, "field 'mTvScannedDevices'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WifiAntiRubNetActivity target = this.target;
        // A second call throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHeaderView = null;
        target.mLottieAntiRub = null;
        target.mRecyclerView = null;
        target.mScanningLay = null;
        target.mTvScannedDevices = null;
    }
}
