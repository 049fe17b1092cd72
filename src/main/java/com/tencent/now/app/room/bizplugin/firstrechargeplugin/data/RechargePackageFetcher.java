/*
 * Turns one CS request into a list of GiftPackageData for a listener. A server error code,
 * unparsable bytes, a channel error and a timeout all end the same way, with an empty list.
 * Callers therefore need only one callback.
 */
package com.tencent.now.app.room.bizplugin.firstrechargeplugin.data;

import com.tencent.component.core.log.LogUtil;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.framework.channel.CsTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the server which first-recharge packages the user may buy in the room (0x6690/1). A failure
 * of any kind reports an empty list, so the entry hides.
 */
public class RechargePackageFetcher {

    public interface IRechargePackageListener {
        void onPackagesLoaded(List<GiftPackageData> packages);
    }

    /**
     * uid and roomId go straight into the request; nothing here checks them.
     */
    public void fetch(long uid, long roomId, final IRechargePackageListener listener) {
        FirstRechargeProto.GetPackagesReq req = new FirstRechargeProto.GetPackagesReq();
        req.uid.set(uid);
        req.room_id.set(roomId);
        new CsTask().setCmd(0x6690).setSubCmd(1)
                .setRecvCallback(data -> {
                    List<GiftPackageData> packages = new ArrayList<>();
                    FirstRechargeProto.GetPackagesRsp rsp = new FirstRechargeProto.GetPackagesRsp();
                    try {
                        rsp.mergeFrom(data);
                        // Packages are converted only when the result is 0. Any other result keeps
                        // the list empty and logs the code.
                        if (rsp.result.get() == 0) {
                            for (FirstRechargeProto.Package p : rsp.packages.get()) {
                                packages.add(GiftPackageData.from(p));
                            }
                        } else {
                            LogUtil.e("RechargePackageFetcher", "result " + rsp.result.get());
                        }
                    } catch (InvalidProtocolBufferMicroException e) {
                        // mergeFrom throws before the loop adds anything, so a parse failure still
                        // reaches the listener with an empty list.
                        LogUtil.logException("RechargePackageFetcher", e);
                    }
                    // The listener is called from the receive path whatever happened above. The
                    // error and timeout callbacks below also each answer with a new empty list.
                    listener.onPackagesLoaded(packages);
                })
                .setErrorCallback((code, msg) -> listener.onPackagesLoaded(new ArrayList<GiftPackageData>()))
                .setTimeoutCallback(() -> listener.onPackagesLoaded(new ArrayList<GiftPackageData>()))
                .sendMessage(req);
    }
}
