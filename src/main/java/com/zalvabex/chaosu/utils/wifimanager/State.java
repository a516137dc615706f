package com.zalvabex.chaosu.utils.wifimanager;

/**
 * The Wi-Fi adapter states of WifiManager.WIFI_STATE_*, as the Wi-Fi controller reports them.
 */
public enum State {
    DISABLING,
    DISABLED,
    ENABLING,
    ENABLED,
    UNKNOWN
}
