/*
 * WeChat login result: a login flag, login profit and money ints, a BottomTabVisible value, a
 * token, a user picture and a user name. Each is a public field with a getter and setter that add
 * no checks. It matches TokenLoginResponse except that it lacks userid and usercode.
 */
package com.zalvabex.chaosu.net.response;

import com.zalvabex.chaosu.net.BaseResponse;
import com.zalvabex.chaosu.viewmodel.BottomTabVisible;

/**
 * 微信登陆返回信息
 */
public class WeixinLoginResponse extends BaseResponse {
    /**
     * is_wx_login : 0
     * in_wx_login_profit : 0
     */

    public int is_wx_login;
    public int in_wx_login_profit;
    /**
     * Null until set; the getter returns whatever object was stored.
     */
    public BottomTabVisible isBottomTabVisible;

    /**
     * Separate from in_wx_login_profit; nothing here derives one from the other.
     */
    public int in_wx_login_money;

    public String token;
    public String userpic;
    public String username;

    public BottomTabVisible getIsBottomTabVisible() {
        return isBottomTabVisible;
    }

    public void setIsBottomTabVisible(BottomTabVisible isBottomTabVisible) {
        this.isBottomTabVisible = isBottomTabVisible;
    }

    public int getIs_wx_login() {
        return is_wx_login;
    }

    public void setIs_wx_login(int is_wx_login) {
        this.is_wx_login = is_wx_login;
    }

    public int getIn_wx_login_profit() {
        return in_wx_login_profit;
    }

    public void setIn_wx_login_profit(int in_wx_login_profit) {
        this.in_wx_login_profit = in_wx_login_profit;
    }

    public int getIn_wx_login_money() {
        return in_wx_login_money;
    }

    public void setIn_wx_login_money(int in_wx_login_money) {
        this.in_wx_login_money = in_wx_login_money;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserpic() {
        return userpic;
    }

    public void setUserpic(String userpic) {
        this.userpic = userpic;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
