/*
 * Receives the full list of networks from each completed scan.
 */
package app.wifi;

import java.util.List;

public interface WifiListListener {
    void setWifiList(List<WifiNetwork> wifiList);
}
