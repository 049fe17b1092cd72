/*
 * Error record that ties a numeric code and a message to a message id, serialized by toJson under
 * the keys message_id, msg_code and msg.
 */
package com.webank.mbank.ccs.handler.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorResult {
    private int code;
    private String msg;
    private String messageId;

    public ErrorResult(String messageId, int code, String msg) {
        this.messageId = messageId;
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("message_id", messageId);
            jsonObject.put("msg_code", code);
            jsonObject.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
