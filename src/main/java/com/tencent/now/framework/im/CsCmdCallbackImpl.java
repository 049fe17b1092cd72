/*
 * Adapts IMValueCallBack byte-array results onto an AVAppChannel.CsCmdCallback. The first
 * notifyError or notifySuccess clears the callback, so at most one outcome is delivered and later
 * notifications are ignored.
 */
package com.tencent.now.framework.im;

import com.tencent.av.channel.AVAppChannel;

public class CsCmdCallbackImpl implements IMValueCallBack<byte[]> {

  private AVAppChannel.CsCmdCallback callback;

  public CsCmdCallbackImpl(final AVAppChannel.CsCmdCallback callback) {
    this.callback = callback;
  }

  public void notifyError(int errCode, final String errMsg) {
    if (callback != null) {
      callback.onError(errCode, errMsg);
      callback = null;
    }
  }

  public void notifySuccess(final byte[] response) {
    if (callback != null) {
      callback.onSuccess(response);
      callback = null;
    }
  }
}
