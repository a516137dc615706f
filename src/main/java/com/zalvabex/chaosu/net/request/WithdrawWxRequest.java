/*
 * Pairs a withdrawal amount id with the amount itself, held as an int.
 */
package com.zalvabex.chaosu.net.request;

import com.zalvabex.chaosu.net.BaseRequest;

public class WithdrawWxRequest extends BaseRequest {
    public String amountid;//    提现id
    /**
     * Whole fen, so 1.50 yuan is sent as 150, and nothing here ties it to amountid.
     */
    public int profit;//    单位:分

    public String getAmountid() {
        return amountid;
    }

    public int getProfit() {
        return profit;
    }

    public void setAmountid(String amountid) {
        this.amountid = amountid;
    }

    public void setProfit(int profit) {
        this.profit = profit;
    }
}
