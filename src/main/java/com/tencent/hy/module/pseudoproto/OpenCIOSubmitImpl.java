/*
 * Starts CIOSubmitActivity in a new task with every extra of the incoming bundle copied over,
 * clearing any activities above an existing instance; the map is ignored and the result is always
 * true.
 */
package com.tencent.hy.module.pseudoproto;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.cio.CIOSubmitActivity;

import java.util.Map;

public class OpenCIOSubmitImpl
  implements Processor
{
  @Override
  public boolean process(Map<String, String> map, Bundle bundle)
  {
    Intent intent = new Intent(AppRuntime.getContext(), CIOSubmitActivity.class);
    intent.putExtras(bundle);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    AppRuntime.getContext().startActivity(intent);
    return true;
  }
}
