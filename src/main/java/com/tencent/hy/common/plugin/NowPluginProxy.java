/*
 * Static facade over the NowPlugin library. The getters return the plugin's version, state, uid
 * and token from NowPlugin.Data. The notify methods pack their arguments into a new Bundle and
 * hand it to NowPlugin.NotifyHost; the login and recharge requests, observer registration and
 * reset pass straight through to it. init has an empty body.
 */
package com.tencent.hy.common.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.intervideo.nowplugin.NowPlugin;
import com.tencent.intervideo.nowplugin.interfaces.LoginObserver;

/**
 * now插件接口
 */
public class NowPluginProxy {
  public static void init(Context context) {
  }

  public static int getPluginVersion() {
    return NowPlugin.Data.getVersion();
  }

  public static int getPluginState() {
    return NowPlugin.Data.getState();
  }

  public static String getPluginUid() {
    return NowPlugin.Data.getUid();
  }

  public static String getPluginToken() {
    return NowPlugin.Data.getToken();
  }

  public static void dispatchIntent(Context context, Intent intent) {
    NowPlugin.dispatchIntent(context, intent);
  }

  public static void notifyRoomChanged(long roomId) {
    Bundle params = new Bundle();
    // The room id goes under the key "roomid" as a long.
    params.putLong("roomid", roomId);
    NowPlugin.NotifyHost.notifyRoomChanged(params);
  }

  public static void registerLoginObserver(LoginObserver observer) {
    NowPlugin.NotifyHost.registerLoginObserver(observer);
  }

  public static void resetNotifyHost() {
    NowPlugin.NotifyHost.reset();
  }

  public static void notifyPayResult(float coins, int resultCode) {
    Bundle params = new Bundle();
    // The coin count is stored as a float under "amount", and the result code under "result", both
    // in one Bundle.
    params.putFloat("amount", coins);
    params.putInt("result", resultCode);
    NowPlugin.NotifyHost.notifyPayResult(params);
  }

  /**
   * Asks the host app to log the user in (plugin mode).
   */
  public static void login() {
    NowPlugin.NotifyHost.requestLogin();
  }

  /**
   * Asks the host app to open its recharge page over the given activity (plugin mode).
   */
  public static void startRecharge(Activity activity) {
    NowPlugin.NotifyHost.requestRecharge(activity);
  }
}
