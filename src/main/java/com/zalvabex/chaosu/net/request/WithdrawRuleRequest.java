/*
 * Carries one withdrawal amount id as a string, which stays null until set, with plain accessors.
 */
package com.zalvabex.chaosu.net.request;

import com.zalvabex.chaosu.net.BaseRequest;

public class WithdrawRuleRequest extends BaseRequest {
    public  String amountid;//   提现id
    public String getAmountid() {
        return amountid;
    }

    public void setAmountid(String amountid) {
        this.amountid = amountid;
    }
}
