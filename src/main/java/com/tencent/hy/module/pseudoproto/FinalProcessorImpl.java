/*
 * Fallback handler that opens the main activity in a new task with isShowUpdataDialog set,
 * ignoring both inputs and always returning true; ObjectParser hands it out when no configured
 * processor can be created.
 */
package com.tencent.hy.module.pseudoproto;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.mainpage.activity.LiveMainActivity;

import java.util.Map;

public class FinalProcessorImpl
  implements Processor
{
  @Override
  public boolean process(Map<String, String> map, Bundle bundle)
  {
    Intent intent = new Intent(AppRuntime.getContext(), LiveMainActivity.class);
    intent.putExtra("isShowUpdataDialog", true);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    AppRuntime.getContext().startActivity(intent);
    return true;
  }
}
