/*
 * Holds one show flag as a String, not an int, so callers compare it as text.
 */
package com.zalvabex.chaosu.net.response;

import com.zalvabex.chaosu.net.BaseResponse;

/**
 * 读取隐私政策
 */

public class PermissionResponse extends BaseResponse {
    public String isshow;


    public String getIsshow() {
        return isshow;
    }

    public void setIsshow(String isshow) {
        this.isshow = isshow;
    }
}
