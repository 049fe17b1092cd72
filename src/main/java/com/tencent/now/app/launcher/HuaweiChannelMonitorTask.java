/*
 * Reads install-channel attribution from the HUAWEI channel service and reports it once per
 * connection. execute checks the device, stores the context and binds the service.
 * onServiceConnected pulls a JSON string through the AIDL proxy and hands it to parseChannelJson,
 * which sends a report event. The connection then unbinds and clears context and
 * serviceConnection. Those two fields are shared between the task and its inner connection. A
 * non-null serviceConnection blocks another bind until the connection completes or disconnects.
 * channelType picks the report action and is appended to every log tag.
 */
package com.tencent.now.app.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.android.hms.ppskit.IPPSChannelInfoService;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.misc.utils.TimeUtil;
import com.tencent.now.framework.launcher.Launcher;
import com.tencent.now.framework.report.ReportTask;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiChannelMonitorTask implements Launcher.Task {

  private ChannelServiceConnection serviceConnection;
  private Context context;
  /**
   * A value of 2 selects the login action in reports; any other value reports app start.
   */
  private int channelType;

  public HuaweiChannelMonitorTask(int channelType) {
    this.channelType = channelType;
  }

  @Override
  public void execute(Context context) {
    if (context == null) {
      LogUtil.i("HuaweiChannelMonitorTask_" + channelType, "context is null");
      return;
    }
    // The match ignores case, so "Huawei" and "HUAWEI" both pass.
    boolean validHuawei = "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
    String channelId = DeviceUtils.getChannel();
    if (!TextUtils.isEmpty(channelId)) {
      // 渠道号 70124 也按华为设备处理
      validHuawei |= TextUtils.equals(channelId, "70124");
    }

    if (!validHuawei) {
      LogUtil.i("HuaweiChannelMonitorTask_" + channelType, "it is not huawei device");
      return;
    }
    // The context is kept for the connection callback, which unbinds through it and then clears
    // it.
    this.context = context;
    bindChannelService();
  }

  private boolean bindChannelService() {
    boolean success = false;
    // This guards against a second bind while a connection from an earlier execute is still held.
    if (this.serviceConnection != null) {
      LogUtil.i("HuaweiChannelMonitorTask_" + channelType, "mServiceConnection is not null");
    } else {
      this.serviceConnection = new ChannelServiceConnection();
      Intent intent = new Intent("com.huawei.android.hms.CHANNEL_SERVICE");
      intent.setPackage("com.huawei.hwid");
      // BIND_AUTO_CREATE lets the system create the service for the binding. A false result is
      // only logged, and serviceConnection stays non-null afterwards.
      success = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
      LogUtil.i("HuaweiChannelMonitorTask_" + channelType, "bindService result: " + success);
    }
    return success;
  }

  private void parseChannelJson(String result) {
    LogUtil.i("HuaweiChannelMonitorTask_" + channelType, "parseChannelJson: " + result);
    if (TextUtils.isEmpty(result)) {
      return;
    }
    JSONObject json;
    try {
      json = new JSONObject(result);
      String channelInfo = json.optString("channelInfo");
      long installTimestamp = json.optLong("installTimestamp", 0L);
      long clickTimestamp = json.optLong("clickTimestamp", 0L);
      // Server time and both payload timestamps are cut from milliseconds to seconds by integer
      // division: 5999 ms becomes 5.
      long timestamp = TimeUtil.getServerCurTime() / 1000;
      installTimestamp = installTimestamp / 1000;
      clickTimestamp = clickTimestamp / 1000;
      String action = "third_channel_app_start";
      if (channelType == 2) {
          action = "third_channel_app_login";
      }
      LogUtil.i("HuaweiChannelMonitorTask_" + channelType, "parseChannelJson -> channelInfo = " + channelInfo + ", installTimestamp = " + installTimestamp + ", clickTimestamp = " + clickTimestamp + ", timestamp = " + timestamp + ", action = " + action);
      // Nothing is sent when channelInfo is absent or empty, because optString yields an empty
      // string for a missing key. clickTimestamp is only logged, not reported.
      if (!TextUtils.isEmpty(channelInfo)) {
          ReportTask task = new ReportTask().setModule("third_channel_rt")
                  .setAction(action)
                  .put("res1", channelInfo)
                  .put("res2", String.valueOf(installTimestamp))
                  .put("res3", String.valueOf(timestamp));
          task.send();
      }
    } catch (JSONException e) {
        LogUtil.e("HuaweiChannelMonitorTask_" + channelType, e.toString());
    }
  }

  final class ChannelServiceConnection implements ServiceConnection {
    @Override
    public void onServiceConnected(ComponentName componentName, IBinder service) {
      LogUtil.i("HuaweiChannelMonitorTask_" + channelType, "onServiceConnected");
      // The method returns early, without unbinding, if the fields were already cleared, for
      // example by onServiceDisconnected.
      if ((context == null) || (serviceConnection == null)) {
        LogUtil.i("HuaweiChannelMonitorTask_" + channelType, "mContext or mServiceConnection is null");
        return;
      }
      IPPSChannelInfoService proxy = IPPSChannelInfoService.Stub.asInterface(service);
      if (proxy != null) {
        try {
          String result = proxy.getChannelInfo();
          parseChannelJson(result);
        } catch (RemoteException e) {
            LogUtil.e("HuaweiChannelMonitorTask_" + channelType, "getChannelInfo Excepition");
        }
      }
      // The service is unbound after one read whether the remote call succeeded or threw. Both
      // fields are then cleared, so a later execute can bind again.
      context.unbindService(serviceConnection);
      context = null;
      serviceConnection = null;
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
      LogUtil.i("HuaweiChannelMonitorTask_" + channelType, "onServiceDisconnected");
      // The shared fields are cleared without unbinding; the next execute then creates a fresh
      // connection.
      context = null;
      serviceConnection = null;
    }
  }
}
