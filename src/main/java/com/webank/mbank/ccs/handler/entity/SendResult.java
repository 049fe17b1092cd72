/*
 * Describes the result of sending a chat message and renders it as JSON. toJson always writes
 * result and message_id, and writes code, msg, duration, fileid and filehash only when they hold a
 * set value. Integer.MIN_VALUE marks a missing code and -1 a missing duration, and the success and
 * failure factories fill in both markers.
 */
package com.webank.mbank.ccs.handler.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class SendResult {

    private boolean success;
    private int code;
    private String msg;
    private String messageId;
    private String extraData;
    private String fileId;
    private String fileHash;
    //缺省为-1，此时不输出
    private int duration;


    public static SendResult success(String messageId, String fileId, String hash) {
        return new SendResult(true, Integer.MIN_VALUE, null, messageId,
               -1, null,fileId,hash);
    }

    public static SendResult failure(int code, String msg, String messageId) {
        return new SendResult(false, code, msg, messageId,
                -1, null,null,null);
    }

    public static SendResult create(boolean success, String result, String from_id, int code) {
        return new SendResult(success, Integer.MIN_VALUE, result, from_id,
                code,null,null,null);
    }

    public SendResult(boolean success, int code, String msg, String messageId, int duration, String extraData,String fileId,String fileHash) {
        this.success = success;
        this.code = code;
        this.msg = msg;
        this.messageId = messageId;
        this.duration = duration;
        this.extraData=extraData;
        this.fileId=fileId;
        this.fileHash=fileHash;
    }

    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", success);
            if (code > Integer.MIN_VALUE) {
                jsonObject.put("code", code);
            }
            if (msg != null) {
                // Single quotes are replaced by spaces before the message is stored in the object.
                jsonObject.put("msg", msg.replace("'", " "));
            }
            jsonObject.put("message_id", messageId);
            // With the -1 default no duration key appears, while 0 and above are written, so a
            // duration of 0 shows as "duration":0.
            if (duration > -1){
                jsonObject.put("duration",duration);
            }
            if (fileId!=null){
                jsonObject.put("fileid",fileId);
            }
            if (fileHash!=null){
                jsonObject.put("filehash",fileHash);
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when a put throws, and it reports failure whatever the success flag was.
        return "{\"result\":false}";
    }

}
