/*
 * Extension hook with empty create and destroy callbacks. Each process call hands its data to a
 * newly created UserReportExt.
 */
package com.tencent.now.app.onetoone.dialog;

import android.content.Context;

import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.extension.IExtension;

import talvarix.internal.UserReportExt;

public class ReportExt implements IExtension {
  @Override
  public void onCreate(Context context) {}
  
  @Override
  public void onDestroy() {}
  
  @Override
  public void process(ExtensionData extensionData)
  {
    new UserReportExt().onExtensionData(extensionData);
  }
}
