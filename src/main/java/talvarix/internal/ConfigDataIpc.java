/*
 * Defines a Binder interface for passing configuration between processes. One part is a manager
 * that takes a user id, receives pushed config models, registers listeners, answers key lookups
 * and clears configs. The other part is a listener callback that receives a pushed model. Each
 * side has a stub and a proxy: the stub reads incoming Parcels by transaction code and calls
 * abstract methods, and the proxy writes the same arguments in the same order to a remote IBinder.
 * asInterface picks the in-process object or a proxy, so callers use one interface either way;
 * stub and proxy must agree on codes, token and argument order.
 */
package talvarix.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.csc.ConfigModel;
import com.tencent.csc.Utils;

public class ConfigDataIpc {
    /**
     * Server side of the manager; a subclass supplies the five operations and this class routes
     * each incoming transaction code to them.
     */
    public abstract static class ConfigDataMgrStub extends Binder implements ConfigDataMgr {
        /**
         * Token written first in every request and checked by enforceInterface; the proxy and any
         * remote caller must send exactly this string or the call is rejected.
         */
        static final String DESCRIPTOR = "com.tencent.lcs.module.csc.ConfigProviderLocalMultiProcess.IConfigDataMgr";

        protected ConfigDataMgrStub() {
            // Registering under the descriptor lets queryLocalInterface hand this object straight
            // back to callers in the same process.
            attachInterface(this, this.DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when the binder is in this process and
         * implements ConfigDataMgr, and otherwise a proxy that marshals every call.
         */
        static ConfigDataMgr asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(ConfigDataMgrStub.DESCRIPTOR);
                return iin != null && iin instanceof ConfigDataMgr ? (ConfigDataMgr) iin : new ConfigDataMgrStub.ConfigDataMgrProxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Codes 1 to 5 mirror the proxy methods below: each checks the token, reads arguments in
         * the order the proxy wrote them, calls the implementation and writes an empty exception
         * header so the proxy's readException returns normally.
         */
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface(this.DESCRIPTOR);
                    long _arg0 = data.readLong();
                    this.setLastUid(_arg0);
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(this.DESCRIPTOR);
                    // Reading with this class's loader lets the ConfigModel Parcelable class be
                    // resolved; a null model written by the caller arrives as null.
                    ConfigModel _arg1 = (ConfigModel) data.readParcelable(this.getClass().getClassLoader());
                    this.onDataReady(_arg1);
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface(this.DESCRIPTOR);
                    // The listener arrives as a raw binder and is wrapped, so a listener from
                    // another process becomes a proxy whose calls travel back to that process.
                    OnDataReadyListener _arg2 = OnDataReadyListenerStub.asInterface(data.readStrongBinder());
                    this.registerListener(_arg2);
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface(this.DESCRIPTOR);
                    String _arg3 = data.readString();
                    String _result = this.getConfig(_arg3);
                    reply.writeNoException();
                    // The result string follows the exception header, matching the read order in
                    // getConfig.
                    reply.writeString(_result);
                    return true;
                case 5:
                    data.enforceInterface(this.DESCRIPTOR);
                    this.clearConfigs();
                    reply.writeNoException();
                    return true;
                // Answers only with the descriptor, so a caller can ask which interface this
                // binder implements.
                case 1598968902:
                    reply.writeString(this.DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side: each method obtains two Parcels, writes the token and arguments, blocks on
         * a two-way transact (flags 0), rethrows any exception the stub reported, and recycles
         * both Parcels in finally even when the call throws.
         */
        static class ConfigDataMgrProxy implements ConfigDataMgr {
            private IBinder remote;

            ConfigDataMgrProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void setLastUid(long lastUid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(ConfigDataMgrStub.DESCRIPTOR);
                    _data.writeLong(lastUid);
                    // Code 1 must match the setLastUid case in onTransact; the other methods
                    // follow the same pairing with codes 2 to 5.
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void onDataReady(ConfigModel configModel) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(ConfigDataMgrStub.DESCRIPTOR);
                    _data.writeParcelable(configModel, 0);
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void registerListener(OnDataReadyListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(ConfigDataMgrStub.DESCRIPTOR);
                    // A null listener is sent as a null binder, which the stub's asInterface turns
                    // back into null.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String getConfig(String key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken(ConfigDataMgrStub.DESCRIPTOR);
                    _data.writeString(key);
                    this.remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    // The string is read only after readException, so a remote failure throws
                    // before any result is taken.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public void clearConfigs() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(ConfigDataMgrStub.DESCRIPTOR);
                    this.remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Callback through which the manager side pushes a new ConfigModel to a registered client.
     */
    public static interface OnDataReadyListener extends IInterface {
        void onDataReady(ConfigModel configModel) throws RemoteException;
    }

    /**
     * Listener stub: handles code 1 carrying a ConfigModel by calling onDataReady on the
     * implementation.
     */
    abstract static class OnDataReadyListenerStub extends Binder implements OnDataReadyListener {
        static final String DESCRIPTOR = "com.tencent.lcs.module.csc.ConfigProviderLocalMultiProcess.OnDataReadyListener";

        OnDataReadyListenerStub() {
            this.attachInterface(this, this.DESCRIPTOR);
        }

        static OnDataReadyListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(OnDataReadyListenerStub.DESCRIPTOR);
                return iin != null && iin instanceof OnDataReadyListener ? (OnDataReadyListener) iin : new OnDataReadyListenerStub.OnDataReadyListenerProxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface(this.DESCRIPTOR);
                    ConfigModel _arg0 = (ConfigModel) data.readParcelable(this.getClass().getClassLoader());
                    this.onDataReady(_arg0);
                    reply.writeNoException();
                    return true;
                case 1598968902:
                    reply.writeString(this.DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Used when a listener binder comes from another process; calling onDataReady sends the
         * model there, and asBinder returns the remote binder rather than this object.
         */
        static class OnDataReadyListenerProxy extends OnDataReadyListenerStub {
            private IBinder remote;

            OnDataReadyListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void onDataReady(ConfigModel configModel) throws RemoteException {
                // A null model sends nothing and returns normally, so the remote listener only
                // receives non-null models through this proxy.
                if (configModel != null) {
                    Utils.log(DESCRIPTOR,"[config] [IPC-Service] " + configModel);
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();

                    try {
                        _data.writeInterfaceToken(OnDataReadyListenerStub.DESCRIPTOR);
                        _data.writeParcelable(configModel, 0);
                        this.remote.transact(1, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                }
            }
        }
    }

    /**
     * Operations shared by the manager's stub and proxy; through a proxy each call may throw
     * RemoteException.
     */
    static interface ConfigDataMgr extends IInterface {
        void setLastUid(long lastUid) throws RemoteException;

        void onDataReady(ConfigModel configModel) throws RemoteException;

        void registerListener(OnDataReadyListener listener) throws RemoteException;

        String getConfig(String key) throws RemoteException;

        void clearConfigs() throws RemoteException;
    }
}
