/*
 * Requests the device advertising identifiers from the mdid SDK. The constructor stores the
 * callback and starts the SDK with this object as listener; the SDK later calls OnSupport, which
 * logs the support flag and OAID and hands the OAID to the callback.
 */
package app.util;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class OaidFetcher implements IIdentifierListener {
    public OaidCallback callback;

    public OaidFetcher(Context context, OaidCallback callback) {
        this.callback = callback;
        this.initOaid(context);
    }

    // 初始化 mdid sdk , 启动代码
    private  int initSdk(Context context) {
        // Registers this object as the listener that receives OnSupport; initOaid ignores the
        // returned code.
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // A null supplier ends the call without invoking the callback.
        if (_supplier == null) {
            return;
        }
        // Any throwable from the supplier or the callback is caught and dropped.
        try {
            String oaId = _supplier.getOAID();
            String vaId = _supplier.getVAID();
            String aaId = _supplier.getAAID();
            String sb = "support: " +
                    (isSupport ? "true" : "false") + "\n" +
                    "OAID: " + oaId + "\n" +
                    "VAID: " + vaId + "\n" +
                    "AAID: " + aaId + "\n";
            Log.d(this.getClass().getSimpleName(), "OnSupport: " + isSupport + " OAID = " + oaId);

            if (null != callback) {
                callback.onOaidResult(oaId);
            }
        } catch (Throwable e) {
        }
    }

    public  void initOaid(Context context) {
        // SDK start-up errors are swallowed, so construction never fails here.
        try {
            initSdk(context);
        } catch (Throwable e) {

        }
    }

    public interface OaidCallback {
        void onOaidResult(String oaid);
    }

}
