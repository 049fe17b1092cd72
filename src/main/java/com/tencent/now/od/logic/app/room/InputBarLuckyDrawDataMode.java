/*
 * Fetches a flag buffer from the server through a CsTask and reads the input-bar lucky-draw icon
 * settings from it. fetchConfig builds a request keyed by the current account uid and the default
 * room id. The receive handler parses the first returned buffer as a JSON array and stores
 * showIcon and jumpUrl from the entry named draw_icon. The getters only read those fields, so they
 * keep their defaults or earlier values until a response overwrites them. Every outcome reports to
 * the optional callback except a response with no data items.
 */
package com.tencent.now.od.logic.app.room;

import com.tencent.component.utils.AppConfig;
import com.tencent.config.CommonConfigDataProto;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InputBarLuckyDrawDataMode
{
  private static Logger LOGGER = LoggerFactory.getLogger("InputBarLuckyDraw");
  private String jumpUrl;
  /**
   * Forced back to false whenever show is true but jumpUrl is empty.
   */
  private boolean showIcon;
  
  /**
   * The fields are written before onSuccess runs, so the getters already hold the new values
   * inside it.
   */
  public void fetchConfig(final UpdateStateCallback callback)
  {
    CommonConfigDataProto.CommFlagBufferReq req = new CommonConfigDataProto.CommFlagBufferReq();
    req.uid.set(AppRuntime.getAccountInfo().getUid());
    req.refer.set("now_love_client");
    CommonConfigDataProto.FlagBuffer buffer = new CommonConfigDataProto.FlagBuffer();
    buffer.indexId.set(5000);
    req.keys.add(buffer);
    CommonConfigDataProto.RuleKeyMeta meta = new CommonConfigDataProto.RuleKeyMeta();
    meta.key.set(ByteStringMicro.copyFromUtf8("room_id"));
    // getDefaultRoom() must return a room here, since getRoomId is called on it directly.
    meta.longValue.set(ODRoom.getDefaultRoom().getRoomId());
    req.dimensions.setHasFlag(true);
    req.dimensions.keyMetas.add(meta);
    req.dimensions.clientType.set(AppConfig.getClientType());
    // The receive, error and timeout handlers below all report to the same callback, and each
    // skips it when it is null.
    new CsTask().setCmd(20740).setSubCmd(2).setRecvCallback(new OnCsRecv()
    {
      @Override
      public void onRecv(byte[] data)
      {
        CommonConfigDataProto.CommFlagBufferRsp rsp = new CommonConfigDataProto.CommFlagBufferRsp();
        try
        {
          // Malformed bytes throw InvalidProtocolBufferMicroException and end in onFailure.
          rsp.mergeFrom(data);
          if ((rsp.datas.size() > 0) && (rsp.datas.get(0) != null))
          {
            // Only the first data item is read; text that is not a JSON array throws JSONException
            // and reports failure.
            JSONArray configArray = new JSONArray(rsp.datas.get(0).buffer.get().toStringUtf8());
            if (InputBarLuckyDrawDataMode.LOGGER.isInfoEnabled()) {
              InputBarLuckyDrawDataMode.LOGGER.info("input bar lucky draw config json: {}", configArray);
            }
            boolean found = false;
            for (int i = 0; i < configArray.length(); i++)
            {
              JSONObject config = configArray.getJSONObject(i);
              if ("draw_icon".equals(config.optString("name")))
              {
                found = true;
                // optBoolean falls back to false when show is absent.
                InputBarLuckyDrawDataMode.this.showIcon = config.optBoolean("show", false);
                // optString returns an empty string, not null, when jump_url is absent.
                InputBarLuckyDrawDataMode.this.jumpUrl = config.optString("jump_url");
                // Example: {"name":"draw_icon","show":true} leaves jumpUrl empty, so showIcon is
                // reset to false; the icon is shown only with a non-empty URL.
                if ((InputBarLuckyDrawDataMode.this.showIcon) && ((InputBarLuckyDrawDataMode.this.jumpUrl == null) || (InputBarLuckyDrawDataMode.this.jumpUrl.isEmpty())))
                {
                  if (InputBarLuckyDrawDataMode.LOGGER.isErrorEnabled()) {
                    InputBarLuckyDrawDataMode.LOGGER.error("input bar lucky draw config error: show is true, bug jump_url is null. config:{}", config);
                  }
                  InputBarLuckyDrawDataMode.this.showIcon = false;
                }
                // Only the first draw_icon entry counts; any later ones are never read.
                break;
              }
            }
            // A missing entry is logged, yet the call still ends in onSuccess with both fields
            // left as they were.
            if ((!found) && (InputBarLuckyDrawDataMode.LOGGER.isErrorEnabled())) {
              InputBarLuckyDrawDataMode.LOGGER.error("input bar lucky draw config error: not found luck draw config. configArray:{}", configArray);
            }
            if (callback != null) {
              callback.onSuccess();
            }
          }
        }
        catch (InvalidProtocolBufferMicroException e)
        {
          if (InputBarLuckyDrawDataMode.LOGGER.isErrorEnabled()) {
            InputBarLuckyDrawDataMode.LOGGER.error("get input bar lucky draw config from server error. ", e);
          }
          if (callback != null) {
            callback.onFailure();
          }
        }
        catch (JSONException e)
        {
          if (InputBarLuckyDrawDataMode.LOGGER.isErrorEnabled()) {
            InputBarLuckyDrawDataMode.LOGGER.error("get input bar lucky draw config from server error. ", e);
          }
          if (callback != null) {
            callback.onFailure();
          }
        }
      }
    }).setErrorCallback(new OnCsError()
    {
      @Override
      public void onError(int errorCode, String errorMsg)
      {
        if (InputBarLuckyDrawDataMode.LOGGER.isErrorEnabled()) {
          InputBarLuckyDrawDataMode.LOGGER.error("get input bar lucky draw config from server error. errCode={}, errMsg={}", Integer.valueOf(errorCode), errorMsg);
        }
        if (callback != null) {
          callback.onFailure();
        }
      }
    }).setTimeoutCallback(new OnCsTimeout()
    {
      @Override
      public void onTimeout()
      {
        if (InputBarLuckyDrawDataMode.LOGGER.isErrorEnabled()) {
          InputBarLuckyDrawDataMode.LOGGER.error("get input bar lucky draw config from server timeout.");
        }
        if (callback != null) {
          callback.onFailure();
        }
      }
    }).sendMessage(req);
  }
  
  public String getJumpUrl()
  {
    return this.jumpUrl;
  }
  
  public boolean isShowIcon()
  {
    return this.showIcon;
  }
  
  public void reset()
  {
  }
  
  /**
   * Outcome of fetchConfig; onFailure covers parse errors, server errors and timeouts.
   */
  public static abstract interface UpdateStateCallback
  {
    public abstract void onFailure();
    
    public abstract void onSuccess();
  }
}
