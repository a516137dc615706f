/*
 * Binds MineFragment's layout to the fragment. The constructor assigns eleven fields on the
 * fragment: seven TextViews and four RedBagTipsLayouts. It also routes clicks from ten views to
 * the fragment's single onClick(View), which receives the clicked view. Each clickable view is
 * kept in its own field so that unbind can later detach its listener and drop the reference. The
 * constructor runs first, then unbind runs once; a second unbind throws.
 */
package com.zalvabex.chaosu.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.widgets.RedBagTipsLayout;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  public MineFragment target;

  /**
   * Kept only so unbind can remove the click listener; the same view object is also stored in the
   * fragment's tv_timing_site1 field after the cast.
   */
  public View timingSite1View;

  public View timingSite2View;

  public View timingSite3View;

  public View timingSite4View;

  public View zhNumView;

  public View batteryNumView;

  public View accelerateNumView;

  public View phoneTempView;

  public View faceBackView;

  public View settingView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the quoted field when the id
    // is absent from source or the view has another type, so a layout change fails here rather
    // than as a later null.
    target.tv_phone_brand = Utils.findRequiredViewAsType(source, R.id.tv_phone_brand, "field 'tv_phone_brand'", TextView.class);
    target.tv_phone_optimization_day = Utils.findRequiredViewAsType(source, R.id.tv_phone_optimization_day, "field 'tv_phone_optimization_day'", TextView.class);
    target.tv_phone_clean_size = Utils.findRequiredViewAsType(source, R.id.tv_phone_clean_size, "field 'tv_phone_clean_size'", TextView.class);
    target.tv_zh_num = Utils.findRequiredViewAsType(source, R.id.tv_zh_num, "field 'tv_zh_num'", TextView.class);
    target.tv_battery_num = Utils.findRequiredViewAsType(source, R.id.tv_battery_num, "field 'tv_battery_num'", TextView.class);
    target.tv_accelerate_num = Utils.findRequiredViewAsType(source, R.id.tv_accelerate_num, "field 'tv_accelerate_num'", TextView.class);
    target.tv_phone_temp = Utils.findRequiredViewAsType(source, R.id.tv_phone_temp, "field 'tv_phone_temp'", TextView.class);
    // These four ids are both a field and a click source, so each view is looked up once untyped,
    // then cast for the field, then given a listener.
    view = Utils.findRequiredView(source, R.id.tv_timing_site1, "field 'tv_timing_site1' and method 'onClick'");
    target.tv_timing_site1 = Utils.castView(view, R.id.tv_timing_site1, "field 'tv_timing_site1'", RedBagTipsLayout.class);
    timingSite1View = view;
    // DebouncingOnClickListener drops further clicks that arrive before the previous one has been
    // handled, then forwards the accepted click to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The anonymous listener captures target, which is why unbind must clear it from the view.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_timing_site2, "field 'tv_timing_site2' and method 'onClick'");
    target.tv_timing_site2 = Utils.castView(view, R.id.tv_timing_site2, "field 'tv_timing_site2'", RedBagTipsLayout.class);
    timingSite2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_timing_site3, "field 'tv_timing_site3' and method 'onClick'");
    target.tv_timing_site3 = Utils.castView(view, R.id.tv_timing_site3, "field 'tv_timing_site3'", RedBagTipsLayout.class);
    timingSite3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_timing_site4, "field 'tv_timing_site4' and method 'onClick'");
    target.tv_timing_site4 = Utils.castView(view, R.id.tv_timing_site4, "field 'tv_timing_site4'", RedBagTipsLayout.class);
    timingSite4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The rl_ views below are click sources only: the fragment gets no field for them, just the
    // listener.
    view = Utils.findRequiredView(source, R.id.rl_zh_num, "method 'onClick'");
    zhNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_battery_num, "method 'onClick'");
    batteryNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_accelerate_num, "method 'onClick'");
    accelerateNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_phone_temp, "method 'onClick'");
    phoneTempView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_face_back, "method 'onClick'");
    faceBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting, "method 'onClick'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is nulled, so the
    // already-cleared check and the reset happen before any other work.
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_phone_brand = null;
    target.tv_phone_optimization_day = null;
    target.tv_phone_clean_size = null;
    target.tv_zh_num = null;
    target.tv_battery_num = null;
    target.tv_accelerate_num = null;
    target.tv_phone_temp = null;
    target.tv_timing_site1 = null;
    target.tv_timing_site2 = null;
    target.tv_timing_site3 = null;
    target.tv_timing_site4 = null;

    // Each listener is removed before its view reference is dropped; otherwise the views would
    // keep the fragment reachable through the captured target.
    timingSite1View.setOnClickListener(null);
    timingSite1View = null;
    timingSite2View.setOnClickListener(null);
    timingSite2View = null;
    timingSite3View.setOnClickListener(null);
    timingSite3View = null;
    timingSite4View.setOnClickListener(null);
    timingSite4View = null;
    zhNumView.setOnClickListener(null);
    zhNumView = null;
    batteryNumView.setOnClickListener(null);
    batteryNumView = null;
    accelerateNumView.setOnClickListener(null);
    accelerateNumView = null;
    phoneTempView.setOnClickListener(null);
    phoneTempView = null;
    faceBackView.setOnClickListener(null);
    faceBackView = null;
    settingView.setOnClickListener(null);
    settingView = null;
  }
}
