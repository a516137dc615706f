/*
 * Carries one site string on top of whatever BaseRequest holds; it stays null until set.
 */
package com.zalvabex.chaosu.net.request;

import com.zalvabex.chaosu.net.BaseRequest;

public class CenterProfitRequest extends BaseRequest {
    public String site;// 位置

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }
}
