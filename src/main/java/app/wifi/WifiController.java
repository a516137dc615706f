package app.wifi;

/**
 * Wi-Fi state, scan list and connections, reported to the listeners set on it.
 */
public interface WifiController {
    void setWifiListListener(WifiListListener listener);

    void setConnectListener(ConnectListener listener);

    void setStateListener(StateListener listener);

    void setDetailedStateListener(DetailedStateListener listener);

    WifiNetwork getCurrentNetwork();

    boolean connect(WifiNetwork wifi);

    boolean connectWithPassword(WifiNetwork wifi, String password);

    boolean forget(WifiNetwork wifi);

    void scan();

    void openWifi();

    /** Stops listening to the system; the controller is not used afterwards. */
    void disconnect();
}
