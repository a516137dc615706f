/*
 * Connects DeepFileDetailFragment's layout to the fragment. The constructor looks up seven views
 * by id into fields and attaches debouncing click listeners to tv_delete and lay_check_all. Both
 * listeners route to the fragment's onClick, which tells them apart by id. unbind sets the fields
 * to null and detaches both listeners.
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

public class DeepFileDetailFragment_ViewBinding implements Unbinder {
  public DeepFileDetailFragment target;

  /**
   * Kept so unbind can detach the click listeners; tv_delete is both a field and a click target,
   * while lay_check_all is only a click target.
   */
  public View deleteView;

  public View checkAllView;

  @UiThread
  public DeepFileDetailFragment_ViewBinding(final DeepFileDetailFragment target, View source) {
    this.target = target;

    View view;
    target.mCheckIv = Utils.findRequiredViewAsType(source, R.id.iv_check_all, "field 'mCheckIv'", ImageView.class);
    target.mContentLay = Utils.findRequiredViewAsType(source, R.id.lay_content, "field 'mContentLay'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mDeleteTv' and method 'onClick'");
    target.mDeleteTv = Utils.castView(view, R.id.tv_delete, "field 'mDeleteTv'", TextView.class);
    deleteView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before it calls doClick.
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
    view = Utils.findRequiredView(source, R.id.lay_check_all, "method 'onClick'");
    checkAllView = view;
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
    DeepFileDetailFragment target = this.target;
    // Calling unbind twice fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckIv = null;
    target.mContentLay = null;
    target.mDeleteTv = null;
    target.mDetailRcv = null;
    target.mEmptyLay = null;
    target.mHeaderView = null;
    target.mSelectedCountTv = null;

    // Detaching the listeners drops the views' references to the fragment, which the anonymous
    // listeners hold through target.
    deleteView.setOnClickListener(null);
    deleteView = null;
    checkAllView.setOnClickListener(null);
    checkAllView = null;
  }
}
