package app.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.util.Pair;

import com.getui.gtc.g.a.a_2;
import com.getui.gtc.g.a.a_2$2;
import com.getui.gtc.g.a.b_2;

/**
 * Example caller of com.getui.gtc.g.a.a_2: finds the package's service extending PluginService, binds it
 * through a_2$2, which sends the request to process(); the result reaches the callback on a_2's worker thread.
 */
public class PluginCaller {

    /** False when no service of the package extends PluginService or the bind fails. */
    public static boolean call(Context context, String data, String originId, String classname, String adInfo, String gtConfig, b_2 callback) {
        Pair<ServiceInfo, Class> found = a_2.a(context, PluginService.class);
        if (found.first == null) {
            return false;
        }
        Intent intent = new Intent().setClassName(context, found.first.name);
        return context.bindService(intent, new a_2$2(new a_2(callback), data, originId, classname, adInfo, gtConfig), Context.BIND_AUTO_CREATE);
    }
}
