/*
 * Application subclass that publishes itself and its context through static fields once onCreate
 * runs, caches the PackageManager on first request, and creates and registers the IWXAPI instance
 * at startup. The static getters return null if they are called before onCreate has set the
 * fields.
 */
package com.zalvabex.chaosu.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.multidex.MultiDex;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MyApplication extends Application {
    public static Context context = null;
    public static PackageManager MY_PM = null;
    public static MyApplication instance = null;
    public static IWXAPI wxApi = null;

    public static Context getAppContext() {
        return context;
    }

    /**
     * Double-checked lazy setup: the first caller fetches the PackageManager from instance and
     * later calls reuse it, so instance must already be set by onCreate or this throws
     * NullPointerException.
     */
    public static PackageManager getCachedPackageManager() {
        if (MY_PM == null) {
            synchronized (MyApplication.class) {
                if (MY_PM == null) {
                    MY_PM = instance.getPackageManager();
                }
            }
        }
        return MY_PM;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    private void registerWeChat() {
        IWXAPI createWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi = createWXAPI;
        createWXAPI.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override // android.content.ContextWrapper
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext so that the base context exists when MultiDex
        // installs.
        MultiDex.install(this);
    }

    @Override // android.app.Application
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = this;
        registerWeChat();
    }
}
