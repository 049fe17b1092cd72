// Stand-in for the webank JS-bridge web view library (webview2, the maker's, served by no
// registry): a CallBackFunction whose data is JSON; a(String) parses it and hands it to a(JSONObject).
package com.webank.mbank.web.webview2;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonCallBackFunction implements CallBackFunction {
    @Override
    public void a(String data) {
        JSONObject json;
        try {
            json = data == null || data.length() == 0 ? new JSONObject() : new JSONObject(data);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        a(json);
    }

    public abstract void a(JSONObject data);
}
