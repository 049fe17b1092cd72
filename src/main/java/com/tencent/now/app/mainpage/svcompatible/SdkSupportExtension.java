/*
 * Answers extension queries about camera flow support. process reads "cmd" and handles only
 * command 1, which writes the IsSupportFlow result under "support". A missing cmd falls back to
 * 65535, and the data is left unchanged.
 */
package com.tencent.now.app.mainpage.svcompatible;

import android.content.Context;

import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.extension.IExtension;
import com.tencent.mobileqq.shortvideo.mediadevice.CameraCompatibleList;
import com.tencent.util.QLog;

public class SdkSupportExtension implements IExtension {
  Context context;

  @Override
  public void process(ExtensionData argumentData) {
    int cmd = argumentData.getInt("cmd", 65535);
    switch (cmd) {
      case 1:
        argumentData.put("support", IsSupportFlow());
        break;
      default:
        break;
    }
  }

  @Override
  public void onCreate(Context context) {
    this.context = context;
  }

  @Override
  public void onDestroy() {
  }

  public static boolean IsSupportFlow() {
    boolean bool = CameraCompatibleList.isSupportFlow();
    // The result is logged only when logging is on, and the same value is returned either way.
    if (QLog.isLogEnabled()) {
      QLog.log("SdkSupportExtension", 2, ">>>>>>>>>>>>>>>>>>>>>nIsSupoortFlow= " + bool);
    }
    return bool;
  }
}
