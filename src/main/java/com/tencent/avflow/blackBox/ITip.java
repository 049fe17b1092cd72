package com.tencent.avflow.blackBox;

/**
 * Receives the tips a trace raises at a level (see TraceBase.addTipCallBack).
 */
public interface ITip {
    void onTip(int type, int code, String TAG, String msg);
}
