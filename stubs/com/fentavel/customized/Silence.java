/*
 * Stand-in for the terminal maker's silent-install service interface (AIDL, com.fentavel.customized).
 * That service only exists on the vendor's terminals, so no remote proxy is provided: asInterface
 * hands back a local implementation if the binder carries one, and null otherwise.
 */
package com.fentavel.customized;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface Silence extends IInterface {
    int runInstall(String path) throws RemoteException;

    int runUninstall(String packageName) throws RemoteException;

    int queryInstallStatus() throws RemoteException;

    abstract class Stub extends android.os.Binder implements Silence {
        public static final String DESCRIPTOR = "com.fentavel.customized.Silence";

        public static Silence asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof Silence ? (Silence) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
