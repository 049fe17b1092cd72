/*
 * A result record with a level, a code and a message that can be chained into a singly linked list
 * through next. append adds at the tail, getTotalCodec folds the codes of the chain into one
 * number, and toString prints each link in turn. Every constructor sets flag to 1.
 */
package com.tencent.avflow.blackBox.sopjudge;

import android.text.TextUtils;
import android.util.Log;

public class TraceException {
    protected int level;
    protected int codec;
    private String exceptionMsg;
    private String tips;
    private String opTag;
    protected int flag = 0;
    private TraceException next = null;

    public TraceException(int level, int codec, String exceptionMsg) {
        this.level = level;
        this.codec = codec;
        this.exceptionMsg = exceptionMsg;
        flag = 1;
    }

    public TraceException(int level, int codec, String owner, String exceptionMsg) {
        this.level = level;
        this.codec = codec;
        this.opTag = owner;
        this.exceptionMsg = exceptionMsg;
        flag = 1;
    }

    /**
     * Wraps a throwable as level 6, codec -1, with its stack trace as the message.
     */
    public TraceException(Throwable inner) {
        this.level = 6;
        this.codec = -1;
        this.exceptionMsg = Log.getStackTraceString(inner);
        flag = 1;
    }

    /**
     * Recurses to the tail and links other there; both branches return other, so calls can
     * continue from the newest link.
     */
    public TraceException append(final TraceException other) {
        if (null != this.next) {
           this.next.append(other);
           return other;
        } else {
            this.next = other;
            return next;
        }
    }

    public void clearNext() {
        this.next = null;
    }

    public TraceException setLevel(int level) {
        this.level = level;
        return this;
    }

    public TraceException setCodec(int codec) {
        this.codec = codec;
        return this;
    }

    public String getExceptionMsg() {
        return this.exceptionMsg;
    }

    public TraceException setExceptionMsg(String exceptionMsg) {
        this.exceptionMsg = exceptionMsg;
        return this;
    }

    public TraceException setTips(String tips) {
        this.tips = tips;
        return this;
    }

    /**
     * Each later link is weighted ten times more than the one before it: codes -1, -2, -3 give -1
     * + 10*(-2 + 10*(-3)) = -321.
     */
    public int getTotalCodec() {
        int total = this.codec;
        if (null != this.next) {
            total += this.next.getTotalCodec() * 10;
        }

        return total;
    }

    /**
     * Level and flag are not printed, and empty opTag, tips or exceptionMsg are skipped; each
     * chained link follows on a new line after "--->".
     */
    @Override
    public String toString() {
        StringBuilder retMessage = new StringBuilder();
        retMessage.append("{");
        retMessage.append("codec=" + codec);
        if (!TextUtils.isEmpty(opTag)) {
            retMessage.append(" opTag=" + opTag);
        }

        if (!TextUtils.isEmpty(tips)) {
            retMessage.append(" tips=" + tips);
        }
        if (!TextUtils.isEmpty(exceptionMsg)) {
            retMessage.append(" exceptionMsg=" + exceptionMsg);
        }
        retMessage.append("}");

        if (null != next) {
            retMessage.append("\n   --->");
            retMessage.append(next.toString());
        }

        return retMessage.toString();
    }
}
