/*
 * Describes a binder service that returns a device identifier string and reports whether that
 * identifier is supported. The nested proxy writes each call into a parcel, sends it through the
 * remote binder and reads the reply. The interface token written first must match the one the
 * service expects, and each call blocks until the remote side answers.
 */
package app.deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDeviceIdService extends IInterface {
    public static abstract class Stub extends Binder implements IDeviceIdService {

        public static final int DEFAULT_VALUE;

        static {
            DEFAULT_VALUE = 0;
        }

        /** Forwards calls to the remote binder. */
        public static final class Proxy implements IDeviceIdService {
            /**
             * Each method calls transact on this binder, so it must be set before the first call.
             */
            public IBinder remote;

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getOaid() throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("org.repackage.com.zui.deviceidservice.IDeviceidInterface");
                    // Transaction code 1 selects this call, and flag 0 makes it a two-way call
                    // that waits for the reply.
                    remote.transact(1, localParcel1, localParcel2, 0);
                    // Rethrows any exception the service wrote into the reply, before the result
                    // is read.
                    localParcel2.readException();
                    String str = localParcel2.readString();
                    return str;
                } finally {
                    // Both parcels go back to the pool even when the call throws.
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            @Override
            public boolean isSupported() throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                boolean isSupport;
                try {
                    localParcel1.writeInterfaceToken("org.repackage.com.zui.deviceidservice.IDeviceidInterface");
                    remote.transact(3, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    // The service sends the flag as an int, and any nonzero value means supported.
                    isSupport = localParcel2.readInt() != 0;
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }

                return isSupport;
            }
        }
    }

    String getOaid() throws RemoteException;

    boolean isSupported() throws RemoteException;
}
