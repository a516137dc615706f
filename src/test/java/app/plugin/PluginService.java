package app.plugin;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import app.plugin.remote.IPluginService;

/**
 * Example of the caller's part for com.getui.gtc.g.a.a_2: the class a_2 is given. A service of the package that
 * extends it is found by a_2.a(context, PluginService.class) and bound as IPluginService.
 */
public abstract class PluginService extends Service {

    /** Handles one request Bundle (keys dp, od, cn, ad, gd); true when handled. */
    public abstract boolean process(Bundle data);

    @Override
    public IBinder onBind(Intent intent) {
        return new IPluginService.Stub() {
            @Override
            public boolean process(Bundle data) {
                return PluginService.this.process(data);
            }
        };
    }
}
