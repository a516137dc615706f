/*
 * Stand-in for com.tencent.mm.opensdk.utils.WechatSp, which the served WeChat OpenSDK jar does not
 * contain. Written from its callers (WxLoginDialog, MineInfoActivity, WithdrawActivity:
 * with(context).putString(key, value)): a small preferences store for the WeChat app id and
 * package name.
 */
package com.tencent.mm.opensdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class WechatSp {

    private static final String PREFS_NAME = "wechat_sp";

    private final SharedPreferences prefs;

    private WechatSp(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static WechatSp with(Context context) {
        return new WechatSp(context);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
