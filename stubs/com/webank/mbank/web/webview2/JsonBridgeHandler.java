// Stand-in for the webank JS-bridge web view library (webview2, the maker's, served by no
// registry): a BridgeHandler whose call data and answer are JSON.
package com.webank.mbank.web.webview2;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonBridgeHandler implements BridgeHandler {
    @Override
    public void a(String data, final CallBackFunction function) {
        JSONObject json;
        try {
            json = data == null || data.length() == 0 ? new JSONObject() : new JSONObject(data);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        a(json, new JsonCallBackFunction() {
            @Override
            public void a(JSONObject answer) {
                if (function != null) {
                    function.a(answer.toString());
                }
            }
        });
    }

    public abstract void a(JSONObject data, JsonCallBackFunction function);
}
