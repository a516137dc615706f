package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * Keeps the latest Wi-Fi network state in networkState (null until the first broadcast).
 */
public class ScreenStateReceiver extends BroadcastReceiver {
    public static volatile NetworkInfo.State networkState;

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        if (info != null) {
            networkState = info.getState();
        }
    }
}
