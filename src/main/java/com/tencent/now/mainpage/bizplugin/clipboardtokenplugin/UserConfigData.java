/*
 * Builds one config request from the keys added with addKey, then sends it. fetch fills in the
 * uid, a fixed business id, client type, version code and device model. Each returned key and
 * value goes to the listener. A reply counts only when its result is 0 and its uid and business id
 * match the request. Channel errors and timeouts go to the same callback, as (error code, message)
 * or (-1, "timeout"). Call addKey and setListener before fetch.
 */
package com.tencent.now.mainpage.bizplugin.clipboardtokenplugin;

import android.os.Build;

import com.tencent.component.utils.AppConfig;
import com.tencent.config.CommonConfigDataProto;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;

/**
 * 口令兑换的配置
 */
public class UserConfigData {
    /**
     * Keys accumulate in this one request: adding the same id twice sends it twice, and a second
     * fetch resends every key added so far.
     */
    CommonConfigDataProto.UserConfigDataReq request = new CommonConfigDataProto.UserConfigDataReq();
    private ISwitchResult listener;

    public interface ISwitchResult {
        void onResult(int code, String value);
    }

    public UserConfigData addKey(int indexId) {
        CommonConfigDataProto.CommonKV kv = new CommonConfigDataProto.CommonKV();
        kv.indexId.set(indexId);
        request.keys.add(kv);
        return this;
    }

    public UserConfigData setListener(ISwitchResult _listener) {
        listener = _listener;
        return this;
    }

    public void fetch() {
        // The uid is read at fetch time, so it reflects the account signed in when the request is
        // sent.
        request.uid.set(AppRuntime.getAccountInfo().getUid());
        request.buzId.set(122051520L);
        request.clientType.set(AppConfig.getClientType());
        request.version.set(AppConfig.getVersionCode());
        request.deviceType.set(Build.MODEL);
        new CsTask().setCmd(20740)
                .setSubCmd(1)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] data) {
                        CommonConfigDataProto.UserConfigDataRsp rsp = new CommonConfigDataProto.UserConfigDataRsp();
                        try {
                            rsp.mergeFrom(data);
                            // A reply that fails any check is dropped without calling the
                            // listener.
                            if (rsp.result.get() == 0 && rsp.uid.get() == AppRuntime.getAccountInfo().getUid() && rsp.buzId.get() == 122051520L) {
                                for (CommonConfigDataProto.CommonKV kv : rsp.datas.get()) {
                                    if (listener != null) {
                                        // One call per returned entry, in reply order, with the
                                        // key id as the code and the raw string as the value.
                                        listener.onResult(kv.indexId.get(), kv.value.get());
                                    }
                                }
                            }
                        } catch (InvalidProtocolBufferMicroException e) {
                            // A parse failure is only printed; the listener gets no call.
                            e.printStackTrace();
                        }
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int i, String s) {
                        if (listener != null) {
                            // The channel's error code arrives in the same code argument a key id
                            // would use, with the message as the value.
                            listener.onResult(i, s);
                        }
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        if (listener != null) {
                            listener.onResult(-1, "timeout");
                        }
                    }
                })
                .send(request.toByteArray());
    }
}
