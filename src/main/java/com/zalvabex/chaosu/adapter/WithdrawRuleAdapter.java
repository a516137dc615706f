/*
 * Binds the list of withdrawal conditions. Each row shows a rule title, rendered from HTML markup,
 * and a met or unmet icon chosen from the rule status. Rows are inflated from item_withdraw_rule
 * in onCreateViewHolder rather than from the layout id given to the constructor.
 */
package com.zalvabex.chaosu.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.net.response.WithdrawRuleResponse;
import com.zalvabex.chaosu.ui.activity.WithdrawActivity;

import java.util.List;

public class WithdrawRuleAdapter extends BaseQuickAdapter<WithdrawRuleResponse.DataBean, BaseViewHolder> {


    public final WithdrawActivity.RuleItemListener listener;
    public final Activity activity;

    public WithdrawRuleAdapter(int layoutResId, List<WithdrawRuleResponse.DataBean> data,
                               Activity activity, WithdrawActivity.RuleItemListener listener) {
        super(layoutResId, data);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void convert(BaseViewHolder holder, WithdrawRuleResponse.DataBean item) {
        String rule_title = item.getRule_title();
        int rule_status = item.getRule_status();

        TextView tv_rule_title = holder.getView(R.id.tv_rule_title);
        ImageView iv_rule_status = holder.getView(R.id.iv_rule_status);
        // Html.fromHtml turns tags in the title into styled text, so markup from the response
        // shows as formatting instead of raw tags.
        tv_rule_title.setText(Html.fromHtml(rule_title));
        // Only status 1 counts as met; 0 or any other value shows the unmet icon.
        if (rule_status == 1) {
            iv_rule_status.setImageResource(R.drawable.ic_withdraw_rule_yes);
        } else {
            iv_rule_status.setImageResource(R.drawable.ic_withdraw_rule_no);
        }

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The null parent means the root view's XML layout params are dropped, and the
        // constructor's layoutResId is not used here.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_withdraw_rule, null, false);
        BaseViewHolder holder = new BaseViewHolder(inflate);
        return holder;
    }
}
