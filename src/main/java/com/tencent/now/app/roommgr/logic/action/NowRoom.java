/*
 * Implements the room lifecycle over a Channel: each request is a protobuf message serialized and
 * sent with a fixed command pair, and replies arrive in anonymous Channel.OnChannel callbacks that
 * forward to the listener fields. setChannel must run before createRoom, enterRoom or reEnterRoom,
 * which use the channel without a null check. enterRoom and reEnterRoom leave parsing of the
 * reply, and the resulting RoomContextNew, to the shared EnterRoomRspCenter component; exitRoom
 * stops its heartbeat and sends the leave request. The callbacks read the listener fields when the
 * reply arrives, so clearing a field first (reset, exitCreate, exitRoom) silences a pending reply.
 */
package com.tencent.now.app.roommgr.logic.action;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.component.interfaces.room.RoomContextNew;
import com.tencent.component.interfaces.room.RoomInterface;
import com.tencent.ilive_user_room.ilive_user_room;
import com.tencent.component.room.protocol.pbenterroom.pbenterroom;
import com.tencent.component.room.protocol.pbexit_heart_list_room.pbexit_heart_list_room;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.AudioLiveBgMgr;
import com.tencent.now.app.roommgr.logic.parse.EnterRoomRspCenter;
import com.tencent.now.app.start.location.TLocationManager;
import com.tencent.now.app.tool.AthenaReport;
import com.tencent.now.room.RoomDataCenter;

public class NowRoom implements RoomInterface
{
  private OnEnterRoomListener enterRoomListener;
  private OnCreatRoomListener creatRoomListener;

  private Channel channel;


  /**
   * Set by the first enterRoom failure on this instance. While it is true, a failure goes to the
   * listener instead of being resent. No method in this class clears it, so the resend happens at
   * most once per instance.
   */
  private boolean retried = false;

  @Override
  public void reset()
  {
    enterRoomListener = null;
    creatRoomListener = null;
  }

  @Override
  public void setOnEnterRoomListener(OnEnterRoomListener onEnterRoomListener)
  {
    enterRoomListener = onEnterRoomListener;
  }

  @Override
  public void setChannel(Channel channel)
  {
    LogUtil.i("NowRoom", "init:" + channel, new Object[0]);
    this.channel = channel;
  }

  @Override
  public void createRoom(Bundle extraData, OnCreatRoomListener onCreatRoomListener)
  {
    LogUtil.i("NowRoom", "create:" + extraData, new Object[0]);
    // Stored in the field rather than captured, so exitCreate or reset before the reply suppresses
    // it.
    creatRoomListener = onCreatRoomListener;

    ilive_user_room.BindUserRoomIDReq req = new ilive_user_room.BindUserRoomIDReq();

    // uin and info are set only when their keys are present. A null info value leaves the field
    // unset but is still logged.
    if (extraData != null)
    {
      if (extraData.containsKey("uin"))
      {
        req.uin.set(extraData.getLong("uin"));
        LogUtil.i("NowRoom", "create,uin:" + extraData.getLong("uin"), new Object[0]);
      }
      if (extraData.containsKey("info"))
      {
        if (extraData.getString("info") != null)
        {
          req.info.set(extraData.getString("info"));
        }
        LogUtil.i("NowRoom", "create,info:" + extraData.getString("info"), new Object[0]);
      }
    }
    channel.send(16384, 1, req.toByteArray(), new Channel.OnChannel()
    {
      @Override
      public void onResponse(byte[] pack)
      {
        LogUtil.i("NowRoom", "create,onRecv:" + pack, new Object[0]);
        // A null pack is dropped without notifying the listener, and success always reports code
        // 0.
        if (creatRoomListener != null && pack != null)
        {
          creatRoomListener.onCreateSucceed(0, pack);
        }
      }

      @Override
      public void onFailure(int errCode, String msg)
      {
        LogUtil.i("NowRoom", "create,onError,errCode,msg:" + errCode + "," + msg, new Object[0]);
        if (creatRoomListener != null)
        {
          creatRoomListener.onCreateFailed(errCode, "" + msg);
        }
      }

      @Override
      public void onTimeout()
      {
        LogUtil.i("NowRoom", "create,onTimeout:", new Object[0]);
        if (creatRoomListener != null)
        {
          // A timeout is reported as a failure with the fixed code 1000102 and an empty message,
          // the same code that enterRoom and reEnterRoom use.
          creatRoomListener.onCreateFailed(1000102, "");
        }
      }
    });
  }

  @Override
  public void exitCreate()
  {
    LogUtil.i("NowRoom", "exitCreate(before),mOnCreatRoomListener:" + creatRoomListener, new Object[0]);
    creatRoomListener = null;
    LogUtil.i("NowRoom", "exitCreate(after),mOnCreatRoomListener:" + creatRoomListener, new Object[0]);
  }

  @Override
  public void enterRoom(final int mRoomId, final int mEnterRoomType, final Bundle mEnterExtraData, OnEnterRoomListener mOnEnterRoomListener)
  {
    LogUtil.i("NowRoom", "enter(int mRoomId, int mEnterRoomType, Bundle mEnterExtraData, RoomInterface.OnEnterRoomListener mOnEnterRoomListener):"
        + mRoomId + "," + mEnterRoomType + "," + mEnterExtraData + "," + mOnEnterRoomListener, new Object[0]);
    LogUtil.i("RoomFlow", "enter room, room_id:" + mRoomId, new Object[0]);
    // The heartbeat of any previous room is cancelled before the context is reinitialized for this
    // room, so the reply parsed later fills a fresh context.
    AppRuntime.getComponent(EnterRoomRspCenter.class).cancelHeartRoom();
    AppRuntime.getComponent(EnterRoomRspCenter.class).initRoomContextNew(mEnterExtraData, mRoomId, mEnterRoomType);

    enterRoomListener = mOnEnterRoomListener;


    // 请求包组装
    final  pbenterroom.EnterRoomReq req = new pbenterroom.EnterRoomReq();
    req.roomId.set(mRoomId);
    req.enter_type.set(mEnterRoomType);
    // mEnterExtraData must be non-null, since it is read directly here.
    if (mEnterExtraData.containsKey("room_type"))
    {
      req.room_type.set(mEnterExtraData.getInt("room_type"));
    }

    if (mEnterExtraData.containsKey("referer_id"))
    {
      // A present key must map to a non-null string. Its bytes use the platform default charset,
      // while private_key is encoded as UTF-8.
      String refer_id = mEnterExtraData.getString("referer_id");

      req.refer_source.set(ByteStringMicro.copyFrom(refer_id.getBytes()));

    }
    // Bundle.getBoolean returns false for a missing key, so this flag is always sent.
    req.enter_record_if_finish.set(mEnterExtraData.getBoolean("enter_record_if_finish"));


    // getLong yields 0 for a missing key, so without "timestamp" this sends ts 0; only an explicit
    // -1 leaves ts unset. A "ts" entry further down overrides either value.
    long timestamp = mEnterExtraData.getLong("timestamp");
    if (timestamp != -1)
      req.ts.set(timestamp);

    TLocationManager mTLocationManager = AppRuntime.getComponent(TLocationManager.class);
    try{
      // Coordinates are sent only when both strings are non-empty. If latitude parses but
      // longitude throws, latitude stays set and the exception is only logged.
      if(!TextUtils.isEmpty(mTLocationManager.latitude) && !TextUtils.isEmpty(mTLocationManager.longitude)){
        req.latitude.set(Double.parseDouble(mTLocationManager.latitude));
        req.longitude.set(Double.parseDouble(mTLocationManager.longitude));
      }
    }catch (Exception e){
      LogUtil.logException(e);
    }

    if (mEnterExtraData != null)
    {
      if (mEnterExtraData.containsKey("ts"))
      {
        req.ts.set(mEnterExtraData.getLong("ts"));
        LogUtil.i("NowRoom", "enter,ts:" + mEnterExtraData.getLong("ts"), new Object[0]);
      }
      if (mEnterExtraData.containsKey("private_key"))
      {
        if (!TextUtils.isEmpty(mEnterExtraData.getString("private_key")))
        {
          req.private_key.set(ByteStringMicro.copyFromUtf8(mEnterExtraData.getString("private_key")));
        }

        // the key itself is not written to the log
        LogUtil.i("NowRoom", "enter,private_key:" + (TextUtils.isEmpty(mEnterExtraData.getString("private_key")) ? "" : "***"), new Object[0]);
      }
    }

    // These are optional app-level credentials; without auth info the request carries no auth
    // field.
    if (AppRuntime.getAppConfig().getAuthInfo() != null)
    {
      pbenterroom.AuthInfo info = new pbenterroom.AuthInfo();
      info.type.set(AppRuntime.getAppConfig().getAuthInfo().type);
      info.appid.set(ByteStringMicro.copyFromUtf8(AppRuntime.getAppConfig().getAuthInfo().appId));
      info.key.set(ByteStringMicro.copyFromUtf8(AppRuntime.getAppConfig().getAuthInfo().key));

      req.auth.set(info);
    }

    channel.send(16423, 1, req.toByteArray(), new Channel.OnChannel()
        {
          @Override
          public void onResponse(byte[] pack)
          {
            LogUtil.i("NowRoom", "enterRoom,onRecv:" + pack, new Object[0]);
            // doEnterRoomRsp parses the reply into the shared context, and false means the reply
            // could not be parsed.
            boolean flag = AppRuntime.getComponent(EnterRoomRspCenter.class).doEnterRoomRsp(pack);
            RoomContextNew context = AppRuntime.getComponent(EnterRoomRspCenter.class).getRoomContextNew();
            // Success needs both a parsed reply and a context. If parsing succeeds but no context
            // is held, neither onEnterRoom nor onError fires.
            if (enterRoomListener != null && context != null && flag)
            {
              enterRoomListener.onEnterRoom(context.channelId, context, false);
            }
            if (!flag)
            {
              LogUtil.i("NowRoom", "enterRoom, parse enter room rsp exception, enter room fail", new Object[0]);
              if (enterRoomListener != null)
              {
                enterRoomListener.onError(-1, "协议解析失败");
              }
            }

            // Report params are added whenever a context exists, even after a parse failure. A
            // missing referer_id is reported as the text "null" and a missing room_type as 0.
            if (context != null)
            {
              AthenaReport.addParam("anchor", String.valueOf(context.anchorInfo != null ? context.anchorInfo.uin : 0));
              AthenaReport.addParam("roomid", String.valueOf(mRoomId));
              AthenaReport.addParam("referer_id", String.valueOf(mEnterExtraData.getString("referer_id")));
              AthenaReport.addParam("room_type", String.valueOf(mEnterExtraData.getInt("room_type")));
              AthenaReport.addParam("room_mode", String.valueOf(context.liveMode));
            }
          }

          @Override
          public void onFailure(int errCode, String msg)
          {
            LogUtil.i("NowRoom", "enterRoom,onError,errCode,msg:" + errCode + "," + msg, new Object[0]);
            LogUtil.i("RoomFlow", "enter room fail error:" + errCode, new Object[0]);

            // The first failure resends the same serialized request with this same callback, so a
            // second failure reaches the listener. For example, two failures in a row give one
            // resend and then onError.
            if (!retried)
            {
              retried = true;
              LogUtil.i("NowRoom", "retry 0x4027 0x1", new Object[0]);
              channel.send(16423, 1, req.toByteArray(), this);
            }
            else
            {
              if (enterRoomListener != null)
              {
                enterRoomListener.onError(errCode, "" + msg);
              }
            }
          }

          @Override
          public void onTimeout()
          {
            LogUtil.i("NowRoom", "enterRoom,onTimeout:", new Object[0]);
            LogUtil.i("RoomFlow", "enter room fail error:" + 1000102, new Object[0]);
            if (enterRoomListener != null)
            {
              enterRoomListener.onError(1000102, "");
            }
          }
        },
        0,
        2);
  }

  @Override
  public void exitRoom(int mMainRoomId, int mSubRoomId, Bundle mExitExtraData, OnExitRoomListener mOnExitRoomListener)
  {
    LogUtil.i("NowRoom", "exit:", new Object[0]);

    AppRuntime.getComponent(EnterRoomRspCenter.class).cancelHeartRoom();
    newExitRoom2(mMainRoomId, mSubRoomId);
    // When switching user, the enter listener is kept so it can still receive callbacks. Otherwise
    // it is cleared so late enter replies are dropped.
    if(mExitExtraData!=null && mExitExtraData.getBoolean("switchUser")){
      LogUtil.e("NowRoom", "switch user exiting.");
    }else{
      enterRoomListener = null;
    }
    AudioLiveBgMgr.release();
  }

  @Override
  public void reEnterRoom(final OnEnterRoomListener onEnterRoomListener)
  {
    AppRuntime.getComponent(EnterRoomRspCenter.class).cancelHeartRoom();

    // The request is rebuilt from the current context, which must be non-null along with its
    // avInfo. seq is sent as the room id and status as the enter type.
    final RoomContextNew context = AppRuntime.getComponent(EnterRoomRspCenter.class).getRoomContextNew();

    // 请求包组装
    pbenterroom.EnterRoomReq req = new pbenterroom.EnterRoomReq();
    req.roomId.set(context.seq);
    req.enter_type.set(context.status);

    TLocationManager mTLocationManager = AppRuntime.getComponent(TLocationManager.class);
    try{
      if(!TextUtils.isEmpty(mTLocationManager.latitude) && !TextUtils.isEmpty(mTLocationManager.longitude)){
        req.latitude.set(Double.parseDouble(mTLocationManager.latitude));
        req.longitude.set(Double.parseDouble(mTLocationManager.longitude));
      }
    }catch (Exception e){
      LogUtil.logException(e);
    }

    CharSequence privateKey = context.avInfo.privateKey;
    if (!TextUtils.isEmpty(privateKey))
    {
      req.private_key.set(ByteStringMicro.copyFromUtf8(privateKey.toString()));
    }

    // Unlike enterRoom, failures are not retried, and the listener passed in is used rather than
    // the field, so reset or exitRoom does not silence it.
    channel.send(16423, 1, req.toByteArray(), new Channel.OnChannel()
    {
      @Override
      public void onResponse(byte[] pack)
      {
        // The parse result is not checked; onEnterRoom fires whenever a context exists.
        AppRuntime.getComponent(EnterRoomRspCenter.class).doReEnterRoomRsp(pack);
        RoomContextNew temp = AppRuntime.getComponent(EnterRoomRspCenter.class).getRoomContextNew();
        if (onEnterRoomListener != null && temp != null)
        {
          onEnterRoomListener.onEnterRoom(temp.channelId, temp, false);
        }
      }

      @Override
      public void onFailure(int errCode, String msg)
      {
        LogUtil.i("NowRoom", "enterRoom,onError,errCode,msg:" + errCode + "," + msg, new Object[0]);
        LogUtil.i("RoomFlow", "enter room fail error:" + errCode, new Object[0]);
        if (onEnterRoomListener != null)
        {
          onEnterRoomListener.onError(errCode, "" + msg);
        }
      }

      @Override
      public void onTimeout()
      {
        LogUtil.i("NowRoom", "enterRoom,onTimeout:", new Object[0]);
        LogUtil.i("RoomFlow", "enter room fail error:" + 1000102, new Object[0]);
        if (onEnterRoomListener != null)
        {
          onEnterRoomListener.onError(1000102, "");
        }
      }
    });
  }

  private void newExitRoom2(int mainRoomId, int subRoomId)
  {
    // The audio/video status is marked off first, even when no channel is set.
    AppRuntime.getComponent(RoomDataCenter.class).updateUpdateAVStatus(false);
    LogUtil.i("NowRoom", "newExitRoom(int mainRoomId, int subRoomId):" + mainRoomId + "," + subRoomId, new Object[0]);
    pbexit_heart_list_room.LeaveLiveRoomReq req = new pbexit_heart_list_room.LeaveLiveRoomReq();
    req.roomid.set(mainRoomId);
    req.sub_roomid.set(subRoomId);
    // Without a channel no leave request is sent. Replies, failures and timeouts are only logged.
    if (channel != null)
    {
      channel.send(29952, 2, req.toByteArray(), new Channel.OnChannel()
      {
        @Override
        public void onResponse(byte[] pack)
        {
          LogUtil.i("NowRoom", "newExitRoom,onRecv:" + pack, new Object[0]);
        }

        @Override
        public void onFailure(int errCode, String msg)
        {
          LogUtil.i("NowRoom", "newExitRoom,onError,errCode,msg:" + errCode + "," + msg, new Object[0]);

        }

        @Override
        public void onTimeout()
        {
          LogUtil.i("NowRoom", "newExitRoom,onTimeout:", new Object[0]);
        }
      });
    }
  }
}
