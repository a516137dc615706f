/*
 * Configures ChatCleanModel for platform type 1, the model that setCleanType(1) installs: the
 * title comes from cleaner_wx_title, getCacheKey supplies the name formatted into tip texts, and
 * scanFiles passes the listener to startScan on the WxCleanManager singleton.
 */
package com.zalvabex.chaosu.viewmodel;

import android.content.Context;

import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.rubbish.WxCleanManager;

import app.rubbish.callback.ChatCleanListener;

public class ChatWxCleanModel extends ChatCleanModel {
    @Override
    public String getCleanDirPath(Context context) {
        return context.getString(R.string.cleaner_wx_title);
    }

    @Override
    public void scanFiles(ChatCleanListener chatCleanListener) {
        WxCleanManager.getInstance().startScan(chatCleanListener);
    }

    @Override
    public String getCacheKey() {
        return "微信";
    }

    @Override
    public int getPlatformType() {
        return 1;
    }
}
