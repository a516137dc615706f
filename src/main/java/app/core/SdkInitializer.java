package app.core;

import android.app.Application;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.umeng.commonsdk.UMConfigure;
import com.zalvabex.chaosu.R;

import org.xutils.x;

import app.receiver.ScreenStateReceiver;

/**
 * Start-up work that may only run after the user has agreed to the privacy terms.
 */
public class SdkInitializer {
    public static volatile SdkInitializer instance;

    public static SdkInitializer getInstance() {
        if (instance == null) {
            synchronized (SdkInitializer.class) {
                if (instance == null) {
                    instance = new SdkInitializer();
                }
            }
        }
        return instance;
    }

    /**
     * Caches the device values, starts xUtils (every backend call uses x.http()) and Umeng
     * analytics, and starts tracking the Wi-Fi state. debug turns on the SDKs' logging.
     */
    public void initAfterConsent(Application app, boolean debug) {
        DeviceInfoStore.getInstance().init(app);
        x.Ext.init(app);
        x.Ext.setDebug(debug);
        UMConfigure.setLogEnabled(debug);
        UMConfigure.init(app, app.getString(R.string.umeng_appkey), DeviceInfoStore.getInstance().getAcsChannel(),
                UMConfigure.DEVICE_TYPE_PHONE, "");
        app.registerReceiver(new ScreenStateReceiver(), new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }
}
