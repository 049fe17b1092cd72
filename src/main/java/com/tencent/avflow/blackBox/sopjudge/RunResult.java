/*
 * Holds the outcome of one judgement, made up of a success flag, title, code, detail, message, an
 * optional stack trace and a count, and formats it as report text.
 */
package com.tencent.avflow.blackBox.sopjudge;

import com.tencent.avflow.data.IRecycle;
import com.tencent.avflow.utils.StringUtils;

public class RunResult implements IRecycle {
    private String title = "";

    private String detail;
    private String message = "";
    private String stackTrace;

    private int code;
    private int count = 0;
    private boolean success;


    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public RunResult withStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
        return this;
    }

    public void increaseCount() {
        this.count++;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return this.success;
    }

    /**
     * Restores defaults for reuse; detail and stackTrace become empty strings rather than null.
     */
    @Override
    public void reset() {
        this.code = 0;
        this.count = 0;
        this.title = "";
        this.detail = "";
        this.success = false;
        this.stackTrace = "";
    }

    /**
     * The stack trace is printed only for failures; a success shows just the title, the result
     * flag and the detail.
     */
    @Override
    public String toString() {
        String value = "\n    详情：" + detail;
        if (!success) {
            value = "\n    详情：" + detail + " StackTrace:" + stackTrace;
        }
        return StringUtils.concatArgs(title, "\n执行结果:" + success, value);
    }
}
