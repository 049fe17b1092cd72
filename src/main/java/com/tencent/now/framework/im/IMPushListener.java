/*
 * Receives one push type's payload, already parsed as a JSON object.
 */
package com.tencent.now.framework.im;

import org.json.JSONObject;

public abstract interface IMPushListener
{
  public abstract void onPush(int pushType, JSONObject content);
}
