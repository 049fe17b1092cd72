// Stands in for the WNS SDK's AbstractPushService (com.tencent.wns.ipc, the maker's SDK): the service the WNS
// client hands server pushes to; the app's subclass says what it does with them.
package com.tencent.wns.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;

import com.tencent.wns.client.WnsClient;
import com.tencent.wns.data.PushData;

public abstract class AbstractPushService extends Service {

    public abstract HandlerThread b();

    public abstract WnsClient a();

    /** Takes the pushes; true when they were handled. */
    public abstract boolean a(PushData[] pushes);

    public abstract void a(String text, boolean enabled);

    public abstract boolean a(String first, String second, String third);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
