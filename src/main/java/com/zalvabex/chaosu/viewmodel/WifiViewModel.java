/*
 * Relays a WifiController's callbacks into LiveData for the UI and forwards UI commands (scan,
 * enable Wi-Fi, connect, forget) to that controller. The constructor registers this view model as
 * the controller's list, connect, state and detailed-state listener, and each callback stores its
 * value in the matching LiveData field. onCleared disconnects the controller and drops the
 * reference to it.
 */
package com.zalvabex.chaosu.viewmodel;

import android.app.Application;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.zalvabex.chaosu.utils.wifimanager.State;

import app.util.LogUtils;
import app.wifi.ConnectListener;
import app.wifi.DetailedStateListener;
import app.wifi.StateListener;
import app.wifi.WifiController;
import app.wifi.WifiControllerImpl;
import app.wifi.WifiListListener;
import app.wifi.WifiNetwork;

import java.util.List;

public class WifiViewModel extends AndroidViewModel implements WifiListListener, ConnectListener, StateListener, DetailedStateListener {

    /**
     * Latest detailed network state, as delivered to stateChange.
     */
    public final MutableLiveData<NetworkInfo.DetailedState> detailState = new MutableLiveData<>();
    public WifiController wifiManager;
    public final MutableLiveData<State> stateData = new MutableLiveData<>();
    public final MutableLiveData<WifiNetwork> wifiData = new MutableLiveData<>();
    public final MutableLiveData<List<WifiNetwork>> wifiListData = new MutableLiveData<>();


    public WifiViewModel(@NonNull Application application) {
        super(application);
        wifiManager = WifiControllerImpl.create(application);
        wifiManager.setWifiListListener(this);
        wifiManager.setConnectListener(this);
        wifiManager.setStateListener(this);
        wifiManager.setDetailedStateListener(this);
    }

    public boolean connect(WifiNetwork wifi) {
        return wifiManager.connect(wifi);
    }

    /**
     * Returns the controller's current network directly and does not update wifiData.
     */
    public WifiNetwork buildWifi() {
        return wifiManager.getCurrentNetwork();
    }

    @Override
    public void change(State s) {
        LogUtils.d("WifiViewModel", "onStateChanged", s);
        stateData.setValue(s);
    }

    /**
     * Same as connect(wifi) but passes the password to connectWithPassword; the return value comes
     * from the controller.
     */
    public boolean connect(WifiNetwork wifi, String password) {
        return wifiManager.connectWithPassword(wifi, password);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        if (wifiManager != null) {
            wifiManager.disconnect();
            wifiManager = null;
        }
    }

    @Override
    public void onConnectChanged(boolean isConnected) {
        LogUtils.d("WifiViewModel", "onConnectChanged", isConnected);
        // On connect, the current network is read from the controller at that moment; on
        // disconnect, null clears the stored network.
        if (isConnected) {
            WifiNetwork wifi = wifiManager.getCurrentNetwork();
            wifiData.setValue(wifi);
        } else {
            wifiData.setValue(null);
        }
    }

    public boolean removeWifi(WifiNetwork wifi) {
        return wifiManager.forget(wifi);
    }

    public void scan() {
        wifiManager.scan();
    }

    public void setWifiEnabled() {
        wifiManager.openWifi();
    }

    @Override
    public void setWifiList(List<WifiNetwork> wifiList) {
        // The controller's list is stored as it is, replacing the previous scan result.
        LogUtils.d("WifiViewModel", "onWifiChanged", wifiList);
        wifiListData.setValue(wifiList);
    }

    @Override
    public void stateChange(NetworkInfo.DetailedState netState) {
        detailState.setValue(netState);
    }
}
