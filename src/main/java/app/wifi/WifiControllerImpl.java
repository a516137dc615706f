/*
 * Turns WifiManager broadcasts into calls on up to four listeners, and passes connect, forget,
 * scan and enable requests to WifiManager. The receiver is registered as soon as create builds the
 * controller, so events flow until disconnect unregisters it. Each listener slot holds one
 * listener, and a null slot just skips its event. Each connect call adds a new configuration and
 * enables it.
 */
package app.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.zalvabex.chaosu.utils.wifimanager.State;

import java.util.ArrayList;
import java.util.List;

/**
 * WifiController over Android's WifiManager and its broadcasts.
 */
public class WifiControllerImpl extends BroadcastReceiver implements WifiController {
    private final Context context;
    private final WifiManager wifiManager;
    private WifiListListener wifiListListener;
    private ConnectListener connectListener;
    private StateListener stateListener;
    private DetailedStateListener detailedStateListener;

    public static WifiController create(Context context) {
        // The application context keeps the receiver from being tied to one screen's lifetime.
        return new WifiControllerImpl(context.getApplicationContext());
    }

    private WifiControllerImpl(Context context) {
        this.context = context;
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            if (stateListener != null) {
                // A missing extra maps to UNKNOWN.
                stateListener.change(state(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)));
            }
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            // Both listeners get the same NetworkInfo, the detailed stage first; while an address
            // is being obtained, the detailed listener sees OBTAINING_IPADDR and the connect
            // listener sees false.
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (info != null) {
                if (detailedStateListener != null) {
                    detailedStateListener.stateChange(info.getDetailedState());
                }
                if (connectListener != null) {
                    connectListener.onConnectChanged(info.isConnected());
                }
            }
        } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
            if (wifiListListener != null) {
                List<WifiNetwork> list = new ArrayList<>();
                // Each scan result becomes a WifiNetwork with its raw SSID, BSSID, security
                // capabilities and signal level in dBm.
                for (ScanResult result : wifiManager.getScanResults()) {
                    list.add(new WifiNetwork(result.SSID, result.BSSID, result.capabilities, result.level));
                }
                wifiListListener.setWifiList(list);
            }
        }
    }

    /**
     * Any value other than the four handled states, WIFI_STATE_UNKNOWN included, gives UNKNOWN.
     */
    private static State state(int wifiState) {
        switch (wifiState) {
            case WifiManager.WIFI_STATE_DISABLING:
                return State.DISABLING;
            case WifiManager.WIFI_STATE_DISABLED:
                return State.DISABLED;
            case WifiManager.WIFI_STATE_ENABLING:
                return State.ENABLING;
            case WifiManager.WIFI_STATE_ENABLED:
                return State.ENABLED;
            default:
                return State.UNKNOWN;
        }
    }

    @Override
    public void setWifiListListener(WifiListListener listener) {
        wifiListListener = listener;
    }

    @Override
    public void setConnectListener(ConnectListener listener) {
        connectListener = listener;
    }

    @Override
    public void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    @Override
    public void setDetailedStateListener(DetailedStateListener listener) {
        detailedStateListener = listener;
    }

    @Override
    public WifiNetwork getCurrentNetwork() {
        WifiInfo info = wifiManager.getConnectionInfo();
        // When nothing is associated, the network id is -1 and the BSSID is null, and no network
        // is returned.
        if (info == null || info.getNetworkId() == -1 && info.getBSSID() == null) {
            return null;
        }
        // The system reports a text SSID wrapped in quotes, so they are stripped; capabilities are
        // not known here and are left empty.
        return new WifiNetwork(info.getSSID().replace("\"", ""), info.getBSSID(), "", info.getRssi());
    }

    @Override
    public boolean connect(WifiNetwork wifi) {
        WifiConfiguration config = new WifiConfiguration();
        // A text SSID must be quoted, so MyWifi becomes "MyWifi".
        config.SSID = "\"" + wifi.ssid + "\"";
        // KeyMgmt NONE marks an open network with no password.
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        return enable(config);
    }

    @Override
    public boolean connectWithPassword(WifiNetwork wifi, String password) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + wifi.ssid + "\"";
        // A quoted key is read as a text passphrase rather than hex.
        config.preSharedKey = "\"" + password + "\"";
        return enable(config);
    }

    private boolean enable(WifiConfiguration config) {
        // addNetwork returns -1 on failure, and then false is returned without enabling; true asks
        // the system to disable other networks.
        int id = wifiManager.addNetwork(config);
        return id != -1 && wifiManager.enableNetwork(id, true);
    }

    @Override
    public boolean forget(WifiNetwork wifi) {
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs == null) {
            return false;
        }
        for (WifiConfiguration config : configs) {
            // Saved SSIDs are quoted, so the plain ssid is quoted before comparing; only the first
            // match is removed.
            if (("\"" + wifi.ssid + "\"").equals(config.SSID)) {
                return wifiManager.removeNetwork(config.networkId);
            }
        }
        return false;
    }

    @Override
    public void scan() {
        // Results arrive later through SCAN_RESULTS_AVAILABLE_ACTION.
        wifiManager.startScan();
    }

    @Override
    public void openWifi() {
        wifiManager.setWifiEnabled(true);
    }

    @Override
    public void disconnect() {
        // After this no listener is called again; a second call throws, since the receiver is no
        // longer registered.
        context.unregisterReceiver(this);
    }
}
