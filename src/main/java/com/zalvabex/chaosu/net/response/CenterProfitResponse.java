/*
 * Floating gold state: a chest profit, countdown, multiple, two id strings, a show flag and the
 * next profit, held as public fields. The getters and setters pass values through unchanged and
 * enforce none of the ranges listed in the field comments.
 */
package com.zalvabex.chaosu.net.response;

import com.zalvabex.chaosu.net.BaseResponse;

/**
 * 悬浮金币
 */

public class CenterProfitResponse extends BaseResponse {
    /**
     * profit : 0
     * countDownSec : 0
     * multiple : 1
     * ctype : cen
     * dpfid : 4
     * show : 1
     */

    public int profit;                 //宝箱金币数量（0、1、2、3、4、5、6）
    public int countDownSec;           //倒计时-秒
    public int multiple;               //倍数(1、2、3、4、5、6)
    public String ctype;               //当前马甲id
    /**
     * Kept as a String even though the sample value is numeric, so callers compare it as text.
     */
    public String dpfid;               //是否开启新马甲id
    /**
     * No range is enforced here; the sample block shows 1, and an unset value reads as 0.
     */
    public int show;
    /**
     * Set independently of profit; nothing in this class ties the two values together.
     */
    public int nextProfit;             //下一个

    public int getCountDownSec() {
        return countDownSec;
    }

    public String getCtype() {
        return ctype;
    }

    public String getDpfid() {
        return dpfid;
    }

    public int getMultiple() {
        return multiple;
    }

    public int getNextProfit() {
        return nextProfit;
    }

    public int getProfit() {
        return profit;
    }

    public int getShow() {
        return show;
    }

    public void setCountDownSec(int countDownSec) {
        this.countDownSec = countDownSec;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public void setDpfid(String dpfid) {
        this.dpfid = dpfid;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    public void setNextProfit(int nextProfit) {
        this.nextProfit = nextProfit;
    }

    public void setProfit(int profit) {
        this.profit = profit;
    }

    public void setShow(int show) {
        this.show = show;
    }
}
