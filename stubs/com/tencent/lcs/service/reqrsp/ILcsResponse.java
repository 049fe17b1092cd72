// Stands in for the LCS service library's ILcsResponse binder interface (the maker's SDK): the client's
// callback binder. Client and service run in one process here, so the binder is always local.
package com.tencent.lcs.service.reqrsp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ILcsResponse extends IInterface {

    void onResponse(FromService service) throws RemoteException;

    abstract class Stub extends Binder implements ILcsResponse {
        private static final String DESCRIPTOR = "com.tencent.lcs.service.reqrsp.ILcsResponse";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ILcsResponse asInterface(IBinder binder) {
            return binder == null ? null : (ILcsResponse) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
