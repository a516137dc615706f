package com.getui.gtc.g.a;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.plugin.remote.IPluginService;

/**
 * Holds the five request values until the service is bound, then sends them.
 */
public final class a_2$2 implements ServiceConnection {
    public final a_2 val$f;
    public final String val$a;
    public final String val$b;
    public final String val$c;
    public final String val$d;
    public final String val$e;

    public a_2$2(a_2 client, String data,
                 String originId, String classname, String adInfo, String gtConfig) {
        this.val$f = client;
        this.val$a = data;
        this.val$b = originId;
        this.val$c = classname;
        this.val$d = adInfo;
        this.val$e = gtConfig;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // b must be set before the request is sent, because the handler reads it.
        val$f.b = IPluginService.Stub.asInterface(iBinder);

        val$f.a(val$a, val$b, val$c, val$d, val$e);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        // A request sent after this fails in the handler's catch and reports false.
        val$f.b = null;
    }
}
