/*
 * Holds the withdraw history as a list of DataBean records, one per order, each exposed through
 * public fields and plain accessors. Per the notes, display reads msg_code first and falls back to
 * status when msg_code is empty, and points convert to yuan by dividing by 1000.
 */
package com.zalvabex.chaosu.net.response;

import com.zalvabex.chaosu.net.BaseResponse;

import java.util.List;

public class WithdrawListResponse extends BaseResponse{
    /**
     * Stays null until set, so callers check it before iterating.
     */
    public List<DataBean> details;

    public List<DataBean> getDetails() {
        return details;
    }

    public void setDetails(List<DataBean> details) {
        this.details = details;
    }

    public static class DataBean{
        /*
        issuccess   直接为1即可
        msg_code    直接为'已到账' 按这个文字逻辑做显示 如果无则通过status显示  1表示该订单已到账 2表示发放失败 否则表示该订单到账中
        msg_desc    没用
        optime  订单时间
        paytype 1为提现 比如'他的提现详情'，其他收益没有筛选分类的
        profit  订单使用的点数，转换成元是除以1000
        reason  如果有则为失败原因  没有就自己做判断
        receivedtime    成功到帐的时间
        ret_action  直接为'跳转提现成功界面'
        ret_code    直接为1即可
        status  提现状态  0或者3表示已到账 1表示到帐中 2表示到账失败
        withdraw    提现金额
         */
        public String optime;
        /**
         * Points spent on the order; per the notes 1500 points is 1.5 yuan.
         */
        public int profit;
        public String paytype;
        /**
         * Failure reason when present; otherwise the notes leave the message to the client.
         */
        public String reason;
        /**
         * Text, not int, so tests must compare strings such as "2" rather than numbers.
         */
        public String status;
        /**
         * Withdrawn amount as text, separate from profit; nothing here ties the two together.
         */
        public String withdraw;
        public String msg_desc;
        /**
         * Preferred display text; when it is empty, callers fall back to status per the notes.
         */
        public String msg_code;
        public String receivedtime;
        public String ret_action;
        /**
         * ret_code and issuccess are int markers that the notes say are simply 1.
         */
        public int ret_code;
        public int issuccess;

        public int getIssuccess() {
            return issuccess;
        }

        public String getMsg_code() {
            return msg_code;
        }

        public String getMsg_desc() {
            return msg_desc;
        }

        public String getOptime() {
            return optime;
        }

        public String getPaytype() {
            return paytype;
        }

        public int getProfit() {
            return profit;
        }

        public String getReason() {
            return reason;
        }

        public String getReceivedtime() {
            return receivedtime;
        }

        public String getRet_action() {
            return ret_action;
        }

        public int getRet_code() {
            return ret_code;
        }

        public String getStatus() {
            return status;
        }

        public String getWithdraw() {
            return withdraw;
        }

        public void setIssuccess(int issuccess) {
            this.issuccess = issuccess;
        }

        public void setMsg_code(String msg_code) {
            this.msg_code = msg_code;
        }

        public void setMsg_desc(String msg_desc) {
            this.msg_desc = msg_desc;
        }

        public void setOptime(String optime) {
            this.optime = optime;
        }

        public void setPaytype(String paytype) {
            this.paytype = paytype;
        }

        public void setProfit(int profit) {
            this.profit = profit;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setReceivedtime(String receivedtime) {
            this.receivedtime = receivedtime;
        }

        public void setRet_action(String ret_action) {
            this.ret_action = ret_action;
        }

        public void setRet_code(int ret_code) {
            this.ret_code = ret_code;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setWithdraw(String withdraw) {
            this.withdraw = withdraw;
        }
    }
}
