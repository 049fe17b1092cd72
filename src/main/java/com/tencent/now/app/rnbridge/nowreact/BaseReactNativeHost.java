/*
 * Abstract contract for a React Native host: delivering results to JS callbacks by index and
 * token, token cleanup, and instance access.
 */
package com.tencent.now.app.rnbridge.nowreact;

import com.facebook.react.ReactInstanceManager;

public abstract class BaseReactNativeHost {
  public abstract void sendResult(long callIndex, String token, Object... values);
  public abstract void clear();
  public abstract void removeToken(String token);
  public abstract ReactInstanceManager getReactNativeInstance();
}
