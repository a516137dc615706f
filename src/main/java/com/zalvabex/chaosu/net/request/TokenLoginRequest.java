/*
 * Supplies GPS, operator and SIM carrier strings for a login on top of whatever BaseRequest
 * carries, without holding a token field itself. All three stay null until set.
 */
package com.zalvabex.chaosu.net.request;

import com.zalvabex.chaosu.net.BaseRequest;

public class TokenLoginRequest extends BaseRequest {
    public String gps_info;//  GPS信息
    public String operator;//  运营商
    public String sim;//   sim卡 运营商信息

    public String getGps_info() {
        return gps_info;
    }

    public String getOperator() {
        return operator;
    }

    public String getSim() {
        return sim;
    }

    public void setGps_info(String gps_info) {
        this.gps_info = gps_info;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }
}
