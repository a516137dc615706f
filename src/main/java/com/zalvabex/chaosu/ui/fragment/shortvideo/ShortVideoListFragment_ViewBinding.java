/*
 * Binds ShortVideoListFragment's checkbox, list and clean button from an inflated view, and routes
 * clean-button clicks to onClean. Each lookup is required, so a missing id or a view of the wrong
 * type fails at bind time. unbind clears the fields and the click listener, and may run only once.
 */
package com.zalvabex.chaosu.ui.fragment.shortvideo;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvabex.chaosu.R;

public class ShortVideoListFragment_ViewBinding implements Unbinder {
  public ShortVideoListFragment target;

  /**
   * Kept so unbind can detach the click listener.
   */
  public View viewClean;

  @UiThread
  public ShortVideoListFragment_ViewBinding(final ShortVideoListFragment target, View source) {
    this.target = target;

    View view;
    target.mCBAllCheck = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCBAllCheck'", CheckBox.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_clean, "field 'mTvClean' and method 'onClean'");
    target.mTvClean = Utils.castView(view, R.id.tv_clean, "field 'mTvClean'", TextView.class);
    viewClean = view;
    // Butter Knife's debouncing listener collapses rapid repeat taps into one onClean call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClean();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortVideoListFragment target = this.target;
    // The target is nulled below, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCBAllCheck = null;
    target.mRecyclerView = null;
    target.mTvClean = null;

    viewClean.setOnClickListener(null);
    viewClean = null;
  }
}
