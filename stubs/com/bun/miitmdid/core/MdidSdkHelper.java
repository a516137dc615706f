/*
 * Stand-in for MdidSdkHelper of the MSA device-identifier SDK (com.bun.miitmdid), a device service
 * that no registry serves and that is not rebuilt here. Written from its caller OaidFetcher:
 * InitSdk answers later on the main thread, as the SDK does after start-up, through the listener
 * with identifiers computed from this device: the OAID from ANDROID_ID (or the build fingerprint
 * when there is none), the VAID and AAID from it and the app's package name.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.nio.charset.Charset;
import java.util.UUID;

public final class MdidSdkHelper {

    private MdidSdkHelper() {
    }

    /** Returns 0 when the listener will be called, -1 when the context or the listener is missing. */
    public static int InitSdk(Context context, boolean isLogOn, final IIdentifierListener listener) {
        if (context == null || listener == null) {
            return -1;
        }
        String deviceSeed = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (deviceSeed == null || deviceSeed.isEmpty()) {
            deviceSeed = Build.FINGERPRINT;
        }
        String packageName = context.getPackageName();
        final Supplier supplier = new Supplier(id("oaid:" + deviceSeed),
                id("vaid:" + deviceSeed + ":" + packageName), id("aaid:" + deviceSeed + ":" + packageName));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.OnSupport(true, supplier);
            }
        });
        return 0;
    }

    private static String id(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes(Charset.forName("UTF-8"))).toString();
    }

    private static final class Supplier implements IdSupplier {
        private final String oaid;
        private final String vaid;
        private final String aaid;

        Supplier(String oaid, String vaid, String aaid) {
            this.oaid = oaid;
            this.vaid = vaid;
            this.aaid = aaid;
        }

        @Override
        public String getOAID() {
            return oaid;
        }

        @Override
        public String getVAID() {
            return vaid;
        }

        @Override
        public String getAAID() {
            return aaid;
        }
    }
}
