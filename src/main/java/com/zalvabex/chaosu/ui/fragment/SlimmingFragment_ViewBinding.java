/*
 * Looks up ten views of the slimming layout and assigns them to SlimmingFragment's fields, typed
 * where a field needs a subclass. Each lookup throws an IllegalStateException naming the field if
 * the id is missing or the view has the wrong type, so a layout mismatch fails at bind time.
 * unbind nulls target first and then clears all ten fields, so a second call throws instead of
 * running twice.
 */
package com.zalvabex.chaosu.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.widgets.WaveView;
import com.zalvabex.chaosu.widgets.slimming.DeepFuncView;

public class SlimmingFragment_ViewBinding implements Unbinder {
  public SlimmingFragment target;

  @UiThread
  public SlimmingFragment_ViewBinding(SlimmingFragment target, View source) {
    this.target = target;

    target.mDeepFuncView = Utils.findRequiredViewAsType(source, R.id.deep_func_view, "field 'mDeepFuncView'", DeepFuncView.class);
    // tool_bar and v_top_bg are fetched as plain View with no cast, because their fields are
    // declared as View.
    target.mHeaderView = Utils.findRequiredView(source, R.id.tool_bar, "field 'mHeaderView'");
    target.mLottieLoading = Utils.findRequiredViewAsType(source, R.id.lottie_loading, "field 'mLottieLoading'", LottieAnimationView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTopBgView = Utils.findRequiredView(source, R.id.v_top_bg, "field 'mTopBgView'");
    target.mTvMemAvailable = Utils.findRequiredViewAsType(source, R.id.tv_mem_available, "field 'mTvMemAvailable'", TextView.class);
    target.mTvMemDesc = Utils.findRequiredViewAsType(source, R.id.tv_mem_desc, "field 'mTvMemDesc'", TextView.class);
    target.mTvMemPercent = Utils.findRequiredViewAsType(source, R.id.tv_mem_percent, "field 'mTvMemPercent'", TextView.class);
    target.mWaveView = Utils.findRequiredViewAsType(source, R.id.wave_view, "field 'mWaveView'", WaveView.class);
    target.im_close = Utils.findRequiredViewAsType(source, R.id.im_close, "field 'im_close'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SlimmingFragment target = this.target;
    // A null target means unbind already ran for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeepFuncView = null;
    target.mHeaderView = null;
    target.mLottieLoading = null;
    target.mRecyclerView = null;
    target.mTopBgView = null;
    target.mTvMemAvailable = null;
    target.mTvMemDesc = null;
    target.mTvMemPercent = null;
    target.mWaveView = null;
    target.im_close = null;
  }
}
