/*
 * Connects WithdrawActivity's public view fields to the views in its window by id, and later
 * releases them. Each lookup requires the view to exist and to have the stated type, and the
 * quoted field name identifies the field when a lookup fails. unbind clears every field and the
 * stored target, and a second call throws IllegalStateException.
 */
package com.zalvabex.chaosu.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.widgets.WithdrawProgressBar;

public class WithdrawActivity_ViewBinding implements Unbinder {
  public WithdrawActivity target;

  @UiThread
  public WithdrawActivity_ViewBinding(WithdrawActivity target) {
    // Searches from the window's decor view, so any view the activity's layout added to the window
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawActivity_ViewBinding(WithdrawActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup fail at bind time instead of leaving
    // the field null.
    target.tv_coin_count = Utils.findRequiredViewAsType(source, R.id.tv_coin_count, "field 'tv_coin_count'", TextView.class);
    target.tv_coin_yuan = Utils.findRequiredViewAsType(source, R.id.tv_coin_yuan, "field 'tv_coin_yuan'", TextView.class);
    target.tv_mycoin_count = Utils.findRequiredViewAsType(source, R.id.tv_mycoin_count, "field 'tv_mycoin_count'", TextView.class);
    target.tv_tdcoin_count = Utils.findRequiredViewAsType(source, R.id.tv_tdcoin_count, "field 'tv_tdcoin_count'", TextView.class);
    target.tv_mode_record = Utils.findRequiredViewAsType(source, R.id.tv_mode_record, "field 'tv_mode_record'", TextView.class);
    target.iv_mode_record = Utils.findRequiredViewAsType(source, R.id.iv_mode_record, "field 'iv_mode_record'", ImageView.class);
    target.recyclerViewMode = Utils.findRequiredViewAsType(source, R.id.recyclerViewMode, "field 'recyclerViewMode'", RecyclerView.class);
    target.tv_rule_do = Utils.findRequiredViewAsType(source, R.id.tv_rule_do, "field 'tv_rule_do'", TextView.class);
    target.iv_rule_do = Utils.findRequiredViewAsType(source, R.id.iv_rule_do, "field 'iv_rule_do'", ImageView.class);
    target.recyclerViewRule = Utils.findRequiredViewAsType(source, R.id.recyclerViewRule, "field 'recyclerViewRule'", RecyclerView.class);
    target.tv_action_tx = Utils.findRequiredViewAsType(source, R.id.tv_action_tx, "field 'tv_action_tx'", TextView.class);
    // The field name withdrawProgressBar differs from its view id pb_rule_progress.
    target.withdrawProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_rule_progress, "field 'withdrawProgressBar'", WithdrawProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawActivity target = this.target;
    // The target is cleared before the fields, so the guard above sees null on any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_coin_count = null;
    target.tv_coin_yuan = null;
    target.tv_mycoin_count = null;
    target.tv_tdcoin_count = null;
    target.tv_mode_record = null;
    target.iv_mode_record = null;
    target.recyclerViewMode = null;
    target.tv_rule_do = null;
    target.iv_rule_do = null;
    target.recyclerViewRule = null;
    target.tv_action_tx = null;
    target.withdrawProgressBar = null;
  }
}
