package com.tencent.hy.module.liveroom.utils;

/**
 * The text shown for a failed request's result code.
 */
public class ErrorUtil {

    public static String getErrorMsg(int result) {
        return "操作失败，请稍后重试(" + result + ")";
    }
}
