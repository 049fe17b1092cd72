package com.tencent.hy.module.pseudoproto;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.followanchor.activity.FollowAnchorActivity;

import java.util.Map;

public class OpenAllFollowImpl
  implements Processor
{
  @Override
  public boolean process(Map<String, String> map, Bundle bundle)
  {
    Intent intent = new Intent();
    intent.setClass(AppRuntime.getContext(), FollowAnchorActivity.class);
    // An existing follow page is reused and the activities above it are cleared.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    AppRuntime.getContext().startActivity(intent);
    return true;
  }
}
