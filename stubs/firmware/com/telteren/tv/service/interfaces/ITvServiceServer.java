/*
 * Stand-in (stubs/): the box firmware's TV-service interface, with only what S3DSkin calls.
 * Calls stay in this process: asInterface answers a service registered here, nothing remote.
 */
package com.telteren.tv.service.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ITvServiceServer extends IInterface {

    ITvServiceServerS3D getS3DManager() throws RemoteException;

    abstract class Stub extends Binder implements ITvServiceServer {
        private static final String DESCRIPTOR = "com.telteren.tv.service.interfaces.ITvServiceServer";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Remote binders give null; AIDL-made code returns a proxy.
         */
        public static ITvServiceServer asInterface(IBinder obj) {
            IInterface iin = obj == null ? null : obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof ITvServiceServer ? (ITvServiceServer) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
