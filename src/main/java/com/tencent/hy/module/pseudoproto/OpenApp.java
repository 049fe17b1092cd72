/*
 * Opens the home screen only when LiveMainActivity has not been created yet, and always returns
 * true. In teenage pure mode it dispatches the teenage short-video page URI instead. Otherwise it
 * starts LiveMainActivity in a new task, passing the map's tab value as select_tab.
 */
package com.tencent.hy.module.pseudoproto;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.teenage.TeenageCareMgr;
import com.tencent.now.mainpage.activity.LiveMainActivity;

import java.util.Map;

public class OpenApp
  implements Processor
{
  @Override
  public boolean process(Map<String, String> map, Bundle bundle)
  {
    if (!LiveMainActivity.sHasCreated) {
      openHome(map);
    }
    return true;
  }
  
  private void openHome(Map<String, String> map)
  {
    if (RuntimeCenter.getComponent(TeenageCareMgr.class).isPureModel())
    {
      AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/teenage_shortvideo"), new Bundle());
      return;
    }
    openMainActivity(map);
  }
  
  private void openMainActivity(Map<String, String> map)
  {
    Intent intent = new Intent(AppRuntime.getContext(), LiveMainActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // A non-empty map without a tab key puts a null select_tab extra.
    if ((map != null) && (map.size() > 0)) {
      intent.putExtra("select_tab", map.get("tab"));
    }
    AppRuntime.getContext().startActivity(intent);
  }
}
