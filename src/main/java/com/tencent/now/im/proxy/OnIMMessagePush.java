package com.tencent.now.im.proxy;

/**
 * Told by IMSDKProxy of each new IM message the SDK receives.
 */
public interface OnIMMessagePush {
    void onMessageComing(IMMessage message);
}
