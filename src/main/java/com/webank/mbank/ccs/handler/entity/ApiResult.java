/*
 * Wraps the outcome of an operation in a success flag, a message and a generic payload. Static
 * factories build it, and toJson turns it into a JSON object with the keys result, msg, data and
 * code. Success results carry a null msg and failures a null data.
 */
package com.webank.mbank.ccs.handler.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResult<T> {
    protected boolean success;
    protected String msg;
    protected int code;
    protected T data;
    //成功时msg为空；不带msg的失败结果使用空字符串作为msg。

    public static <T> ApiResult<T> failure() {
        return failureWithMsg("");
    }

    public static <T> ApiResult<T> failureWithMsg(String msg) {
        return new ApiResult<>(false, msg, null);
    }

    public static <T> ApiResult<T> successEmpty() {
        return success(null);
    }

    public static <T> ApiResult<T> success(T data) {
        return new ApiResult<>(true, null, data);
    }

    public ApiResult(boolean success, String msg, T data) {
        this.success = success;
        this.msg = msg;
        this.data = data;
    }
    public boolean isSuccess(){
        return this.success;
    }
    public String getMsg(){
        return this.msg;
    }

    /**
     * If any put throws JSONException, the stack trace is printed and the literal {} is returned
     * instead of a partly built object.
     */
    public String toJson(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", success);
            jsonObject.put("msg", msg);
            jsonObject.put("data", data);
            jsonObject.put("code", code);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "{}";
    }
}
