/*
 * Result of token sign-in. It carries the same WeChat login flag, profit and money ints, token,
 * user picture, user name and BottomTabVisible value as WeixinLoginResponse, plus userid and
 * usercode strings. Each accessor reads or writes one public field with no checks.
 */
package com.zalvabex.chaosu.net.response;

import com.zalvabex.chaosu.net.BaseResponse;
import com.zalvabex.chaosu.viewmodel.BottomTabVisible;

/**
 * 微信登陆返回信息
 */

public class TokenLoginResponse extends BaseResponse {
    /**
     * is_wx_login : 0
     * in_wx_login_profit : 0
     */

    public int is_wx_login;
    /**
     * An int, separate from in_wx_login_money declared at the end of the class; the two are set
     * independently.
     */
    public int in_wx_login_profit;
    public String token;
    public String userpic;
    public String username;
    /**
     * Object from the viewmodel package; null when not set.
     */
    public BottomTabVisible isBottomTabVisible;
    public String userid;
    public String usercode;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsercode() {
        return usercode;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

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

    /**
     * The field this reads is declared after its accessors, which Java allows because fields are
     * resolved regardless of declaration order.
     */
    public int getIn_wx_login_money() {
        return in_wx_login_money;
    }

    public void setIn_wx_login_money(int in_wx_login_money) {
        this.in_wx_login_money = in_wx_login_money;
    }

    public int in_wx_login_money;
}
