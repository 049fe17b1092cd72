package com.tencent.now.app.start.abtest;

import android.content.Context;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.now.app.misc.Config;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.pb.nano.DeviceInfo;
import com.tencent.pb.nano.GetRedPacketReq;
import com.tencent.pb.nano.GetRedPacketRsp;
import com.tencent.pb.nano.ShowPopupReq;
import com.tencent.pb.nano.ShowPopupRsp;

/**
 * The start-up red package of a new user: whether the login screen shows it (ShowPopup: the
 * device, the install channel and whether a link waits to be opened) and, once on the main page,
 * the account's balance and red package amount for its dialog (GetRedPacket).
 */
public class StartupAbTestMgr implements RuntimeComponent {
    private static final String TAG = "StartupAbTestMgr";

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Runs showRedPackage on the UI thread when the server says the popup is to show.
     */
    public void checkStartupRedPackage(final Runnable showRedPackage, boolean hasTodoProto) {
        ShowPopupReq req = new ShowPopupReq();
        req.deviceInfo = deviceInfo();
        req.channelId = Config.getChannelId();
        req.tnow = hasTodoProto ? 1 : 0;
        new CsTask()
                .setTrpcCmd("ShowPopup", true)
                .setRecvCallback(data -> {
                    ShowPopupRsp rsp = new ShowPopupRsp();
                    try {
                        MessageNano.mergeFrom(rsp, data);
                    } catch (InvalidProtocolBufferNanoException e) {
                        LogUtil.logException(e);
                        return;
                    }
                    LogUtil.i(TAG, "show popup ret=" + rsp.retCode + " show=" + rsp.showPopup);
                    if (rsp.retCode == 0 && rsp.showPopup == 1) {
                        ThreadCenter.postUITask(showRedPackage);
                    }
                })
                .send(MessageNano.toByteArray(req));
    }

    public void queryAccountBalance(final OnAccountBalance callback) {
        GetRedPacketReq req = new GetRedPacketReq();
        req.deviceInfo = deviceInfo();
        req.channelId = Config.getChannelId();
        new CsTask()
                .setTrpcCmd("GetRedPacket", true)
                .setRecvCallback(data -> {
                    GetRedPacketRsp rsp = new GetRedPacketRsp();
                    try {
                        MessageNano.mergeFrom(rsp, data);
                    } catch (InvalidProtocolBufferNanoException e) {
                        LogUtil.logException(e);
                        return;
                    }
                    LogUtil.i(TAG, "red packet ret=" + rsp.retCode + " balance=" + rsp.balance + " money=" + rsp.money);
                    if (rsp.retCode == 0) {
                        ThreadCenter.postUITask(() -> callback.onResult(rsp.balance, rsp.money));
                    }
                })
                .send(MessageNano.toByteArray(req));
    }

    private static DeviceInfo deviceInfo() {
        DeviceInfo info = new DeviceInfo();
        info.androidImei = DeviceUtils.getImei();
        info.androidId = DeviceUtils.getAndroidId();
        return info;
    }

    public interface OnAccountBalance {
        void onResult(float balance, float redPacketNum);
    }

    /**
     * Posted when the teenage-mode notice is closed (or not shown), so what waits on it goes on.
     */
    public static class TeenageModeDialogDismissEvent {
    }
}
