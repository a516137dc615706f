/*
 * Butter Knife binding for CoolingScanResultFragment: it finds the cooling button, casts it to
 * TextView and routes its clicks to target.onClick, then finds the RecyclerView. unbind clears
 * both fields and the button's click listener, and calling it twice throws IllegalStateException.
 */
package com.zalvabex.chaosu.ui.fragment.clean;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvabex.chaosu.R;

public class CoolingScanResultFragment_ViewBinding implements Unbinder {
  public CoolingScanResultFragment target;

  /**
   * Kept apart from the target's field so unbind can still detach the listener after the target is
   * cleared.
   */
  public View btnCoolingView;

  @UiThread
  public CoolingScanResultFragment_ViewBinding(final CoolingScanResultFragment target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the click method; the quoted text goes into the
    // error thrown if the view is missing.
    view = Utils.findRequiredView(source, R.id.btn_cooling, "field 'mBtnCooling' and method 'onClick'");
    target.mBtnCooling = Utils.castView(view, R.id.btn_cooling, "field 'mBtnCooling'", TextView.class);
    btnCoolingView = view;
    // DebouncingOnClickListener filters out rapid repeated taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoolingScanResultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnCooling = null;
    target.mRecyclerView = null;

    // Removing the listener means the button no longer holds a path back to the fragment.
    btnCoolingView.setOnClickListener(null);
    btnCoolingView = null;
  }
}
