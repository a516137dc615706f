/*
 * Connects NetOptimizeActivity's fourteen view fields to views found by id under a root view, and
 * clears them again on unbind. Each lookup uses Utils.findRequiredViewAsType, which throws, naming
 * the quoted field, if the id is absent or the view has another type. unbind may run once; a
 * second call throws.
 */
package com.zalvabex.chaosu.ui.activity;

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

public class NetOptimizeActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how a repeat call is detected.
   */
  public NetOptimizeActivity target;

  @UiThread
  public NetOptimizeActivity_ViewBinding(NetOptimizeActivity target) {
    // With no root given, lookups search the activity window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NetOptimizeActivity_ViewBinding(NetOptimizeActivity target, View source) {
    this.target = target;

    // A missing or mistyped view throws at its own line, so the fields after it stay unset.
    target.mFinishLay = Utils.findRequiredViewAsType(source, R.id.lay_finish, "field 'mFinishLay'", ViewGroup.class);
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'", CommonHeaderView.class);
    target.mIvStatus1 = Utils.findRequiredViewAsType(source, R.id.iv_status_1, "field 'mIvStatus1'", ImageView.class);
    target.mIvStatus2 = Utils.findRequiredViewAsType(source, R.id.iv_status_2, "field 'mIvStatus2'", ImageView.class);
    target.mIvStatus3 = Utils.findRequiredViewAsType(source, R.id.iv_status_3, "field 'mIvStatus3'", ImageView.class);
    target.mLottieFinish = Utils.findRequiredViewAsType(source, R.id.lottie_finish, "field 'mLottieFinish'", LottieAnimationView.class);
    target.mLottieNetOpt = Utils.findRequiredViewAsType(source, R.id.lottie_net_opt, "field 'mLottieNetOpt'", LottieAnimationView.class);
    target.mNetOptimizingLay = Utils.findRequiredViewAsType(source, R.id.lay_net_optimizing, "field 'mNetOptimizingLay'", ViewGroup.class);
    target.mTvBestStatus = Utils.findRequiredViewAsType(source, R.id.tv_best_status, "field 'mTvBestStatus'", TextView.class);
    target.mTvCurSpeed = Utils.findRequiredViewAsType(source, R.id.tv_cur_speed_v, "field 'mTvCurSpeed'", TextView.class);
    target.mTvOptExpect = Utils.findRequiredViewAsType(source, R.id.tv_opt_expect_v, "field 'mTvOptExpect'", TextView.class);
    target.mTvTips1 = Utils.findRequiredViewAsType(source, R.id.tv_tips_1, "field 'mTvTips1'", TextView.class);
    target.mTvTips2 = Utils.findRequiredViewAsType(source, R.id.tv_tips_2, "field 'mTvTips2'", TextView.class);
    target.mTvTips3 = Utils.findRequiredViewAsType(source, R.id.tv_tips_3, "field 'mTvTips3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NetOptimizeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target and every field drops this object's references to the views, so it no
    // longer holds the view tree.
    this.target = null;

    target.mFinishLay = null;
    target.mHeaderView = null;
    target.mIvStatus1 = null;
    target.mIvStatus2 = null;
    target.mIvStatus3 = null;
    target.mLottieFinish = null;
    target.mLottieNetOpt = null;
    target.mNetOptimizingLay = null;
    target.mTvBestStatus = null;
    target.mTvCurSpeed = null;
    target.mTvOptExpect = null;
    target.mTvTips1 = null;
    target.mTvTips2 = null;
    target.mTvTips3 = null;
  }
}
