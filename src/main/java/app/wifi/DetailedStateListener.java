/*
 * Receives the Wi-Fi connection's detailed stage on each network change.
 */
package app.wifi;

import android.net.NetworkInfo;

public interface DetailedStateListener {
    void stateChange(NetworkInfo.DetailedState netState);
}
