/*
 * Looks up one role's entry in a JSON config string and turns it into SDK parameter objects.
 * getCaptureParameter reads the numeric size and frame rate, and getRoleAudioConfigParams passes
 * the whole entry as text plus an echo-cancellation flag. Both go through findRole, which parses
 * the config afresh on every call, and getInt, which turns missing, non-primitive or malformed
 * values into 0. The two instance fields hold role names and are not read by the static lookups.
 */
package com.tencent.mediasdk.opensdk;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mediasdk.interfaces.CommonParam;

/**
 * The media roles. The AV root config is {"data":{"scheme":..,"conf":[{"role":..,..},..]}}, one
 * conf entry per role (AVRoomManager.addRoles hands each entry to the SDK under its role); the
 * capture size is read from an entry's width/height/fps and echo cancellation from its aec.
 */
public class Roles
{
  public String role = "anchor";
  public String anchorRole = "anchor";

  /**
   * Zero sizes when the role has no entry.
   */
  public static CommonParam.CaptureParameter getCaptureParameter(String paramString1, String paramString2)
  {
    CommonParam.CaptureParameter localCaptureParameter = new CommonParam.CaptureParameter();
    // paramString1 is the role name and paramString2 the config JSON; when findRole returns null,
    // the result's fields are left unset.
    JsonObject localJsonObject = findRole(paramString1, paramString2);
    if (localJsonObject != null)
    {
      localCaptureParameter.width = getInt(localJsonObject, "width");
      localCaptureParameter.height = getInt(localJsonObject, "height");
      localCaptureParameter.fps = getInt(localJsonObject, "fps");
    }
    return localCaptureParameter;
  }

  /**
   * The role's whole entry as the SDK's audio parameters; no entry gives no parameters and no echo
   * cancellation.
   */
  public static CommonParam.AudioConfigParameterForOpensdk getRoleAudioConfigParams(String paramString1, String paramString2)
  {
    CommonParam.AudioConfigParameterForOpensdk localAudioConfigParameterForOpensdk = new CommonParam.AudioConfigParameterForOpensdk();
    JsonObject localJsonObject = findRole(paramString1, paramString2);
    if (localJsonObject != null)
    {
      localAudioConfigParameterForOpensdk.params = localJsonObject.toString();
      // Any non-zero number or true turns aec on; a missing key reads as 0, so off.
      localAudioConfigParameterForOpensdk.enableAec = (getInt(localJsonObject, "aec") != 0);
    }
    return localAudioConfigParameterForOpensdk;
  }

  private static JsonObject findRole(String paramString1, String paramString2)
  {
    // A null or empty role or config yields null without any parsing.
    if ((TextUtils.isEmpty(paramString1)) || (TextUtils.isEmpty(paramString2)))
      return null;
    try
    {
      JsonElement localJsonElement1 = new JsonParser().parse(paramString2);
      if (!localJsonElement1.isJsonObject())
        return null;
      JsonElement localJsonElement2 = localJsonElement1.getAsJsonObject().get("data");
      if ((localJsonElement2 == null) || (!localJsonElement2.isJsonObject()))
        return null;
      JsonElement localJsonElement3 = localJsonElement2.getAsJsonObject().get("conf");
      if ((localJsonElement3 == null) || (!localJsonElement3.isJsonArray()))
        return null;
      JsonArray localJsonArray = localJsonElement3.getAsJsonArray();
      // The scan runs in order and returns the first entry whose role string equals the name
      // exactly, case included, so later duplicates are ignored. Entries that are not objects, or
      // that have no primitive role, are skipped.
      for (int i = 0; i < localJsonArray.size(); i++)
      {
        JsonElement localJsonElement4 = localJsonArray.get(i);
        if ((localJsonElement4 == null) || (!localJsonElement4.isJsonObject()))
          continue;
        JsonElement localJsonElement5 = localJsonElement4.getAsJsonObject().get("role");
        if ((localJsonElement5 != null) && (localJsonElement5.isJsonPrimitive()) && (paramString1.equals(localJsonElement5.getAsString())))
          return localJsonElement4.getAsJsonObject();
      }
    }
    catch (RuntimeException localRuntimeException)
    {
      // Gson signals parse errors with runtime exceptions, so malformed JSON ends as "no entry"
      // instead of throwing to the caller.
      return null;
    }
    return null;
  }

  private static int getInt(JsonObject paramJsonObject, String paramString)
  {
    JsonElement localJsonElement = paramJsonObject.get(paramString);
    if ((localJsonElement == null) || (!localJsonElement.isJsonPrimitive()))
      return 0;
    // Booleans become 1 or 0, so "aec": true reads as enabled.
    if (localJsonElement.getAsJsonPrimitive().isBoolean())
      return localJsonElement.getAsBoolean() ? 1 : 0;
    try
    {
      // A number is truncated, so 29.97 gives 29, and a numeric string such as "30" gives 30. A
      // non-numeric string such as "abc" throws NumberFormatException and gives 0.
      return localJsonElement.getAsInt();
    }
    catch (NumberFormatException localNumberFormatException)
    {
      return 0;
    }
  }
}
