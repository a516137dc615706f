/*
 * Sign-in panel data: days left until a larger reward, a show flag, a sign status, button text, a
 * String tranParam, today's and tomorrow's gold, a multiple tip, a dpfid string, and a list of
 * SignInfo entries. Each SignInfo records the day and money as strings, whether the day is signed,
 * whether it can be doubled and whether it already was, the multiple, and the gold a doubling
 * would give. Accessors only read or write the public fields, so the list and flags pass through
 * exactly as set.
 */
package com.zalvabex.chaosu.net.response;

import com.zalvabex.chaosu.net.BaseResponse;

import java.util.List;

public class TaskSignInfoResponse extends BaseResponse {


    public int forsignDay;         //还差几天领取大红包
    public int is_show_sign;       //1 显示， 0,不显示
    /**
     * Null until set; the getter returns this same list reference.
     */
    public List<SignInfo> signdata;
    public int signstatus;         //0可以签到，1 已签到,
    public String signbutton;      //签到按钮文字
    /**
     * Opaque string kept as is; nothing here parses it.
     */
    public String tranParam ;

    public int signProfit;          //签到金币
    public int tomorrowProfit;      //明天能赚 金币
    public String multipleTip;

    public String dpfid;
    public String getDpfid() {
        return dpfid;
    }

    public void setDpfid(String dpfid) {
        this.dpfid = dpfid;
    }

    public String getTranParam() {
        return tranParam;
    }

    public void setTranParam(String tranParam) {
        this.tranParam = tranParam;
    }

    public int getForsignDay() {
        return forsignDay;
    }

    public void setForsignDay(int forsignDay) {
        this.forsignDay = forsignDay;
    }

    public int getIs_show_sign() {
        return is_show_sign;
    }

    public void setIs_show_sign(int is_show_sign) {
        this.is_show_sign = is_show_sign;
    }

    public List<SignInfo> getSigndata() {
        return signdata;
    }

    public void setSigndata(List<SignInfo> signdata) {
        this.signdata = signdata;
    }

    public int getSignstatus() {
        return signstatus;
    }

    public void setSignstatus(int signstatus) {
        this.signstatus = signstatus;
    }

    public String getSignbutton() {
        return signbutton;
    }

    public void setSignbutton(String signbutton) {
        this.signbutton = signbutton;
    }

    public int getSignProfit() {
        return signProfit;
    }

    public void setSignProfit(int signProfit) {
        this.signProfit = signProfit;
    }

    public int getTomorrowProfit() {
        return tomorrowProfit;
    }

    public void setTomorrowProfit(int tomorrowProfit) {
        this.tomorrowProfit = tomorrowProfit;
    }

    public String getMultipleTip() {
        return multipleTip;
    }

    public void setMultipleTip(String multipleTip) {
        this.multipleTip = multipleTip;
    }

    public static class SignInfo {

        /**
         * day and money are Strings, so this class implies no numeric ordering of days.
         */
        public String day;
        public String money;
        public int isSign;
        public int isDouble;               //当天能否翻倍
        /**
         * Field named getDouble, so its getter is getGetDouble. It is set independently of
         * isDouble, and callers must read both flags.
         */
        public int getDouble;              //当天是否已经翻倍
        public int multiple;               //翻倍
        /**
         * Stored, not computed; nothing here multiplies a base amount by multiple, so it may
         * differ from a value a caller derives.
         */
        public int shouldProfit;           //如果翻倍会获得的金币数

        public int getIsDouble() {
            return isDouble;
        }

        public void setIsDouble(int isDouble) {
            this.isDouble = isDouble;
        }

        public int getGetDouble() {
            return getDouble;
        }

        public void setGetDouble(int getDouble) {
            this.getDouble = getDouble;
        }

        public int getMultiple() {
            return multiple;
        }

        public void setMultiple(int multiple) {
            this.multiple = multiple;
        }

        public int getShouldProfit() {
            return shouldProfit;
        }

        public void setShouldProfit(int shouldProfit) {
            this.shouldProfit = shouldProfit;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public int getIsSign() {
            return isSign;
        }

        public void setIsSign(int isSign) {
            this.isSign = isSign;
        }
    }
}
