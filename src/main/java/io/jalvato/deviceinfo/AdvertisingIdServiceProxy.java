/*
 * Calls a remote Binder service by hand. Each method writes the interface descriptor and its
 * arguments into a pooled Parcel, sends it with transact on the wrapped IBinder, rethrows any
 * remote exception through readException, and reads the reply. getId logs failures and returns
 * null, while isLATEnabled lets RemoteException and other failures reach its caller.
 */
package io.jalvato.deviceinfo;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import io.jalvato.internal.log.Logger;

class AdvertisingIdServiceProxy implements IInterface {

    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    private IBinder remote;

    AdvertisingIdServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    public final String getId() {
        // Both parcels are recycled in finally, so they go back to the pool even when transact or
        // a read throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String id = null;

        try {
            data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            remote.transact(1, data, reply, 0);
            reply.readException();
            id = reply.readString();
        }
        catch (Exception ex) {
            Logger.e("Err on getId ", ex);
        }
        finally {
            reply.recycle();
            data.recycle();
        }

        return id;
    }

    public final boolean isLATEnabled(boolean isEnabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(isEnabled ? 1 : 0);
            remote.transact(2, data, reply, 0);
            reply.readException();
            return (reply.readInt() == 1);
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }
}
