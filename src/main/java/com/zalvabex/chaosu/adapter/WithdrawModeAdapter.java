/*
 * Binds the withdrawal option cards. Each card shows an amount, a title and an optional corner
 * note, with background and text colours set by the item's select flag. A zero exchange status
 * then greys the amount text and blocks taps. A tap on an enabled card reports the item and its
 * position to the ModeItemListener. The adapter does not change the selection itself: the
 * highlight moves only when the data carries a new select value and the rows are bound again.
 */
package com.zalvabex.chaosu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.net.response.WithdrawInfoResponse;
import com.zalvabex.chaosu.ui.activity.WithdrawActivity;

import android.text.TextUtils;

import java.util.List;

//提现模式
public class WithdrawModeAdapter extends BaseQuickAdapter<WithdrawInfoResponse.DataBean, BaseViewHolder> {

    /**
     * The activity supplies the colour resources, and the listener receives taps on enabled cards.
     */
    public final WithdrawActivity.ModeItemListener listener;
    public final Activity activity;

    public WithdrawModeAdapter(int layoutResId, List<WithdrawInfoResponse.DataBean> data,
                               Activity activity, WithdrawActivity.ModeItemListener listener) {
        super(layoutResId, data);
        this.activity = activity;
        this.listener = listener;
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This inflates item_withdraw_mode directly, no matter which layoutResId was passed to the
        // constructor. Because the parent is null, the root's XML layout attributes are not
        // applied to it.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_withdraw_mode, null, false);
        BaseViewHolder holder = new BaseViewHolder(inflate);
        return holder;
    }

    @Override
    public void convert(BaseViewHolder holder, WithdrawInfoResponse.DataBean modeInfo) {
          modeInfo.getShowMode();
          modeInfo.getProfit();
          String amount = modeInfo.getAmount();
          modeInfo.getAmountid();
          modeInfo.getCountDownDesc();
          modeInfo.getCountDownSec();
          modeInfo.getCountDownTitle();
          //0 置灰
          int exchangeStatus = modeInfo.getExchangeStatus();
          modeInfo.getRemainingTimes();
          modeInfo.getUnit();
          //提现备注
          String note = modeInfo.getNote();
          //提现标题
          String title = modeInfo.getTitle();

        RelativeLayout ll_content = holder.getView(R.id.ll_content);
        RelativeLayout rl_mode = holder.getView(R.id.rl_mode);
        TextView tv_mode_righttip = holder.getView(R.id.tv_mode_righttip);
        TextView tv_mode_title = holder.getView(R.id.tv_mode_title);
        TextView tv_mode_yuan = holder.getView(R.id.tv_mode_yuan);
        TextView tv_mode_unit = holder.getView(R.id.tv_mode_unit);

        //提现模式对应金额
        tv_mode_yuan.setText(amount);
        //提现模式title
        tv_mode_title.setText(title);

        //右上角提示
        if (TextUtils.isEmpty(note)) {
            // The note view is hidden with GONE when the note is null or empty and shown again
            // otherwise; both branches are needed because cards are recycled.
            tv_mode_righttip.setVisibility(View.GONE);
        }else {
            tv_mode_righttip.setVisibility(View.VISIBLE);
            tv_mode_righttip.setText(note);
        }

        //是否选中，1为选中

        if (modeInfo.getSelect() == 1) {
            //选中
            tv_mode_title.setBackgroundResource(R.drawable.bg_withdraw_mode_title_yes);
            // select 1 uses the "yes" backgrounds and colours; any other value uses the "no" set,
            // so both branches overwrite all four properties.
            rl_mode.setBackgroundResource(R.drawable.bg_withdraw_mode_yes);

            tv_mode_yuan.setTextColor(activity.getResources().getColor(R.color.withdraw_yes));
            tv_mode_unit.setTextColor(activity.getResources().getColor(R.color.withdraw_yes));
        }else {
            //未选中
            tv_mode_title.setBackgroundResource(R.drawable.bg_withdraw_mode_title_no);
            rl_mode.setBackgroundResource(R.drawable.bg_withdraw_mode_no);

            tv_mode_yuan.setTextColor(activity.getResources().getColor(R.color.withdraw_no));
            tv_mode_unit.setTextColor(activity.getResources().getColor(R.color.withdraw_no));
        }

        // This check runs after the selection colours so that a disabled card's amount and unit
        // end up grey even when selected. Backgrounds still follow the select flag.
        if (exchangeStatus == 0) {
            //置灰
            tv_mode_yuan.setTextColor(activity.getResources().getColor(R.color.withdraw_dis));
            tv_mode_unit.setTextColor(activity.getResources().getColor(R.color.withdraw_dis));
        }

        // The listener captures this bind's exchangeStatus and item. A disabled card swallows the
        // tap, and an enabled one reports its current layout position, read at click time so it
        // stays right after list changes.
        ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //置灰时不可选中
                if (exchangeStatus == 0) {
                    return;
                }
                //当前点击选中position
                int layoutPosition = holder.getLayoutPosition();

            // The listener is expected to update the select flags and refresh; nothing here
            // changes the select value.
            listener.onModeItemSelected(modeInfo,layoutPosition);
            }
        });

    }
}
