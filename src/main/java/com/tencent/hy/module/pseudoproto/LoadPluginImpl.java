/*
 * Starts PluginLoadingActivity in a new task, ignoring the map and bundle, and always returns
 * true; the new-task flag lets the start work from a non-activity context.
 */
package com.tencent.hy.module.pseudoproto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.now.app.AppRuntime;
import com.tencent.proxyinner.activity.PluginLoadingActivity;

import java.util.Map;

public class LoadPluginImpl
  implements Processor
{
  @Override
  public boolean process(Map<String, String> map, Bundle bundle)
  {
    Context context = AppRuntime.getContext();
    Intent intent = new Intent(context, PluginLoadingActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
    return true;
  }
}
