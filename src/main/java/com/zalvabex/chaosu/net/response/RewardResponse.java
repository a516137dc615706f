/*
 * Reward result, extended by RewardNewVideoResponse. It holds a title, a money amount and unit, a
 * withdrawal-eligibility flag, remaining gold as a long and as a yuan string, tips, sign days,
 * button text, and doubling fields (isdouble, multiple, profit, dpfid). Every accessor reads or
 * writes one public field with no conversion, so rem_account and rem_account_yuan are two
 * independent values that nothing here keeps in step.
 */
package com.zalvabex.chaosu.net.response;

import com.zalvabex.chaosu.net.BaseResponse;

/**
 * 新手信息返回数据
 */
public class RewardResponse extends BaseResponse {

    public String title;
    /**
     * Held as a String, so any formatting comes from whoever sets it.
     */
    public String money;
    public int is_go_get;      //0不满足提现条件，1满足
    public String money_unit;  //提现金额单位
    public long rem_account;   //剩余金币
    public String rem_account_yuan;
    public String tips;
    public int signdays;       //已签到天数
    public String btnText;

    public int isdouble;// 1 表示双倍
    public int multiple;
    /**
     * An int here, while RewardDoubleResponse holds profit as a long.
     */
    public int profit;
    /**
     * A String, as in CenterProfitResponse and TaskSignInfoResponse.
     */
    public String dpfid;

    public String getDpfid() {
        return dpfid;
    }

    public void setDpfid(String dpfid) {
        this.dpfid = dpfid;
    }

    public int getMultiple() {
        return multiple;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    public int getProfit() {
        return profit;
    }

    public void setProfit(int profit) {
        this.profit = profit;
    }

    public int getIsdouble() {
        return isdouble;
    }

    public void setIsdouble(int isdouble) {
        this.isdouble = isdouble;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    /**
     * Accessor names keep the underscores of the field names.
     */
    public int getIs_go_get() {
        return is_go_get;
    }

    public void setIs_go_get(int is_go_get) {
        this.is_go_get = is_go_get;
    }

    public String getMoney_unit() {
        return money_unit;
    }

    public void setMoney_unit(String money_unit) {
        this.money_unit = money_unit;
    }

    public long getRem_account() {
        return rem_account;
    }

    public void setRem_account(long rem_account) {
        this.rem_account = rem_account;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getSigndays() {
        return signdays;
    }

    public void setSigndays(int signdays) {
        this.signdays = signdays;
    }

    public String getRem_account_yuan() {
        return rem_account_yuan;
    }

    public void setRem_account_yuan(String rem_account_yuan) {
        this.rem_account_yuan = rem_account_yuan;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
