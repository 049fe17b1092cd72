// Stands in for the Meizu push SDK's UnRegisterStatus (com.meizu.cloud.pushsdk, the vendor's SDK, served by no registry used
// here): the result code and message of one push-platform request.
package com.meizu.cloud.pushsdk.platform.message;

public class UnRegisterStatus {
    private String code;
    private String message;

    public UnRegisterStatus(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "UnRegisterStatus{code=" + code + ", message=" + message + "}";
    }
}
