/*
 * Connects a TaskCenterFragment's view fields and click handling to the views under a given root
 * view. The constructor looks up each id, assigns the typed views to the fragment's fields, and
 * sets a debouncing click listener on six ids that forwards to the fragment's onClick. unbind
 * undoes this by nulling the fields and removing those listeners; a second call throws.
 */
package com.zalvabex.chaosu.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvabex.chaosu.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class TaskCenterFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  public TaskCenterFragment target;

  /**
   * Click views are kept so unbind can remove their listeners; tv_sign_login and the other two
   * click views after it have no field on the fragment.
   */
  public View imgRedBagView;

  public View tvSignLoginView;

  public View tvSignLoginTipView;

  public View tvGoWithdrawView;

  public View tvSignDoubleView;

  public View imgNoticeToggleView;

  @UiThread
  public TaskCenterFragment_ViewBinding(final TaskCenterFragment target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or the view has
    // another type, so the layout must contain every id bound here.
    target.srl_task = Utils.findRequiredViewAsType(source, R.id.srl_task, "field 'srl_task'", SmartRefreshLayout.class);
    target.tv_go_withdraw = Utils.findRequiredViewAsType(source, R.id.tv_go_withdraw, "field 'tv_go_withdraw'", TextView.class);
    target.tv_gold_num = Utils.findRequiredViewAsType(source, R.id.tv_gold_num, "field 'tv_gold_num'", TextView.class);
    target.tv_gold_to_money = Utils.findRequiredViewAsType(source, R.id.tv_gold_to_money, "field 'tv_gold_to_money'", TextView.class);
    target.tv_sign_continue_day = Utils.findRequiredViewAsType(source, R.id.tv_sign_continue_day, "field 'tv_sign_continue_day'", TextView.class);
    target.img_notice_toggle = Utils.findRequiredViewAsType(source, R.id.img_notice_toggle, "field 'img_notice_toggle'", ImageView.class);
    target.tv_sign_tip_tomorrow = Utils.findRequiredViewAsType(source, R.id.tv_sign_tip_tomorrow, "field 'tv_sign_tip_tomorrow'", TextView.class);
    target.rc_sign_list = Utils.findRequiredViewAsType(source, R.id.rc_sign_list, "field 'rc_sign_list'", RecyclerView.class);
    target.tv_sign_double = Utils.findRequiredViewAsType(source, R.id.tv_sign_double, "field 'tv_sign_double'", TextView.class);
    target.rc_task_list = Utils.findRequiredViewAsType(source, R.id.rc_task_list, "field 'rc_task_list'", RecyclerView.class);
    target.tv_double_tip = Utils.findRequiredViewAsType(source, R.id.tv_double_tip, "field 'tv_double_tip'", TextView.class);
    target.ll_sign_login = Utils.findRequiredViewAsType(source, R.id.ll_sign_login, "field 'll_sign_login'", LinearLayout.class);
    target.ll_sign_unLogin = Utils.findRequiredViewAsType(source, R.id.ll_sign_unLogin, "field 'll_sign_unLogin'", LinearLayout.class);
    // img_task_red_bag is both a field and a click target, so it is found once, cast for the field
    // and reused for the listener.
    View view = Utils.findRequiredView(source, R.id.img_task_red_bag, "field 'img_task_red_bag' and method 'onClick'");
    target.img_task_red_bag = Utils.castView(view, R.id.img_task_red_bag, "field 'img_task_red_bag'", ImageView.class);
    imgRedBagView = view;
    // The debouncing listener drops rapid repeat taps, so one quick double tap cannot, for
    // example, send the reward request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_sign_login has no field on the fragment; it is looked up only to receive the click
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_sign_login, "method 'onClick'");
    tvSignLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sign_login_tip, "method 'onClick'");
    tvSignLoginTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go_withdraw, "method 'onClick'");
    tvGoWithdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sign_double, "method 'onClick'");
    tvSignDoubleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_notice_toggle, "method 'onClick'");
    imgNoticeToggleView = view;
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
    TaskCenterFragment target = this.target;
    // Guards against a second unbind, since target is set to null on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later unbind call hits the guard above.
    this.target = null;

    target.srl_task = null;
    target.tv_go_withdraw = null;
    target.tv_gold_num = null;
    target.tv_gold_to_money = null;
    target.tv_sign_continue_day = null;
    target.img_notice_toggle = null;
    target.tv_sign_tip_tomorrow = null;
    target.rc_sign_list = null;
    target.tv_sign_double = null;
    target.rc_task_list = null;
    target.tv_double_tip = null;
    target.ll_sign_login = null;
    target.ll_sign_unLogin = null;
    target.img_task_red_bag = null;

    // Removing the listeners stops these views from calling back into the fragment once it is
    // unbound.
    imgRedBagView.setOnClickListener(null);
    imgRedBagView = null;
    tvSignLoginView.setOnClickListener(null);
    tvSignLoginView = null;
    tvSignLoginTipView.setOnClickListener(null);
    tvSignLoginTipView = null;
    tvGoWithdrawView.setOnClickListener(null);
    tvGoWithdrawView = null;
    tvSignDoubleView.setOnClickListener(null);
    tvSignDoubleView = null;
    imgNoticeToggleView.setOnClickListener(null);
    imgNoticeToggleView = null;
  }
}
