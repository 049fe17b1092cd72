/*
 * Keeps the code and message of the latest kick-out in the dedicated "kcikout_data" preferences
 * file, so they survive a restart. saveKickOut writes both values together. The getters read them
 * back with defaults of "" and -1. hasKickOut needs both keys to be present, and clearKickOut
 * empties the file.
 */
package com.tencent.hy.module.login.util;

import android.content.SharedPreferences;

import com.tencent.hy.common.utils.SharePreferenceUtil;
import com.tencent.now.app.AppRuntime;

public class KickOutUtils
{
  private SharePreferenceUtil preferenceUtil = new SharePreferenceUtil(AppRuntime.getContext(), "kcikout_data");
  
  public void saveKickOut(int code, String msg)
  {
    SharedPreferences.Editor editor = this.preferenceUtil.getPreferences().edit();
    editor.putInt("kcikout_code", code);
    editor.putString("kcikout_msg", msg);
    // commit writes synchronously, so a hasKickOut or getter call right after saving sees both
    // values.
    editor.commit();
  }
  
  public String getKickOutMsg()
  {
    return this.preferenceUtil.getPreferences().getString("kcikout_msg", "");
  }
  
  public int getKickOutCode()
  {
    return this.preferenceUtil.getPreferences().getInt("kcikout_code", -1);
  }
  
  public void clearKickOut()
  {
    this.preferenceUtil.getPreferences().edit().clear().apply();
  }
  
  public boolean hasKickOut()
  {
    return (this.preferenceUtil.getPreferences().contains("kcikout_msg")) && (this.preferenceUtil.getPreferences().contains("kcikout_code"));
  }
}
