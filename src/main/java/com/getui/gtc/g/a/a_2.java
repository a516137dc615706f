package com.getui.gtc.g.a;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Pair;

import app.plugin.remote.IPluginService;

/**
 * Hands one request to the remote plugin service held in b on a dedicated worker thread.
 */
public final class a_2 {
    public IPluginService b;
    public Handler a;
    public static PackageInfo c;

    public a_2(final b_2 callback) {
        final HandlerThread thread = new HandlerThread("Plugin Handler Thread");
        thread.start();

        // Runs on the worker thread, so the callback is never invoked on the main thread.
        this.a = new Handler(thread.getLooper()) {
            @Override
            public final void handleMessage(Message message) {
                try {
                    // A negative what reports failure without touching the service.
                    if (message.what < 0) {
                        if (callback != null) {
                            callback.a(false);
                        }
                        return;
                    }

                    Bundle data = message.getData();
                    // If b is still null, this throws and the catch reports false.
                    boolean result = a_2.this.b.process(data);
                    if (callback != null) {
                        callback.a(result);
                    }
                } catch (Exception e) {
                    com.getui.gtc.i.c.a_2.a(e);
                    if (callback != null) {
                        callback.a(false);
                    }
                }

                // The thread is stopped after the first message, so each instance handles only one
                // request.
                thread.quit();
            }
        };
    }

    public final void a(String data, String originId, String classname, String adInfo, String gtConfig) {
        Bundle bundle = new Bundle();
        // These key names are what process() receives, so renaming one changes the request.
        bundle.putString("dp", data);
        bundle.putString("od", originId);
        bundle.putString("cn", classname);
        bundle.putString("ad", adInfo);
        bundle.putString("gd", gtConfig);

        Message message = Message.obtain();
        message.setData(bundle);
        message.what = 0;
        message.setTarget(a);
        message.sendToTarget();
    }

    // 在Manifest声明的Service中查找gtImplClass的实现类
    public static Pair<ServiceInfo, Class> a(Context context, Class gtImplClass) {
        Class implClass;

        // Returns the first manifest service whose class is a strict subclass of gtImplClass.
        // Returns a pair of nulls when nothing matches, when gtImplClass is null, or when the
        // lookup fails.
        try {
            // 缓存 package info
            if (c == null) {
                // Kept in a static for the life of the process, so later calls reuse the service
                // list read through the first context.
                c = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            }

            ServiceInfo[] services = c.services;

            if (services != null && services.length > 0) {
                for (ServiceInfo service : services) {
                    // 忽略缺少类实现
                    try {
                        implClass = Class.forName(service.name);
                    } catch (Throwable e) {
                        // 忽略未找到类异常
                        continue;
                    }

                    // The exact class is skipped, so only subclasses count.
                    if (implClass == gtImplClass) {
                        continue;
                    }

                    // 向上最多查找5层父类
                    int count = 5;
                    boolean isFind = false;
                    Class current = implClass;
                    // Checks implClass and at most its next four superclasses. With A extends B
                    // extends gtImplClass, the match is found on the third check.
                    while (current != null && gtImplClass != null && count > 0) {
                        if (current == gtImplClass) {
                            isFind = true;
                            break;
                        }

                        Class superclass = current.getSuperclass();

                        if (superclass != null) {
                            current = superclass;
                            count--;
                        } else {
                            break;
                        }
                    }

                    if (isFind) {
                        return Pair.create(service, implClass);
                    }
                }
            }

        } catch (Throwable e) {
            com.getui.gtc.i.c.a_2.a_3.a().a.e(" findGtImplClassInManifest error", e);
        }

        return Pair.create(null, null);
    }
}
