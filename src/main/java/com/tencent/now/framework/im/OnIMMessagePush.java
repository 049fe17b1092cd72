package com.tencent.now.framework.im;

import com.tencent.now.im.proxy.IMMessage;

/**
 * Told by IMManager of each IM message the LCS client pushes.
 */
public interface OnIMMessagePush {
  void onMessagePush(IMMessage message);
}
