/*
 * Requests a single config entry from the server over the CS channel and reports it as a numeric
 * code plus the raw value. Callers set the index and listener through the fluent setters and then
 * call send, or use the static fetchConfig, which does the same. send fills a protobuf request
 * with the user id, a fixed business id, client and OS versions, and device manufacturer, brand
 * and model, then sends it as command 20740, subcommand 1. A reply counts only when its result is
 * 0 and its uid and business id match the request. Each returned entry with the requested index
 * then becomes code 1 or 0, and channel errors and timeouts become codes -1 and -2.
 */
package com.tencent.now.app.switchsvr;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.AppConfig;
import com.tencent.config.CommonConfigDataProto;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;

import java.util.List;

public class CommonConfigServer implements ThreadCenter.HandlerKeyable {
    /**
     * May be null; every callback path checks it, so a send without a listener simply drops the
     * result.
     */
    private ICommonConfigServerListener listener;
    /**
     * Written into the request and read again when the reply arrives to pick matching entries.
     * Changing it between send and the reply changes which entries match.
     */
    private int configIndex;

    /** 要请求的配置项 */
    public CommonConfigServer setConfigIndex(int index) {
        this.configIndex = index;
        return this;
    }

    /** 配置获取结果的回调 */
    public CommonConfigServer setListener(ICommonConfigServerListener listener) {
        this.listener = listener;
        return this;
    }

    public void send() {
        CommonConfigDataProto.UserConfigDataReq req = new CommonConfigDataProto.UserConfigDataReq();
        req.uid.set(AppRuntime.getAccountInfo().getUid());
        // This business id must equal the one checked in the reply handler; change both together
        // or every reply is ignored.
        req.buzId.set(122051520L);
        req.clientType.set(AppConfig.getClientType());
        req.version.set(AppConfig.getVersionCode());
        // strVersion carries the Android SDK level as text, for example "29". The app version goes
        // in the numeric version field.
        req.strVersion.set(String.valueOf(Build.VERSION.SDK_INT));
        CommonConfigDataProto.RuleKeyMeta meta0 = new CommonConfigDataProto.RuleKeyMeta();
        meta0.key.set(ByteStringMicro.copyFromUtf8("manufacturer"));
        String key0 = Build.MANUFACTURER;
        // An empty manufacturer is sent as the literal "unkown". Anything else is lowercased with
        // the default locale, so "Samsung" is sent as "samsung".
        key0 = TextUtils.isEmpty(key0) ? "unkown" : key0.toLowerCase();
        meta0.stringValue.set(ByteStringMicro.copyFromUtf8(key0));
        req.keyMetas.add(meta0);

        CommonConfigDataProto.RuleKeyMeta meta1 = new CommonConfigDataProto.RuleKeyMeta();
        meta1.key.set(ByteStringMicro.copyFromUtf8("brand"));
        String key1 = Build.BRAND;
        key1 = TextUtils.isEmpty(key1) ? "unkown" : key1.toLowerCase();
        meta1.stringValue.set(ByteStringMicro.copyFromUtf8(key1));
        req.keyMetas.add(meta1);

        CommonConfigDataProto.RuleKeyMeta meta2 = new CommonConfigDataProto.RuleKeyMeta();
        meta2.key.set(ByteStringMicro.copyFromUtf8("osver"));
        // The OS level is sent as a numeric rule key, for example SDK_INT 29 as longValue 29,
        // unlike the string-valued manufacturer and brand keys.
        long key2 = Build.VERSION.SDK_INT;
        meta2.longValue.set(key2);
        req.keyMetas.add(meta2);
        // The model is sent as reported by the device, without the lowercasing applied to
        // manufacturer and brand.
        req.deviceType.set(Build.MODEL);

        // Only one key is requested, carrying configIndex; the reply handler filters on the same
        // index.
        CommonConfigDataProto.CommonKV s = new CommonConfigDataProto.CommonKV();
        s.indexId.set(this.configIndex);
        req.keys.add(s);

        new CsTask().setCmd(20740).setSubCmd(1).setRecvCallback(new OnCsRecv() {
            @Override
            public void onRecv(byte[] resp) {
                CommonConfigDataProto.UserConfigDataRsp rsp = new CommonConfigDataProto.UserConfigDataRsp();
                try {
                    rsp.mergeFrom(resp);
                    // A nonzero result, a uid that differs from the current account, or another
                    // business id makes the reply silently ignored; the listener gets no call.
                    if (rsp.result.get() == 0 && rsp.uid.get() == AppRuntime.getAccountInfo().getUid() && rsp.buzId.get() == 122051520L) {
                        List<CommonConfigDataProto.CommonKV> kvs = rsp.datas.get();
                        for (CommonConfigDataProto.CommonKV kv : kvs) {
                            // The listener is called once for each entry with this index. It gets
                            // several calls if the server repeats the index, and none if the index
                            // is absent.
                            if (kv.indexId.get() == configIndex) {
                                // Only the exact string "1" yields code 1. Every other value, such
                                // as "0" or a JSON text, yields code 0, and the raw value is
                                // passed along either way.
                                if ("1".equals(kv.value.get())) {
                                    if (listener != null) {
                                        listener.onResult(1, kv.value.get());
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.onResult(0, kv.value.get());
                                    }
                                }
                            }
                        }
                    }
                } catch (
                    InvalidProtocolBufferMicroException e) {
                    // A reply that fails to parse is only printed; the listener is not told.
                    e.printStackTrace();
                }

            }
        }).setErrorCallback(new OnCsError() {
            @Override
            public void onError(int errCode, String errMsg) {
                if (listener != null) {
                    // The error code and message are folded into the value string, for example
                    // "OnCsError:code=5 msg=x".
                    listener.onResult(-1, "OnCsError:code=" + errCode + " msg=" + errMsg);
                }
            }
        }).setTimeoutCallback(new OnCsTimeout() {
            @Override
            public void onTimeout() {
                if (listener != null) {
                    listener.onResult(-2, "OnCsTimeout");
                }
            }
        }).send(req.toByteArray());
    }

    /**
     * @param index : config index.
     * @param listener : result callback.
     */
    public static void fetchConfig(int index, ICommonConfigServerListener listener) {
        // Exceptions thrown while the request is built or sent are printed and swallowed, so in
        // that case the listener never hears back.
        try {
            new CommonConfigServer()
                    .setConfigIndex(index)
                    .setListener(listener).send();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public interface ICommonConfigServerListener {
        /**
         *  如果响应有错误，会有code，code小于0表示没请求到，
         *  大于等于0表示有返回，返回数据均放在value中。
         *
         *  code < 0 -1:表示cs通道有错误
         *           -2:time request time out
         *  code == 1表示开
         *  code == 0表示关
         */
        void onResult(int code, String jsonValue);
    }
}
