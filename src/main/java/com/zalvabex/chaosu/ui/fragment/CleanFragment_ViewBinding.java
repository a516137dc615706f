/*
 * Wires a CleanFragment to its inflated layout: the constructor looks up each required child view,
 * stores it in the fragment's fields and attaches click handlers that call back into the fragment.
 * The three clickable views are also kept here so unbind can detach their listeners. unbind must
 * run at most once and clears the fragment's view fields and this holder's own references.
 */
package com.zalvabex.chaosu.ui.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.zalvabex.chaosu.R;

public class CleanFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; it is set to null there and doubles as the marker that
   * bindings were already cleared.
   */
  public CleanFragment target;

  /**
   * Kept only so unbind can remove the click listener, since the listener's closure references the
   * fragment.
   */
  public View oneKeyCleanView;

  public View oneKeyNotPermissionView;

  public View rubbishDetailView;

  @UiThread
  public CleanFragment_ViewBinding(final CleanFragment target, View view) {
    this.target = target;

    // Throws if the id is missing or the view is of another type; the quoted text names the field
    // in that error message.
    target.mFingerGuideVs = Utils.findRequiredViewAsType(view, R.id.vs_finger_guide, "field 'mFingerGuideVs'", ViewStub.class);
    target.mLottieAnimationView = Utils.findRequiredViewAsType(view, R.id.lottie_animation, "field 'mLottieAnimationView'", LottieAnimationView.class);
    // Looked up untyped first because the same view serves both as a field, after the cast, and as
    // the click source.
    View view1 = Utils.findRequiredView(view, R.id.tv_one_key_clean, "field 'mTvOneKeyClean' and method 'onOneKeyClick'");
    target.mTvOneKeyClean = Utils.castView(view1, R.id.tv_one_key_clean, "field 'mTvOneKeyClean'", TextView.class);
    oneKeyCleanView = view1;
    // The debouncing listener drops clicks that arrive before the previous click's debounce
    // resets, so a double tap triggers onOneKeyClick once.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onOneKeyClick();
      }
    });
    View view2 = Utils.findRequiredView(view, R.id.tv_one_key_clean_not_permission, "field 'mTvOneKeyCleanNotPermission' and method 'onOneKeyNotPermissionClick'");
    target.mTvOneKeyCleanNotPermission = Utils.castView(view2, R.id.tv_one_key_clean_not_permission, "field 'mTvOneKeyCleanNotPermission'", TextView.class);
    oneKeyNotPermissionView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onOneKeyNotPermissionClick();
      }
    });
    View view3 = Utils.findRequiredView(view, R.id.tv_rubbish_detail, "field 'mTvRubbishDetail' and method 'onRubbishDetailClick'");
    target.mTvRubbishDetail = Utils.castView(view3, R.id.tv_rubbish_detail, "field 'mTvRubbishDetail'", TextView.class);
    rubbishDetailView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onRubbishDetailClick();
      }
    });
    target.mTvRubbishSize = Utils.findRequiredViewAsType(view, R.id.tv_rubbish_size, "field 'mTvRubbishSize'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.rc_entry_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mRecyclerViewTools = Utils.findRequiredViewAsType(view, R.id.rc_tool_list, "field 'mRecyclerViewTools'", RecyclerView.class);
    target.tvProtect = Utils.findRequiredViewAsType(view, R.id.tv_protect_num, "field 'tvProtect'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CleanFragment target = this.target;
    // A second unbind call fails here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFingerGuideVs = null;
    target.mLottieAnimationView = null;
    target.mTvOneKeyClean = null;
    target.mTvOneKeyCleanNotPermission = null;
    target.mTvRubbishDetail = null;
    target.mTvRubbishSize = null;
    target.mRecyclerView = null;
    target.mRecyclerViewTools = null;
    target.tvProtect = null;

    // Removing each listener ends the closure's reference to the fragment, so the views no longer
    // keep it reachable.
    oneKeyCleanView.setOnClickListener(null);
    oneKeyCleanView = null;
    oneKeyNotPermissionView.setOnClickListener(null);
    oneKeyNotPermissionView = null;
    rubbishDetailView.setOnClickListener(null);
    rubbishDetailView = null;
  }
}
