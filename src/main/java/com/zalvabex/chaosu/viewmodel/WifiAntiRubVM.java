/*
 * Tracks the Wi-Fi connection, works out an IPv4 address range to scan from the current network
 * and the user's preferences, and runs a host discovery over that range, exposing the results
 * through LiveData. When the WifiController reports a connection, onConnectChanged runs
 * initNetInfo inside an Rx Observable composed with RxSchedulerTransformer. On success it
 * publishes the current network, and on failure it publishes null. initNetInfo must run before
 * startDiscovering, because startDiscovering passes on the ipNumber, startIpNumber and endIpNumber
 * fields that initNetInfo sets, and they stay 0 until then. addHostBean, progress and
 * finishDiscovering record discovery state, sharing the abstractDiscovery field and the results
 * LiveData with startDiscovering and stopDiscovering.
 */
package com.zalvabex.chaosu.viewmodel;

import android.app.Application;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.zalvabex.chaosu.utils.antirub.network.HostBean;
import com.zalvabex.chaosu.utils.wifimanager.State;

import app.util.LogUtils;
import app.util.AbstractDiscovery;
import app.util.HostDiscoveryTask;
import app.util.RxSchedulerTransformer;
import app.util.antirub.network.NetInfo;
import app.wifi.ConnectListener;
import app.wifi.DetailedStateListener;
import app.wifi.StateListener;
import app.wifi.WifiController;
import app.wifi.WifiControllerImpl;
import app.wifi.WifiListListener;
import app.wifi.WifiNetwork;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class WifiAntiRubVM extends AndroidViewModel implements WifiListListener, ConnectListener, StateListener, DetailedStateListener {
    public WifiController wifiManager;
    public Disposable disposable;
    /**
     * IPv4 addresses as numbers from NetInfo.ipToNumber: the device address and the inclusive scan
     * bounds. startTime marks the start of the current discovery in milliseconds and is used only
     * to log the elapsed time.
     */
    public long ipNumber, startIpNumber, endIpNumber, startTime;
    /**
     * Last seen NetInfo.hashCode(), which lets initNetInfo skip the range calculation when the
     * network is unchanged. Because it starts at 0, the first call always recalculates unless the
     * hash itself is 0.
     */
    public int hashCode = 0;
    public NetInfo netInfo;
    /**
     * Hosts found by the current discovery. It is never null after construction, because both the
     * constructor and startDiscovering store a fresh list.
     */
    public final MutableLiveData<List<HostBean>> hostBeanMutableLiveData = new MutableLiveData<>();
    public final MutableLiveData<WifiNetwork> iWifiMutableLiveData = new MutableLiveData<>();
    public SharedPreferences sharedPreferences;
    public final MutableLiveData<Boolean> isFinishLiveData = new MutableLiveData<>();
    /**
     * The running discovery, or null when none is running; startDiscovering, stopDiscovering and
     * finishDiscovering keep it up to date.
     */
    public AbstractDiscovery abstractDiscovery;

    public WifiAntiRubVM(@NonNull Application application) {
        super(application);
        ipNumber = 0;
        startIpNumber = 0;
        endIpNumber = 0;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(application);
         netInfo = new NetInfo(application);
        hostBeanMutableLiveData.setValue(new ArrayList<HostBean>());
        // Registers this view model for all four controller callbacks, so connection changes reach
        // onConnectChanged.
        wifiManager = WifiControllerImpl.create(application);
        wifiManager.setWifiListListener(this);
        wifiManager.setConnectListener(this);
        wifiManager.setStateListener(this);
        wifiManager.setDetailedStateListener(this);

    }

    /**
     * Appends to the list already held by the LiveData and sets that same list again, so observers
     * are notified and see every host found so far. setValue requires the main thread.
     */
    public void addHostBean(HostBean hostBean){
        final List<HostBean> hostBeans = hostBeanMutableLiveData.getValue();
        hostBeans.add(hostBean);
        hostBeanMutableLiveData.setValue(hostBeans);
        LogUtils.d("WifiAntiRubVM","hostBean = "+hostBean,hostBeans.size());
    }

    public void finishDiscovering(){
        LogUtils.d("WifiAntiRubVM","finishDiscovering()","cost time = " + (System.currentTimeMillis()-startTime));
        // Clearing the reference without cancelling marks the task as finished, so a later
        // stopDiscovering does nothing.
        abstractDiscovery = null;
        isFinishLiveData.setValue(true);

    }

    /**
     * Refreshes NetInfo and, only when its hash has changed, cancels any running discovery and
     * recalculates the scan range.
     */
    public void initNetInfo() {
        netInfo.refresh();
        if (netInfo.dhcpInfo != null) {
            netInfo.loadDhcpInfo();
        }
        if (hashCode != netInfo.hashCode()) {
            Log.i("WifiAntiRubVM", "Network info has changed");
            hashCode = netInfo.hashCode();
            stopDiscovering();
            ipNumber = NetInfo.ipToNumber(netInfo.ipAddress);
            // A user-defined range from preferences replaces the calculated one; a missing bound
            // defaults to 0.0.0.0.
            if (sharedPreferences.getBoolean("ip_custom", false)) {
                startIpNumber = NetInfo.ipToNumber(sharedPreferences.getString("ip_start", "0.0.0.0"));
                endIpNumber = NetInfo.ipToNumber(sharedPreferences.getString("ip_end", "0.0.0.0"));
            } else {
                if (sharedPreferences.getBoolean("cidr_custom", false)) {
                    String cidr = sharedPreferences.getString("cidr", "24");
                    // A non-numeric stored prefix length throws NumberFormatException here. Inside
                    // the Rx subscription, that exception reaches WifiAntiRubVNThrowable, which
                    // logs it and publishes null.
                    netInfo.cidr = Integer.parseInt(cidr);
                }
                int zeroBits = 32 - netInfo.cidr;
                if (netInfo.cidr < 31) {
                    startIpNumber = (ipNumber >> zeroBits << zeroBits) + 1;
                    long ipMask = (1 << zeroBits) - 1;
                    endIpNumber = startIpNumber | ipMask;
                    endIpNumber = endIpNumber - 1;
                } else {
                    startIpNumber = (ipNumber >> zeroBits << zeroBits);
                    long ipMask = (1 << zeroBits) - 1;
                    endIpNumber = startIpNumber | ipMask;
                }
                // The calculated range is saved as the ip_start and ip_end preferences.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("ip_start", NetInfo.numberToIp(startIpNumber));
                editor.putString("ip_end", NetInfo.numberToIp(endIpNumber));
                editor.apply();
            }
        }
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Disconnects and drops the controller, disposes the last subscription and cancels
        // discovery, so no work continues after the view model is cleared.
        if (wifiManager != null) {
            wifiManager.disconnect();
            wifiManager = null;
        }
        if (disposable != null) {
            disposable.dispose();
        }
        stopDiscovering();
    }

    @Override
    public void onConnectChanged(boolean isConnected) {
        if (isConnected) {
            // Each connection starts a new subscription and stores it in disposable, replacing the
            // previous reference.
            disposable = Observable.create(new WifiAntiRubVNSubscribe()).compose(new RxSchedulerTransformer()).subscribe(new WifiAntiRubVNConsumer(), new WifiAntiRubVNThrowable(WifiAntiRubVM.this));
        } else {
            // Null tells observers that there is no current network.
            iWifiMutableLiveData.setValue(null);
        }
    }

    public class WifiAntiRubVNSubscribe implements ObservableOnSubscribe<Boolean> {
        @Override
        public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
            initNetInfo();
            e.onNext(true);
            e.onComplete();
        }
    }

    public class WifiAntiRubVNConsumer implements Consumer<Boolean> {
        @Override
        public void accept(Boolean aBoolean) throws Exception {
            // wifiManager is null after onCleared, so a result that arrives later publishes
            // nothing.
            if (wifiManager != null) {
                WifiNetwork iWifi = wifiManager.getCurrentNetwork();
                iWifiMutableLiveData.setValue(iWifi);
            }
        }
    }

    /**
     * Inner class: the constructor argument is not stored, and the outer fields are reached
     * through the enclosing instance.
     */
    public class WifiAntiRubVNThrowable implements Consumer<Throwable> {
        public WifiAntiRubVNThrowable(WifiAntiRubVM wifiAntiRubVM) {
        }

        @Override
        public void accept(Throwable throwable) throws Exception {
            Log.e("WifiAntiRubVM", "Network info setup failed", throwable);
            iWifiMutableLiveData.setValue(null);
        }
    }

    /**
     * Required by StateListener; this view model ignores state changes, detailed state changes and
     * scan lists.
     */
    @Override
    public void change(State state) {
    }

    @Override
    public void stateChange(NetworkInfo.DetailedState netState) {

    }

    public void progress(int progress){
        LogUtils.d("WifiAntiRubVM","progress = "+progress);
    }

    @Override
    public void setWifiList(List<WifiNetwork> wifiList) {

    }

    /**
     * Cancels any running discovery, empties the results and starts a HostDiscoveryTask over the
     * range last calculated by initNetInfo, passing this view model to the task.
     */
    public void startDiscovering(){
        startTime= System.currentTimeMillis();
        LogUtils.d("WifiAntiRubVM","startDiscovering()");
        stopDiscovering();
        hostBeanMutableLiveData.setValue(new ArrayList<HostBean>());
        abstractDiscovery = new HostDiscoveryTask(this);
        abstractDiscovery.setIpRange(ipNumber, startIpNumber, endIpNumber);
        abstractDiscovery.execute();
    }

    public void stopDiscovering() {
        LogUtils.d("WifiAntiRubVM","stopDiscovering()");
        if (abstractDiscovery != null) {
            abstractDiscovery.cancel(true);
            abstractDiscovery = null;
        }
    }

}
