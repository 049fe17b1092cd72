/*
 * Reads a code/msg/data JSON envelope; subclasses turn the data object into their own result.
 */
package com.tencent.mtt.log.internal.http;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonResponse {
    public int code;
    public String msg;
    public Object data;

    protected abstract Object parseData(JSONObject data) throws JSONException;

    public void parse(String result) throws JSONException {
        JSONObject object = new JSONObject(result);
        this.code = object.optInt("code");
        this.msg = object.optString("msg");
        // A missing code becomes 0, a missing msg becomes empty, and missing data becomes null,
        // which parseData must handle.
        this.data = parseData(object.optJSONObject("data"));
    }
}
