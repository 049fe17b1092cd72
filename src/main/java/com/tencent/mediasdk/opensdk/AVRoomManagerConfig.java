package com.tencent.mediasdk.opensdk;

import android.content.Context;

import org.json.JSONObject;

/**
 * The open SDK's settings: the AV root config (roles) loaded by AVRoomManager and the open SDK
 * config set by the media group, kept for the process.
 */
public class AVRoomManagerConfig
{
  private static Context context;
  private static JSONObject rootConfig;
  private static JSONObject openSdkConfig;

  public static void init(Context paramContext)
  {
    context = paramContext;
  }

  public static void loadConfig(JSONObject paramJSONObject)
  {
    rootConfig = paramJSONObject;
  }

  public static void setConfig(JSONObject paramJSONObject)
  {
    openSdkConfig = paramJSONObject;
  }
}
