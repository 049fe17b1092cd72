/*
 * Forwards the SDK's channel requests to the app's IM component: command requests and both
 * identifier conversions, user ids to tiny ids and back. Each method wraps the SDK callback in an
 * adapter and returns true at once, so results arrive only through the callback.
 */
package com.tencent.mediasdk.opensdk;

import com.tencent.av.channel.AVAppChannel;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.im.CsCmdCallbackImpl;
import com.tencent.now.framework.im.IMManager;
import com.tencent.now.framework.im.IdToIdCallbackImpl;

/**
 * The SDK's signalling channel over the app's IM connection (IMManager).
 */
public class IMAppChannel extends AVAppChannel
{
  public boolean requestCmd(String paramString, byte[] paramArrayOfByte, AVAppChannel.CsCmdCallback paramCsCmdCallback)
  {
    AppRuntime.getComponent(IMManager.class).requestCmd(paramString, paramArrayOfByte, new CsCmdCallbackImpl(paramCsCmdCallback));
    // true means only that the request was handed on, not that it succeeded.
    return true;
  }

  public boolean identifierToTinyId(String[] paramArrayOfString, AVAppChannel.IdToIdCallback paramIdToIdCallback)
  {
    AppRuntime.getComponent(IMManager.class).uidToTinyId(paramArrayOfString, new IdToIdCallbackImpl(paramIdToIdCallback));
    return true;
  }

  public boolean tinyIdToIdentifier(long[] paramArrayOfLong, AVAppChannel.IdToIdCallback paramIdToIdCallback)
  {
    AppRuntime.getComponent(IMManager.class).tinyIdToUserId(paramArrayOfLong, new IdToIdCallbackImpl(paramIdToIdCallback));
    return true;
  }
}
