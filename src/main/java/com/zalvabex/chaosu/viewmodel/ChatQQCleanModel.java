/*
 * Configures ChatCleanModel for platform type 2, the model that setCleanType(2) installs: the
 * title comes from cleaner_qq_title, the cache key "QQ" feeds the tip texts, and scanFiles calls
 * nothing on the listener.
 */
package com.zalvabex.chaosu.viewmodel;

import android.content.Context;

import com.zalvabex.chaosu.R;

import app.rubbish.callback.ChatCleanListener;

public class ChatQQCleanModel extends ChatCleanModel {
    @Override
    public String getCleanDirPath(Context context) {
        return context.getString(R.string.cleaner_qq_title);
    }

    @Override
    public String getCacheKey() {
        return "QQ";
    }

    @Override
    public void scanFiles(ChatCleanListener chatCleanListener) {
    }

    @Override
    public int getPlatformType() {
        return 2;
    }
}
