/*
 * Adapts id-conversion results to an AVAppChannel.IdToIdCallback as parallel uin and tiny-id
 * arrays, e.g. users (a, 1), (b, 2) give [a, b] and [1, 2]. It is single-shot: after one success
 * or error the callback is cleared and later results are dropped.
 */
package com.tencent.now.framework.im;

import com.tencent.TIMValueCallBack;
import com.tencent.av.channel.AVAppChannel;

import java.util.List;

public class IdToIdCallbackImpl
    implements TIMValueCallBack {

  private AVAppChannel.IdToIdCallback callback;

  @Override
  public void onSuccess(Object result) {
    dispatchUsers((List) result);
  }

  public IdToIdCallbackImpl(AVAppChannel.IdToIdCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onError(int code, String desc) {
    if (callback != null) {
      callback.onError(code, desc);
      callback = null;
    }
  }

  public void dispatchUsers(List<IMUser> users) {
    if (callback != null) {
      int size = users.size();
      String[] uins = new String[size];
      long[] tinyIds = new long[size];
      for (int i = 0; i < size; i++) {
        IMUser user = users.get(i);
        uins[i] = user.getUin();
        tinyIds[i] = user.getTinyId();
      }
      callback.onSuccess(uins, tinyIds);
      callback = null;
    }
  }
}
