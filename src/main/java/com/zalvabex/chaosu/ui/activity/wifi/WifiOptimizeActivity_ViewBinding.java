/*
 * Connects the annotated view fields of WifiOptimizeActivity to the views of its layout and clears
 * them again. The one-argument constructor searches the window's decor view; the two-argument one
 * looks each id up under the given root and requires a view of the declared type. unbind nulls
 * every field and may run only once, so views must not be touched afterwards.
 */
package com.zalvabex.chaosu.ui.activity.wifi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.widgets.CommonHeaderView;

/**
 * Each constructor fills all nine fields at once, so the activity can use them right after
 * binding.
 */
public class WifiOptimizeActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null means the bindings are already cleared.
     */
    public WifiOptimizeActivity target;

    @UiThread
    public WifiOptimizeActivity_ViewBinding(WifiOptimizeActivity target) {
        // Uses the whole window content as the search root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WifiOptimizeActivity_ViewBinding(WifiOptimizeActivity target, View source) {
        this.target = target;

        // The quoted field name goes into the error raised when a view is missing or has another
        // type.
        target.mFinishLay = Utils.findRequiredViewAsType(source, R.id.lay_finish, "field 'mFinishLay'", ViewGroup.class);
        target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'", CommonHeaderView.class);
        target.mIvStatus1 = Utils.findRequiredViewAsType(source, R.id.iv_status_1, "field 'mIvStatus1'", ImageView.class);
        target.mIvStatus2 = Utils.findRequiredViewAsType(source, R.id.iv_status_2, "field 'mIvStatus2'", ImageView.class);
        target.mLottieFinish = Utils.findRequiredViewAsType(source, R.id.lottie_finish, "field 'mLottieFinish'", LottieAnimationView.class);
        target.mLottieWifiOpt = Utils.findRequiredViewAsType(source, R.id.lottie_wifi_opt, "field 'mLottieWifiOpt'", LottieAnimationView.class);
        target.mTipsLay = Utils.findRequiredViewAsType(source, R.id.lay_tips, "field 'mTipsLay'", ViewGroup.class);
        target.mTvBestStatus = Utils.findRequiredViewAsType(source, R.id.tv_best_status, "field 'mTvBestStatus'", TextView.class);
        target.mTvWifiName = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'mTvWifiName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WifiOptimizeActivity target = this.target;
        // A second call throws IllegalStateException instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's view fields are null, so any code that still runs, such as a
        // delayed runnable, must not use them.
        target.mFinishLay = null;
        target.mHeaderView = null;
        target.mIvStatus1 = null;
        target.mIvStatus2 = null;
        target.mLottieFinish = null;
        target.mLottieWifiOpt = null;
        target.mTipsLay = null;
        target.mTvBestStatus = null;
        target.mTvWifiName = null;
    }
}
