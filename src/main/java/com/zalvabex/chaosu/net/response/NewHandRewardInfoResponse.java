/*
 * Newcomer reward status: an int claim flag, whose meanings are in its comment, plus a free-text
 * remark, each with a plain getter and setter.
 */
package com.zalvabex.chaosu.net.response;

import com.zalvabex.chaosu.net.BaseResponse;

/**
 * 新手福利信息
 */
public class NewHandRewardInfoResponse extends BaseResponse {
    public int isNewUserRed;// 0-福利未领取 1-已领取
    public String remark;

    public int getIsNewUserRed() {
        return isNewUserRed;
    }

    public void setIsNewUserRed(int isNewUserRed) {
        this.isNewUserRed = isNewUserRed;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
