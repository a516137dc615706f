/*
 * Answers connectivity questions from the system ConnectivityManager's active network and always
 * looks the service up through the application instance. getNetworkType folds two checks into one
 * code: 1 for connected, 2 for unavailable, and 3 for available but not connected.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalvabex.chaosu.app.MyApplication;

/**
 * 判断网络状态
 * 
 */
public class NetworkUtils {
    /**
     * 判断网络是否可用
     *
     * @param context
     * @return
     */
    @SuppressLint("MissingPermission")
    public static boolean isNetworkAvailable(Context context) {
        // The context argument only gates the check: a null context returns false even when the
        // network works, and a non-null one is otherwise unused because the service comes from the
        // application.
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

    /**
     * 判断网络是否可用
     */
    @SuppressLint("MissingPermission")
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null) {
            return info.isAvailable();
        }
        return false;
    }

    /**
     * 获取当前网络状态
     * 1:已连接,2:不可用,3:未连接
     *
     * @return
     */
    public static int getNetworkType() {
        // Availability is tested first, so a missing network gives 2 without reaching the
        // connected test; an available network that is not yet connected gives 3.
        if (!isNetworkAvailable()) {
            return 2;
        }
        if (isNetworkConnected()) {
            return 1;
        }
        return 3;
    }

    /**
     * 判断网络是否已连接状态
     *
     * @return
     */
    @SuppressLint("MissingPermission")
    public static boolean isNetworkStateConnected() {
        ConnectivityManager connectivity = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                // Only reached when isConnected is true; the state must also read CONNECTED for
                // the method to return true.
                return info.getState() == NetworkInfo.State.CONNECTED;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 是否已连接网络
     *
     * @return
     */
    @SuppressLint("MissingPermission")
    public static boolean isNetworkConnected() {
        ConnectivityManager mConnectivity = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = mConnectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

}
