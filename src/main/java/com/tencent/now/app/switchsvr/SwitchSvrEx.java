/*
 * Sends one request to the switch server for a set of integer config keys and reports each
 * returned key/value pair to a single listener. Callers chain addKey and setSwitchResultListener,
 * then call requestSwitchConfig. The request object is created in the constructor and shared by
 * all three calls. requestSwitchConfig fills in the account and device details, sends the request
 * over the CS channel and parses the reply. Errors and timeouts reach the same onResult callback,
 * with the error code or -1 in the key argument.
 */
package com.tencent.now.app.switchsvr;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.component.utils.AppConfig;
import com.tencent.config.CommonConfigDataProto;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;

public class SwitchSvrEx {
    /**
     * Keys build up here across addKey calls. Each requestSwitchConfig call appends three more key
     * metas to this same object.
     */
    CommonConfigDataProto.UserConfigDataReq request;

    private ISwitchResult listener;

    /**
     * Wraps the key in a CommonKV with only indexId set. Duplicate keys are appended twice.
     * Returns this so calls can be chained.
     */
    public SwitchSvrEx addKey(int key) {
        CommonConfigDataProto.CommonKV kv = new CommonConfigDataProto.CommonKV();
        kv.indexId.set(key);
        request.keys.add(kv);
        return this;
    }

    public SwitchSvrEx setSwitchResultListener(ISwitchResult listener) {
        this.listener = listener;
        return this;
    }

    public interface ISwitchResult {
        void onResult(int key, String value);
    }

    /**
     * Sets the identity fields, attaches manufacturer, brand and OS level as rule metas, then
     * sends with command 20740, sub-command 1.
     */
    public void requestSwitchConfig() {
        request.uid.set(AppRuntime.getAccountInfo().getUid());
        request.buzId.set(122051520);
        request.clientType.set(AppConfig.getClientType());
        request.version.set(AppConfig.getVersionCode());
        request.deviceType.set(Build.MODEL);

        CommonConfigDataProto.RuleKeyMeta manufaceMeta = new CommonConfigDataProto.RuleKeyMeta();
        manufaceMeta.key.set(ByteStringMicro.copyFromUtf8("manufacturer"));
        String manufaceStr = Build.MANUFACTURER;
        // The manufacturer is lowercased so the server sees one form of each name. An empty value
        // is sent as the literal placeholder "unkown", spelled as in the code.
        if (!TextUtils.isEmpty(manufaceStr)) {
            manufaceStr = manufaceStr.toLowerCase();
        } else {
            manufaceStr = "unkown";
        }
        manufaceMeta.stringValue.set(ByteStringMicro.copyFromUtf8(manufaceStr));
        request.keyMetas.add(manufaceMeta);

        CommonConfigDataProto.RuleKeyMeta brandMeta = new CommonConfigDataProto.RuleKeyMeta();
        brandMeta.key.set(ByteStringMicro.copyFromUtf8("brand"));
        String brandStr = Build.BRAND;
        // Brand uses the same rule as manufacturer: lowercased, or "unkown" when empty.
        if (!TextUtils.isEmpty(brandStr)) {
            brandStr = brandStr.toLowerCase();
        } else {
            brandStr = "unkown";
        }
        brandMeta.stringValue.set(ByteStringMicro.copyFromUtf8(brandStr));
        request.keyMetas.add(brandMeta);

        CommonConfigDataProto.RuleKeyMeta osverMeta = new CommonConfigDataProto.RuleKeyMeta();
        osverMeta.key.set(ByteStringMicro.copyFromUtf8("osver"));
        int osverSdk = Build.VERSION.SDK_INT;
        // The OS level goes in the numeric longValue, not in stringValue like the other two metas.
        osverMeta.longValue.set(osverSdk);
        request.keyMetas.add(osverMeta);

        new CsTask().setCmd(20740).setSubCmd(1).setRecvCallback(new OnCsRecv() {
            @Override
            public void onRecv(byte[] data) {
                CommonConfigDataProto.UserConfigDataRsp rsp = new CommonConfigDataProto.UserConfigDataRsp();
                try {
                    rsp.mergeFrom(data);
                    // The reply is used only if result is 0, the uid equals the current account
                    // and buzId equals the value sent. Otherwise it is dropped without any
                    // listener call.
                    if (rsp.result.get() == 0 && rsp.uid.get() == AppRuntime.getAccountInfo().getUid() && rsp.buzId.get() == 122051520) {
                        for (CommonConfigDataProto.CommonKV kv : rsp.datas.get()) {
                            // With no listener set, the entries are parsed and discarded.
                            if (listener != null) {
                                listener.onResult(kv.indexId.get(), kv.value.get());
                            }
                        }

                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    // A reply that fails to parse is only printed, and the listener is not called.
                    e.printStackTrace();
                }
            }
        }).setErrorCallback(new OnCsError() {
            @Override
            public void onError(int errorCode, String msg) {
                if (listener != null) {
                    // The error code is passed in the key slot and the message in the value slot.
                    listener.onResult(errorCode, msg);
                }
            }
        }).setTimeoutCallback(new OnCsTimeout() {
            @Override
            public void onTimeout() {
                if (listener != null) {
                    // A timeout reaches the listener as key -1 with the value "timeout".
                    listener.onResult(-1, "timeout");
                }
            }
        }).send(request.toByteArray());
    }

    /**
     * The request must exist before addKey runs, so it is built here rather than on send.
     */
    public SwitchSvrEx() {
        request = new CommonConfigDataProto.UserConfigDataReq();
    }
}
