/*
 * Binds seven views of ApkFileDetailFragment and sends clicks on the delete text and the check-all
 * layout to its single onClick, which tells them apart by view id. Each lookup is required, so a
 * missing id or a view of the wrong type fails at bind time. unbind clears every bound field and
 * both listeners, and throws if it is called twice.
 */
package com.zalvabex.chaosu.ui.fragment.slimming;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.widgets.CommonHeaderView;

public class ApkFileDetailFragment_ViewBinding implements Unbinder {
  public ApkFileDetailFragment target;

  /**
   * Kept only so unbind can detach this view's click listener.
   */
  public View viewDelete;

  /**
   * The check-all layout has no field in the fragment, so this reference is the only handle for
   * removing its listener.
   */
  public View viewCheckAll;

  @UiThread
  public ApkFileDetailFragment_ViewBinding(final ApkFileDetailFragment target, View source) {
    this.target = target;

    View view;
    target.mCheckIv = Utils.findRequiredViewAsType(source, R.id.iv_check_all, "field 'mCheckIv'", ImageView.class);
    target.mContentLay = Utils.findRequiredViewAsType(source, R.id.lay_content, "field 'mContentLay'", ViewGroup.class);
    // One lookup serves both as the mDeleteTv field and as a click target.
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mDeleteTv' and method 'onClick'");
    target.mDeleteTv = Utils.castView(view, R.id.tv_delete, "field 'mDeleteTv'", TextView.class);
    viewDelete = view;
    // The clicked view is passed through so onClick can switch on its id; the debouncing listener
    // collapses rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mDetailRcv = Utils.findRequiredViewAsType(source, R.id.rcv_detail, "field 'mDetailRcv'", RecyclerView.class);
    target.mEmptyLay = Utils.findRequiredViewAsType(source, R.id.lay_empty, "field 'mEmptyLay'", ViewGroup.class);
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'", CommonHeaderView.class);
    target.mSelectedCountTv = Utils.findRequiredViewAsType(source, R.id.tv_selected_count, "field 'mSelectedCountTv'", TextView.class);
    // lay_check_all is bound for its click only, with no field assigned.
    view = Utils.findRequiredView(source, R.id.lay_check_all, "method 'onClick'");
    viewCheckAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApkFileDetailFragment target = this.target;
    // The target is nulled below, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckIv = null;
    target.mContentLay = null;
    target.mDeleteTv = null;
    target.mDetailRcv = null;
    target.mEmptyLay = null;
    target.mHeaderView = null;
    target.mSelectedCountTv = null;

    // Both listeners are removed so the views no longer refer to the binding or the fragment.
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewCheckAll.setOnClickListener(null);
    viewCheckAll = null;
  }
}
