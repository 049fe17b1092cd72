package com.tencent.now.od.cs;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

/**
 * onPush receives only the inner payload bytes, never the enclosing push message.
 */
public abstract class SyncProcessUIPushListener implements UIPushListener {

    // handles the payload of a received push
    protected abstract void onPush(byte[] msg) throws InvalidProtocolBufferNanoException;

}
