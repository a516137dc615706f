/*
 * The response body for a new-user reward claim. It adds only remark to what BaseResponse carries.
 */
package com.zalvabex.chaosu.net.response;

import com.zalvabex.chaosu.net.BaseResponse;

/**
 * 新手福利领取结果
 */
public class NewHandReceiveResponse extends BaseResponse {
    public String remark;// 奖励内容

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
