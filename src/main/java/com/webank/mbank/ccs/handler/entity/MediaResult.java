/*
 * Describes the outcome of a photo or video operation for one message, carrying either an error
 * code and message or success data such as the encoded payload, file id and hash. The factories
 * fill the constructor and use Integer.MIN_VALUE as the code for successes, so toJson can leave
 * the code out. toJson emits only the fields that are set. toLogString reuses toJson on a copy
 * without the payload.
 */
package com.webank.mbank.ccs.handler.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaResult {
    /**
     * 用在photo_data或video_data中
     */
    private String data;
    private int type;
    private boolean success;
    private int code;
    private String msg;
    private int duration;
    private String messageId;

    private String fileHash;
    private String fileId;
    private String extraData;

    public static MediaResult createSuccess(int type, String messageId, String fileId, String hash) {
        return new MediaResult(true, Integer.MIN_VALUE, null, type, messageId, null,
                null,fileId,hash);
    }

    public static MediaResult createFailure(int type, int code, String msg, String messageId) {
        return new MediaResult(false, code, msg, type, messageId, null,
                null,null,null);
    }

    public static MediaResult createSuccessWithData(int type, String messageId, String data) {
        return new MediaResult(true, Integer.MIN_VALUE, null, type, messageId, data,
                null,null,null);
    }

    /**
     * Same fields as createFailure, but takes code and messageId in the opposite argument order.
     */
    public static MediaResult createError(int type, int code, String messageId, String msg) {
        return new MediaResult(false, code, msg, type, messageId, null,
                null,null,null);
    }

    public static MediaResult createSuccessData(int type, String messageId, String data) {
        return new MediaResult(true, Integer.MIN_VALUE, null, type, messageId, data,
                null,null,null);
    }

    public MediaResult(boolean success, int code, String msg, int type, String messageId, String data, String extraData,String fileId,String fileHash) {
        this.success = success;
        this.code = code;
        this.msg = msg;
        this.type = type;
        this.messageId = messageId;
        this.data = data;
        this.extraData=extraData;
        this.fileId=fileId;
        this.fileHash=fileHash;
    }

    /**
     * Type 0 is a photo and 1 a video, and getDescription and toJson both branch on these two
     * checks.
     */
    public boolean isPhoto() {
        return type == 0;
    }


    public boolean isVideo() {
        return type == 1;
    }

    public String getDescription() {
        if (isPhoto()) {
            return "[图片]";
        } else if (isVideo()) {
            return "[视频]";
        } else {
            return "[其他]";
        }
    }

    /**
     * The JSON without the photo or video data, for logs.
     */
    public String toLogString() {
        // A new instance with data set to null is built so this one keeps its payload. Duration is
        // copied separately because the constructor does not take it.
        MediaResult copy = new MediaResult(success, code, msg, type, messageId, null, extraData, fileId, fileHash);
        copy.duration = duration;
        return copy.toJson();
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", success);
            // Integer.MIN_VALUE marks a missing code, so factory successes have no code key, while
            // any real code, even a negative one, is written.
            if (code > Integer.MIN_VALUE) {
                jsonObject.put("code", code);
            }
            if (msg != null) {
                // Single quotes become spaces, so a msg of it's bad is emitted as it s bad.
                jsonObject.put("msg", msg.replace("'", " "));
            }
            jsonObject.put("message_id", messageId);
            // The payload key depends on type: photo_data for 0 and video_data for 1. For any
            // other type the data is dropped.
            if (data != null) {
                if (isPhoto()) {
                    jsonObject.put("photo_data", data);
                } else if (isVideo()) {
                    jsonObject.put("video_data", data);
                }
            }
            // Written only for videos and only when positive, so the default of 0 is left out.
            if (duration > 0 && isVideo()) {
                jsonObject.put("duration", duration);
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
        return "{\"result\":false}";
    }


    public String getMessageId() {
        return messageId;
    }

}
