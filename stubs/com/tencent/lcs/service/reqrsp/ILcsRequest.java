// Stands in for the LCS service library's ILcsRequest binder interface (the maker's SDK). Client and service
// run in one process here, so the binder is always local and asInterface hands back the service object itself.
package com.tencent.lcs.service.reqrsp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ILcsRequest extends IInterface {

    void register(ClientInfo info) throws RemoteException;

    void sendRequest(ToService request) throws RemoteException;

    abstract class Stub extends Binder implements ILcsRequest {
        private static final String DESCRIPTOR = "com.tencent.lcs.service.reqrsp.ILcsRequest";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ILcsRequest asInterface(IBinder binder) {
            return binder == null ? null : (ILcsRequest) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
