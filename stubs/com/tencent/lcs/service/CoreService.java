// Stands in for the LCS library's CoreService (the maker's SDK): the long-lived connection service the app's
// processes bind to. It starts the LCS modules (AccountInitCenter creates and joins them to the account),
// takes the clients' registrations and requests, and passes each request to its module through LcsRuntime.
package com.tencent.lcs.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.module.account.AccountInitCenter;
import com.tencent.lcs.service.reqrsp.ClientInfo;
import com.tencent.lcs.service.reqrsp.ILcsRequest;
import com.tencent.lcs.service.reqrsp.ILcsResponse;
import com.tencent.lcs.service.reqrsp.ToService;

public class CoreService extends Service {

    private final ILcsRequest.Stub binder = new ILcsRequest.Stub() {
        @Override
        public void register(ClientInfo info) {
            LcsRuntime.getInstance().registerClient(info.processName, ILcsResponse.Stub.asInterface(info.responseBinder));
        }

        @Override
        public void sendRequest(ToService request) {
            LcsRuntime.getInstance().dispatch(request);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        LcsRuntime.getInstance().init(getApplicationContext());
        LcsRuntime.getInstance().getComponent(AccountInitCenter.class).init();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
