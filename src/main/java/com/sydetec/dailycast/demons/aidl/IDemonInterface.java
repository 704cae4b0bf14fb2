/*
 * Binder interface shared by the two core services, built on the standard Android stub and proxy
 * pattern. The services' binders extend DemonStub, whose onTransact decodes a transaction code and
 * calls getName or wakeKeyguard. asInterface gives a client either the stub object itself, when it
 * lives in the caller's process, or a DemonProxy. The proxy writes each call into a Parcel, sends
 * it with a blocking transact and reads the reply back.
 */
package com.sydetec.dailycast.demons.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * service 交互接口。
 */
public interface IDemonInterface extends IInterface {
    String getName() throws RemoteException;

    void wakeKeyguard() throws RemoteException;

    public static abstract class DemonStub extends Binder implements IDemonInterface {
        /**
         * Both ends must use the same descriptor: the proxy writes it as the interface token,
         * enforceInterface checks it, and queryLocalInterface looks the object up by it.
         */
        private static final String DESCRIPTOR = "com.sydetec.dailycast.demons.aidl.IDemonInterface";
        /**
         * Stub and proxy share these codes; changing a code on one side only would send calls to
         * the wrong method.
         */
        static final int TRANSACTION_getName = 1;
        static final int TRANSACTION_wakeKeyguard = 2;

        public DemonStub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface in the same process
            // returns it directly, skipping Parcel marshalling.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IDemonInterface asInterface(IBinder binder) {
            if (binder == null) {
                // A null binder yields null rather than a proxy.
                return null;
            } else {
                IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
                // An object found locally is used as is; otherwise the binder belongs to another
                // process and is wrapped in a proxy.
                return (IDemonInterface) ((iInterface != null && iInterface instanceof IDemonInterface) ?
                        (IDemonInterface) iInterface : new DemonProxy(binder));
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String result;
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // INTERFACE_TRANSACTION is the system's request for the descriptor string.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getName:
                    // enforceInterface reads the caller's token and throws SecurityException if it
                    // does not match DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    result = this.getName();
                    // The status marker is written before the result, matching the proxy's
                    // readException then readString order.
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                case TRANSACTION_wakeKeyguard:
                    data.enforceInterface(DESCRIPTOR);
                    this.wakeKeyguard();
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class DemonProxy implements IDemonInterface {
            private IBinder remote;

            DemonProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public String getName() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags of 0 make this a synchronous call that blocks until the remote
                    // onTransact returns.
                    this.remote.transact(TRANSACTION_getName, data, reply, 0);
                    // readException rethrows any exception the remote side wrote in place of the
                    // status marker.
                    reply.readException();
                    result = reply.readString();
                } finally {
                    // The parcels are recycled in finally, so they return to the pool even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public void wakeKeyguard() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_wakeKeyguard, data, reply, 0);
                    // The reply carries only the status marker, because wakeKeyguard returns
                    // nothing.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }
        }
    }
}
