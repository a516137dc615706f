/*
 * Double-reward result with a flag, a tips string and a profit held as a long, unlike the int
 * profit in RewardResponse.
 */
package com.zalvabex.chaosu.net.response;

import com.zalvabex.chaosu.net.BaseResponse;

/**
 * 金币双倍返回信息
 */
public class RewardDoubleResponse extends BaseResponse {
    public int isdouble;// 1 表示双倍
    public String tips;
    /**
     * Because this is a long, getProfit and setProfit take and return long values.
     */
    public long profit;

    public int getIsdouble() {
        return isdouble;
    }

    public void setIsdouble(int isdouble) {
        this.isdouble = isdouble;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public long getProfit() {
        return profit;
    }

    public void setProfit(long profit) {
        this.profit = profit;
    }
}
