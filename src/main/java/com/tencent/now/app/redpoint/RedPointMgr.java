/*
 * Registers as a runtime component and a push callback, but onCreate, onDestroy and callback all
 * have empty bodies, so lifecycle events and pushes do nothing here.
 */
package com.tencent.now.app.redpoint;

import android.content.Context;
import android.os.Bundle;

import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.now.app.pushpump.OnPushCallback;

@Deprecated
public class RedPointMgr implements RuntimeComponent, OnPushCallback {

  @Override
  public void onCreate(Context context) {

  }

  @Override
  public void onDestroy() {

  }

  @Override
  public void callback(int cmd, byte[] body, Bundle bundle) {

  }
}
