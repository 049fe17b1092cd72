/*
 * Carries a numeric code and message for SDK failures and renders them as
 * rspCode=<code>&rspMsg=<message>.
 */
package com.tencent.mtt.log.internal.error;

public class ApiException extends Exception {
    private int code;
    private String message;

    /**
     * Package-private constructor; other packages use the public subclasses.
     */
    ApiException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }

    public static String format(int code, String message) {
        return "rspCode=" + code + "&rspMsg=" + message;
    }

    public static String toErrorString(Exception e) {
        if (e instanceof ApiException) {
            return ((ApiException) e).describe();
        }
        // Other exceptions get the fallback code 8999 and their own message.
        return "rspCode=8999&rspMsg=" + e.getMessage();
    }

    public int getCode() {
        return code;
    }

    public String describe() {
        return format(code, message);
    }
}
