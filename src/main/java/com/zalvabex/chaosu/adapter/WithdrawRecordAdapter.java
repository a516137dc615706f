/*
 * Binds one withdrawal history row, showing the amount, status text and request time under a fixed
 * label, plus a reason line that appears only when the record has a reason.
 */
package com.zalvabex.chaosu.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.net.response.WithdrawListResponse;

import android.text.TextUtils;

import java.util.List;

//提现记录
public class WithdrawRecordAdapter extends BaseQuickAdapter<WithdrawListResponse.DataBean, BaseViewHolder> {

    public WithdrawRecordAdapter(int layoutResId, List<WithdrawListResponse.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder holder, WithdrawListResponse.DataBean item) {
        item.getIssuccess();
        item.getPaytype();
        item.getProfit();
        String withdraw = item.getWithdraw();
        String status = item.getStatus();
        //申请提现时间
        String optime = item.getOptime();
        String reason = item.getReason();
        item.getReceivedtime();

        // The pay-type label is the same text for every record; the paytype value from the item
        // does not affect it.
        holder.setText(R.id.tv_tx_paytype, "提现");
        holder.setText(R.id.tv_tx_withdraw, withdraw);
        holder.setText(R.id.tv_tx_status, status);
        holder.setText(R.id.tv_tx_optime, optime);
        // TextUtils.isEmpty treats null and "" alike, so either hides the reason with GONE.
        // Otherwise the view is made visible again, since a recycled row may have hidden it, and
        // shows the reason after the "原因" prefix.
        if (TextUtils.isEmpty(reason)) {
            TextView tv_tx_reason = holder.getView(R.id.tv_tx_reason);
            tv_tx_reason.setVisibility(View.GONE);
        }else {
            holder.getView(R.id.tv_tx_reason).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_tx_reason, "原因" + reason);
        }
    }

}
