// Stands in for the Meizu push SDK's RegisterStatus (com.meizu.cloud.pushsdk, the vendor's SDK, served by no registry
// used here): the result of a registration, with the push id and its expiry time.
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus {
    private String code;
    private String message;
    private String pushId;
    private int expireTime;

    public RegisterStatus(String code, String message, String pushId, int expireTime) {
        this.code = code;
        this.message = message;
        this.pushId = pushId;
        this.expireTime = expireTime;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getPushId() {
        return pushId;
    }

    public int getExpireTime() {
        return expireTime;
    }

    @Override
    public String toString() {
        return "RegisterStatus{code=" + code + ", message=" + message + ", pushId=" + pushId + ", expireTime=" + expireTime + "}";
    }
}
