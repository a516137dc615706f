/*
 * Binds one day cell of a sign-in grid: it picks the coin image, the coin count text and the
 * status label from the day's sign, double and got-double flags.
 */
package com.zalvabex.chaosu.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.net.response.TaskSignInfoResponse;

import java.util.List;

public class TaskSignRecyclerAdapter extends BaseQuickAdapter<TaskSignInfoResponse.SignInfo, BaseViewHolder> {

    public TaskSignRecyclerAdapter(int layoutResId, List<TaskSignInfoResponse.SignInfo> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, TaskSignInfoResponse.SignInfo item) {
        String day = item.getDay();
        item.getMoney();
        int shouldProfit = item.getShouldProfit();
        int isSign = item.getIsSign();
        int isDouble = item.getIsDouble();
        item.getMultiple();
        int getDouble = item.getGetDouble();

        // Every text update sits inside this null check, so a layout without the coin image gets
        // no status or count text either.
        ImageView imgSignCoin = helper.getViewOrNull(R.id.img_sign_coin);
        if (imgSignCoin != null) {
            // A signed day shows the "翻倍" double icon only while getDouble is 0 and isDouble is 1.
            // Otherwise a signed day shows the signed background with "已领", and the coin count is
            // cleared in both cases so a recycled cell shows no old number.
            if (isSign == 1) {
                if (getDouble == 0) {
                    if (isDouble == 1) {
                        helper.setText(R.id.tv_sign_coin_num, "");
                        imgSignCoin.setImageResource(R.drawable.icon_sign_video_double);
                        helper.setText(R.id.tv_sign_status, "翻倍");
                    } else {
                        helper.setText(R.id.tv_sign_coin_num, "");
                        helper.setText(R.id.tv_sign_status, "已领");
                        imgSignCoin.setImageResource(R.drawable.icon_sign_bg_signed);
                    }
                } else {
                    helper.setText(R.id.tv_sign_coin_num, "");
                    helper.setText(R.id.tv_sign_status, "已领");
                    imgSignCoin.setImageResource(R.drawable.icon_sign_bg_signed);
                }
            } else {
                // An unsigned day shows its coin amount and uses the day string as its label. For
                // example, shouldProfit 50 and day "3" give "50" on the unsigned background with
                // status "3".
                helper.setText(R.id.tv_sign_coin_num, String.valueOf(shouldProfit));
                imgSignCoin.setImageResource(R.drawable.icon_sign_bg_unsign);
                helper.setText(R.id.tv_sign_status, day);
            }
        }

    }
}
