/*
 * Forwards each extension call to a PlaceholderViewExt kept in the call's ExtensionData under
 * "impl", creating and storing one on first use. Calls that share a data object therefore share
 * one handler, and each call passes along the context saved in onCreate.
 */
package com.tencent.now.app.room.bizplugin.operatorplugin.ext;

import android.content.Context;

import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.extension.IExtension;

import talvarix.internal.PlaceholderViewExt;

public class WhiteSpaceExt
  implements IExtension
{
  Context context;

  @Override
  public void onCreate(Context paramContext)
  {
    this.context = paramContext;
  }

  @Override
  public void onDestroy()
  {
  }

  @Override
  public void process(ExtensionData paramExtensionData)
  {
    PlaceholderViewExt localPlaceholderViewExt = (PlaceholderViewExt)paramExtensionData.get("impl");
    if (localPlaceholderViewExt == null)
    {
      localPlaceholderViewExt = new PlaceholderViewExt();
      paramExtensionData.putObject("impl", localPlaceholderViewExt);
    }
    localPlaceholderViewExt.handleCommand(this.context, paramExtensionData);
  }
}
