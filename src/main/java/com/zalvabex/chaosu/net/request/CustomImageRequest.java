/*
 * Wraps a single ask string on top of BaseRequest; it stays null until set.
 */
package com.zalvabex.chaosu.net.request;

import com.zalvabex.chaosu.net.BaseRequest;

public class CustomImageRequest extends BaseRequest {
    public String ask;// 文件

    public String getAsk() {
        return ask;
    }

    public void setAsk(String ask) {
        this.ask = ask;
    }
}
