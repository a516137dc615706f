/*
 * Fills CoolingActivity's view fields from its layout and wires the cancel view's click to
 * onCancel; unbind undoes both. Each field lookup uses findRequiredViewAsType, which throws when
 * the id is missing or the view has a different type. The binding keeps its target and the cancel
 * view, so unbind can clear every field and the listener it set.
 */
package com.zalvabex.chaosu.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.widgets.CommonHeaderView;

public class CoolingActivity_ViewBinding implements Unbinder {
  public CoolingActivity target;

  /**
   * Kept so unbind can detach the click listener installed on it.
   */
  public View cancelView;

  @UiThread
  public CoolingActivity_ViewBinding(CoolingActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's content
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CoolingActivity_ViewBinding(CoolingActivity target, View source) {
    this.target = target;

    target.mCoolingLottie = Utils.findRequiredViewAsType(source, R.id.lottie_cooling, "field 'mCoolingLottie'", LottieAnimationView.class);
    target.mCoolingScanLottie = Utils.findRequiredViewAsType(source, R.id.lottie_cooling_scan, "field 'mCoolingScanLottie'", LottieAnimationView.class);
    target.mHeadIv = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mHeadIv'", ImageView.class);
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'", CommonHeaderView.class);
    target.mIvSnowBanner = Utils.findRequiredViewAsType(source, R.id.iv_snow_banner, "field 'mIvSnowBanner'", ImageView.class);
    target.mRootLay = Utils.findRequiredViewAsType(source, R.id.lay_root, "field 'mRootLay'", ViewGroup.class);
    target.mScanResultHeadLay = Utils.findRequiredViewAsType(source, R.id.lay_scan_result_head, "field 'mScanResultHeadLay'", ViewGroup.class);
    // One lookup serves both the field and the onCancel click binding; castView then checks that
    // the view is a TextView.
    View view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onCancel'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    cancelView = view;
    // DebouncingOnClickListener filters rapid repeat taps, so a quick double tap does not call
    // onCancel twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancel();
      }
    });

    target.mTvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'mTvSubtitle'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);

  }

  @Override
  @CallSuper
  public void unbind() {
    CoolingActivity target = this.target;
    // A second unbind throws because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoolingLottie = null;
    target.mCoolingScanLottie = null;
    target.mHeadIv = null;
    target.mHeaderView = null;
    target.mIvSnowBanner = null;
    target.mRootLay = null;
    target.mScanResultHeadLay = null;
    target.mTvCancel = null;
    target.mTvSubtitle = null;
    target.mTvTitle = null;

    // Removing the listener drops the anonymous class's reference back to the activity.
    cancelView.setOnClickListener(null);
    cancelView = null;

  }
}
