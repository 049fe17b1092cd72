/*
 * Dispatches each incoming Message by its what code. MSG_CONNECTED goes to onServiceConnected,
 * which only logs the message. Any other code is passed on to the base Handler's handleMessage.
 */
package com.tencent.shortvideo.service;

import android.os.Handler;
import android.os.Message;

import com.tencent.common.loggerutils.SvLogger;

/**
 * RpcHandler.
 * <p>多进程跨进程通信处理Handler</p>
 */
public class RpcHandler extends Handler {
    private static final String TAG = "RpcHandler";

    public static final int MSG_CONNECTED = 1;

    @Override
    public void handleMessage(Message msg) {
        // onHandleMessage returns false only for codes it does not recognise, so the base
        // implementation gets exactly those messages.
        if (!onHandleMessage(msg)) {
            super.handleMessage(msg);
        }
    }

    boolean onHandleMessage(Message msg) {
        boolean handled = true;
        switch (msg.what) {
            case MSG_CONNECTED: {
                onServiceConnected(msg);
            }
            break;
            default: {
                handled = false;
            }
        }
        return handled;
    }

    void onServiceConnected(Message msg) {
        SvLogger.info(TAG, "onServiceConnected msg: " + msg);
    }
}
