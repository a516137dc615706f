/*
 * Told true when the Wi-Fi network becomes connected, false otherwise.
 */
package app.wifi;

public interface ConnectListener {
    void onConnectChanged(boolean isConnected);
}
