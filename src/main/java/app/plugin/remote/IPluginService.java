/*
 * A hand-written AIDL-style binder with one call. Stub is implemented by the service side, and
 * onTransact unpacks the request and calls process. Proxy packs the same layout on the client
 * side: interface token, a null-marker int, the Bundle, then reads an exception header and a 0 or
 * 1 result. asInterface picks the local Stub or a Proxy, so callers use IPluginService either way.
 */
package app.plugin.remote;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the plugin service: process hands one request Bundle to the service and
 * returns whether it was handled.
 */
public interface IPluginService extends IInterface {

    boolean process(Bundle data) throws RemoteException;

    abstract class Stub extends Binder implements IPluginService {
        /**
         * Must be the same string on both sides; enforceInterface rejects a transaction whose
         * token differs.
         */
        public static final String DESCRIPTOR = "app.plugin.remote.IPluginService";
        public static final int TRANSACTION_process = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registers this object, so queryLocalInterface in the same process returns it
            // directly.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object in the same process, otherwise a proxy that calls across the binder.
         */
        public static IPluginService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IPluginService) {
                return (IPluginService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_process) {
                data.enforceInterface(DESCRIPTOR);
                // A leading int of 0 means the caller sent null, as Proxy.process writes it;
                // anything else means a Bundle follows.
                Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                boolean result = process(bundle);
                // The exception header must come before the result, because Proxy calls
                // readException before readInt.
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            // Any other code goes to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements IPluginService {
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean process(Bundle bundle) throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, even when transact
                // throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 make this a synchronous call that blocks until the service has
                    // replied.
                    remote.transact(TRANSACTION_process, data, reply, 0);
                    reply.readException();
                    // Any non-zero int counts as true, matching the 1 or 0 that onTransact writes.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
