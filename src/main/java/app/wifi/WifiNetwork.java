package app.wifi;

/**
 * A Wi-Fi network: the one connected or one from the scan list.
 */
public class WifiNetwork {
    public final String ssid;
    public final String bssid;
    public final String capabilities;
    public final int level;

    public WifiNetwork(String ssid, String bssid, String capabilities, int level) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.capabilities = capabilities;
        this.level = level;
    }

    public String name() {
        return ssid;
    }
}
