/*
 * Receives judgement tips, each with a level, an error code and text, and also plain messages.
 */
package com.tencent.avflow.blackBox.sopjudge;

public interface IJudgeTipCallBack {
    void onJudgeTip(int level, int errorCode, String ev);

    void onTipMessage(String msg);
}
