/*
 * Gets a list of A/B test ids from common config 1046 and can report them, together with device
 * tags, to the A/B test service. fetchTestIds parses a JSON config and hands the listener the ids
 * it found, which may be an empty list. fetchAndSubmitTestIds chains that fetch into buildTagData
 * and sendMatchedLabelRequest, and skips the send when no ids were found. The matched test id in
 * the reply is only logged.
 */
package com.tencent.now.app.switchsvr.abtest;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.AppConfig;
import com.tencent.now.app.switchsvr.CommonConfigServer;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.protobuf.iliveUtilAbtest.ilive_util_abtest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AVABTest {

    /**
     * 使用switch-server机制拉取abtest标示
     *
     * @param listener 回调
     */
    public void fetchTestIds(final IFetchABTestIdsListener listener) {
        // A new list is made on each call and captured by the callback. On empty or malformed
        // config the listener still gets it, empty.
        final List<String> ids = new ArrayList<>();

        CommonConfigServer.fetchConfig(1046, new CommonConfigServer.ICommonConfigServerListener() {
            @Override
            public void onResult(int code, String config) {
                try {
                    if (!TextUtils.isEmpty(config)) {
                        JSONObject jsonObject = new JSONObject(config);
                        // The expected shape is an object with an "ids" array. A missing array
                        // gives an empty list and blank entries are skipped, so ["a","","b"]
                        // yields [a, b].
                        JSONArray jsonArray = jsonObject.optJSONArray("ids");
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String id = jsonArray.optString(i);
                                if (!TextUtils.isEmpty(id)) {
                                    ids.add(id);
                                }
                            }
                        }
                        if (listener != null) {
                            listener.onTestIdsFetched(ids);
                        }

                    } else {
                        // An empty config is logged but the listener is still called, so a caller
                        // waiting on the callback is not left hanging.
                        LogUtil.e("AVABTest", "config is null");
                        if (listener != null) {
                            listener.onTestIdsFetched(ids);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.logException(e);
                    if (listener != null) {
                        listener.onTestIdsFetched(ids);
                    }

                }
            }
        });
    }

    public void fetchAndSubmitTestIds() {
        fetchTestIds(new IFetchABTestIdsListener() {
            @Override
            public void onTestIdsFetched(List<String> ids) {
                // With no ids nothing is sent to the A/B test service.
                if (ids.size() == 0) {
                    LogUtil.e("AVABTest", "has not ids");
                } else {
                    sendMatchedLabelRequest(ids, buildTagData());
                }
            }
        });
    }

    /**
     * Serialises device and client tags to a JSON object string. Numeric values become decimal
     * strings, so SDK level 28 is sent as "28".
     */
    private String buildTagData() {
        Map<String, String> tags = new HashMap<>();
        tags.put("brand", Build.BRAND);
        tags.put("device", Build.MODEL);
        tags.put("osversion", String.valueOf(Build.VERSION.SDK_INT));
        tags.put("clientversion", String.valueOf(AppConfig.getVersionCode()));
        tags.put("clienttype", String.valueOf(AppConfig.getClientType()));
        Gson gson = new Gson();
        String result = gson.toJson(tags);
        LogUtil.d("AVABTest", "config:" + result);
        return result;
    }

    private void sendMatchedLabelRequest(List<String> ids, String extraInfo) {
        ilive_util_abtest.GetMatchedLabelABTestReq req = new ilive_util_abtest.GetMatchedLabelABTestReq();
        req.appId.set("now");
        req.moduleName.set("test2");
        // testIds and jMapTagData are set only when non-empty, so empty inputs leave those request
        // fields unset.
        if (!(ids == null || ids.size() == 0)) {
            req.testIds.set(ids);
        }
        if (!TextUtils.isEmpty(extraInfo)) {
            req.jMapTagData.set(extraInfo);
        }

        // Command 1052, sub-command 8. No timeout callback is set, so a timeout produces no log
        // here.
        new CsTask()
                .setCmd(1052)
                .setSubCmd(8)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] bytes) {
                        ilive_util_abtest.GetMatchedLabelABTestRsp rsp = new ilive_util_abtest.GetMatchedLabelABTestRsp();
                        try {
                            rsp.mergeFrom(bytes);
                            // Only the matched test id is logged. Nothing from the reply is stored
                            // or passed on.
                            LogUtil.i("AVABTest", "test id is :" + rsp.testId.get());
                        } catch (Exception e) {
                            LogUtil.logException(e);
                        }
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int errorCode, String s) {
                        LogUtil.e("AVABTest", "cs report code:" + errorCode + s);
                    }
                })
                .send(req.toByteArray());
    }

    /**
     * Receives the parsed id list, which may be empty but is never null in the calls made by
     * fetchTestIds.
     */
    public interface IFetchABTestIdsListener {
        void onTestIdsFetched(List<String> ids);
    }
}
