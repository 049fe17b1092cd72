/*
 * Forwards activity checks and actions to an optional IAppProxy set through setAppProxy; with no
 * proxy, canHandle returns false and dispatchAction does nothing.
 */
package com.tencent.now.framework.misc;

import android.app.Activity;

public class Misc {
  IAppProxy appProxy;

  public interface IAppProxy {
    public boolean canHandle(Activity activity);

    public void onAction(Activity activity, String action);
  }

  public boolean canHandle(Activity context) {
    return appProxy != null ? appProxy.canHandle(context) : false;
  }

  public void dispatchAction(Activity context, String action) {
    if (appProxy != null) {
      appProxy.onAction(context, action);
    }
  }

  public void setAppProxy(IAppProxy proxy){
    this.appProxy = proxy;
  }
}
