/*
 * Decides, through a lazily built singleton, whether link-mic is allowed on this device for the
 * anchor role and for the audience role. The constructor reads a JSON config from a cached file
 * and checks, for each role, the OS level, CPU count, memory, CPU frequency and the white and
 * black lists. It then queries remote switches whose asynchronous results overwrite the anchor
 * fields. The enabled getters also require SvManagerMgr's isPtuSoReady check.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.utils;

import android.os.Build;

import com.tencent.component.utils.DeviceUtils;
import com.tencent.hy.common.utils.FileUtils;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.shortvideo.SvManagerMgr;
import com.tencent.now.app.switchsvr.SwitchSvr;

import org.json.JSONArray;
import org.json.JSONObject;

public class LinkMicBlockUtil
{
  /**
   * volatile lets the double-checked locking in getInstance publish a fully constructed instance.
   */
  private static volatile LinkMicBlockUtil instance = null;
  private boolean audienceEnabled = false;
  private boolean anchorEnabled = false;
  private boolean audienceSwitchOn = true;
  private boolean anchorSwitchOn = true;

  private LinkMicBlockUtil()
  {
    loadBlockList();
    requestSwitch();
  }

  public static LinkMicBlockUtil getInstance()
  {
    if (instance == null) {
      synchronized (LinkMicBlockUtil.class)
      {
        if (instance == null) {
          instance = new LinkMicBlockUtil();
        }
      }
    }
    return instance;
  }

  public void loadBlockList()
  {
    // If the file does not yield a JSONObject, both role flags keep their current values, which
    // are false on the first load.
    Object blockList = FileUtils.loadJsonFromFile("2322", "link_mic_block_list.json");
    if ((blockList instanceof JSONObject))
    {
      JSONObject config = (JSONObject)blockList;
      try
      {
        // A zero flag turns off both roles and returns early, which also skips the switch query at
        // the end.
        if (config.getInt("enable_linkmic_flag") == 0)
        {
          this.anchorEnabled = false;
          this.audienceEnabled = false;
          return;
        }
        JSONObject anchorConfig = config.getJSONObject("anchor");
        // Every limit must be met: SDK_INT >= os, CPU cores >= core, total memory divided by 1024
        // twice >= memory, and max CPU frequency divided by 1024 >= fre. A missing key throws and
        // the catch disables the role.
        if ((Build.VERSION.SDK_INT >= anchorConfig.getInt("os")) && (DeviceUtils.getCpuCount() >= anchorConfig.getInt("core")) && (DeviceUtils.getTotalMemory() / 1024L / 1024L >= anchorConfig.getInt("memory")) && (DeviceUtils.getCpuMaxFreq() / 1024L >= anchorConfig.getInt("fre")))
        {
          // "*" in the white list allows every device
          if (anchorConfig.getString("white").contains("*")) {
            this.anchorEnabled = true;
          } else if (anchorConfig.getString("white").toLowerCase().contains(DeviceManager.getDeviceModel().toLowerCase())) {
            this.anchorEnabled = true;
          } else {
            this.anchorEnabled = false;
          }
          // The white list is tested as a lowercased substring, so model "abc" also passes with
          // white "xabcd". The black list then needs an exact match, ignoring case.
          if (this.anchorEnabled)
          {
            JSONArray blackList = anchorConfig.getJSONArray("black");
            int i = 0;
            while (i < blackList.length())
            {
              if (DeviceManager.getDeviceModel().toLowerCase().equals(blackList.getString(i).toLowerCase())) {
                this.anchorEnabled = false;
              }
              i += 1;
            }
          }
        }
        else
        {
          this.anchorEnabled = false;
        }
      }
      catch (Exception e)
      {
        // A failure in the anchor section disables only the anchor; the audience section is read
        // in its own try.
        this.anchorEnabled = false;
        e.printStackTrace();
      }
      try
      {
        JSONObject audienceConfig = config.getJSONObject("audience");
        if ((Build.VERSION.SDK_INT >= audienceConfig.getInt("os")) && (DeviceUtils.getCpuCount() >= audienceConfig.getInt("core")) && (DeviceUtils.getTotalMemory() / 1024L / 1024L >= audienceConfig.getInt("memory")) && (DeviceUtils.getCpuMaxFreq() / 1024L >= audienceConfig.getInt("fre")))
        {
          if (audienceConfig.getString("white").contains("*")) {
            this.audienceEnabled = true;
          } else if (audienceConfig.getString("white").toLowerCase().contains(DeviceManager.getDeviceModel().toLowerCase())) {
            this.audienceEnabled = true;
          } else {
            this.audienceEnabled = false;
          }
          if (this.audienceEnabled)
          {
            JSONArray blackList = audienceConfig.getJSONArray("black");
            int j = 0;
            while (j < blackList.length())
            {
              if (DeviceManager.getDeviceModel().toLowerCase().equals(blackList.getString(j).toLowerCase())) {
                this.audienceEnabled = false;
              }
              j += 1;
            }
          }
        }
        else
        {
          this.audienceEnabled = false;
        }
      }
      catch (Exception e)
      {
        this.audienceEnabled = false;
        e.printStackTrace();
      }
    }
    // Switch 1002 is queried only when the local checks pass. Its asynchronous result replaces
    // anchorEnabled, so the remote switch can turn it off afterwards.
    if (this.anchorEnabled) {
      new SwitchSvr().setSwitchId(1002).setResultListener(new SwitchSvr.ISwitchResult()
      {
        @Override
        public void onResult(boolean isOn)
        {
          LinkMicBlockUtil.this.anchorEnabled = isOn;
        }
      }).query();
    }
  }

  public void requestSwitch()
  {
    // Only anchorSwitchOn is set from switch 1010; until the result arrives, the getter returns
    // the default true.
    new SwitchSvr().setSwitchId(1010).setResultListener(new SwitchSvr.ISwitchResult()
    {
      @Override
      public void onResult(boolean isOn)
      {
        LinkMicBlockUtil.this.anchorSwitchOn = isOn;
      }
    }).query();
  }

  public boolean isAudienceLinkMicEnabled()
  {
    // isPtuSoReady is checked at each call, so this result can change without reloading the
    // config.
    return (this.audienceEnabled) && (SvManagerMgr.getInstance().isPtuSoReady());
  }

  public boolean isAudienceSwitchOn()
  {
    return this.audienceSwitchOn;
  }

  public boolean isAnchorLinkMicEnabled()
  {
    return (this.anchorEnabled) && (SvManagerMgr.getInstance().isPtuSoReady());
  }

  public boolean isAnchorSwitchOn()
  {
    return this.anchorSwitchOn;
  }
}
