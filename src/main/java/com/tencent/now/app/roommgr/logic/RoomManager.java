/*
 * Runs one live-room session from entry to release. initRoom turns RoomInitArgs into a fresh
 * RoomContext, creates a NowRoom as the RoomInterface and enters directly or through
 * SwitchRoomCenter. The server answer reaches enterRoomListener. On success,
 * transferEnterRoomResult and parseMediaPlayInfo copy the raw RoomContextNew into the app-side
 * RoomContext. Every outcome, success or failure, then funnels into onEnterRoom(int, ...), which
 * notifies IRoomResultListener, sends reports and subscribes to the RoomInfo topics. Those topic
 * updates are applied on the UI thread. Callers set the result listener, and the switch center
 * when switching, before initRoom, and call release to exit, unsubscribe, send the quit reports
 * and free the Room.
 */
package com.tencent.now.app.roommgr.logic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.biz.common.util.Util;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.component.interfaces.room.RoomContextNew;
import com.tencent.component.interfaces.room.RoomInterface;
import com.tencent.component.utils.AppConfig;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.TopicSubscriber;
import com.tencent.hy.common.plugin.NowPluginProxy;
import com.tencent.hy.common.service.ProtocolContext;
import com.tencent.hy.common.service.QTContext;
import com.tencent.hy.common.utils.UrlConfig;
import com.tencent.hy.kernel.account.User;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.hy.kernel.protocol.TLV;
import com.tencent.hy.module.room.AnchorInfo;
import com.tencent.hy.module.room.AnchorService;
import com.tencent.hy.module.room.LiveVideoInfo;
import com.tencent.hy.module.room.Room;
import com.tencent.hy.module.room.RoomUser;
import com.tencent.hy.module.roomaction.RoomStateInfo;
import com.tencent.hy.module.roomlist.RoomInfo;
import com.tencent.hy.module.roomlist.RoomList;
import com.tencent.intervideo.nowplugin.interfaces.LoginObserver;
import com.tencent.mediasdk.common.AVMediaFoundation;
import com.tencent.mediasdk.common.Logger;
import com.tencent.mediasdk.nowsdk.avdatareporter.AVReporterAgent;
import com.tencent.mediasdk.nowsdk.avdatareporter.AVReporterException;
import com.tencent.misc.utils.IPUtil;
import com.tencent.misc.utils.NowPerfUtil;
import com.tencent.misc.utils.UserActionFlowCollector;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.AnchorNewReportUtil;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.framework.RoomReportHelper;
import com.tencent.now.app.roommgr.RoomCenter;
import com.tencent.now.app.roommgr.logic.action.NowRoom;
import com.tencent.now.app.roommgr.logic.parse.EnterRoomRspCenter;
import com.tencent.now.app.roommgr.switchroom.ISwitchRoomResult;
import com.tencent.now.app.roommgr.switchroom.SwitchRoomCenter;
import com.tencent.now.app.roommgr.switchroom.SwitchRoomLatch;
import com.tencent.now.app.userinfomation.logic.UserInformationHelper;
import com.tencent.now.app.videoroom.entity.RoomInitArgs;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.channel.AFChannelPush2Pull;
import com.tencent.now.framework.component.Component;
import com.tencent.now.framework.login.LoginEvent;
import com.tencent.now.framework.login.OnLoginResult;
import com.tencent.now.framework.login.OnLogoutResult;
import com.tencent.now.framework.login.Platform;
import com.tencent.now.framework.report.MonitorReportTask;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.room.RoomDataCenter;
import com.tencent.qt.media.qt_interface_info;
import com.tencent.roomframework.BaseRoomTask;
import com.tencent.roomframework.RoomTaskBootFramework;
import com.tencent.streamextrainfo.StreamExtraInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds two views of the current room: roomContextNew, the raw entry response, and roomContext,
 * the app-side context that UI code reads through getRoomContext. A single instance is reused
 * across initRoom/release cycles; the switch center can survive a release.
 */
public class RoomManager {
    /**
     * Created fresh in each initRoom. In plugin mode it holds the one-shot login wait, and release
     * removes its handlers and drops it.
     */
    private Eventor eventor;
    /**
     * initRoom replaces it with an empty instance so applyRoomInitArgs can write liveMode into it.
     * Each enter callback then overwrites it with the server's object.
     */
    private RoomContextNew roomContextNew;
    /**
     * Rebuilt by applyRoomInitArgs on every initRoom. release sets it to null only when it holds a
     * Room; otherwise the old context stays reachable.
     */
    private RoomContext roomContext;
    /**
     * A new NowRoom is assigned in each initRoom and used for enter, re-enter and exit calls.
     */
    RoomInterface roomInterface;
    /**
     * Assigned only on successful entry in onEnterRoom. The topic handlers skip their work while
     * it is null.
     */
    private Room room;
    /**
     * Taken from room.currentRoomInfo.roomId, not roomInfo.roomId. It decides which RoomInfo
     * answers and RoomInfoChange events update roomState.
     */
    private long mainRoomId;
    private Channel channel;
    /**
     * Set through setResultListener and cleared by release right after exitRoom has delivered
     * onRoomExited.
     */
    private IRoomResultListener resultListener;
    /**
     * Created or updated by switchRoom. release keeps it when isSwitchRoom is true so the next
     * initRoom can reuse it.
     */
    private SwitchRoomCenter switchRoomCenter;
    /**
     * Set by switchRoom. While it is null, switchRoomEnterListener drops every result.
     */
    private SwitchRoomLatch switchRoomLatch;
    /**
     * 1 for a visitor and 2 when selfFlag is non-zero. It is passed as the enter type and picks
     * "Host"/"Visitor" in the enter monitor report.
     */
    private int enterRoomType = 1;
    /**
     * Reset in initRoom. It is the base for every enter cost time and for the "timelong" value in
     * the quit reports.
     */
    private long startTime = System.currentTimeMillis();
    /**
     * Maps the server code to an onEnterRoom result code: 0 becomes 0 after the local setup, 1004
     * becomes 1000108, 101 becomes 1000107, and any other code becomes 1000100 with the raw code
     * as sCode. onError becomes 1000000.
     */
    private RoomInterface.OnEnterRoomListener enterRoomListener = new RoomInterface.OnEnterRoomListener()
    {
      public void onEnterRoom(int paramInt, RoomContextNew paramRoomContextNew, boolean paramBoolean)
      {
        LogUtil.i("RoomManager", "OnSuccess(int code, Object obj):" + paramInt + "," + paramRoomContextNew, new Object[0]);
        RoomReportHelper.reportEnterRoomTime();
        // Runs on every callback, success or failure, and stores the current time in milliseconds
        // in the static RoomContext.currentRoomId.
        RoomContext.currentRoomId = System.currentTimeMillis();
        // Stored before the switch because every failure branch reads errMsg, seq and priority
        // from it.
        RoomManager.this.roomContextNew = paramRoomContextNew;
        switch (paramInt)
        {
        default:
          // Example: server code 7 leads to onEnterRoom(1000100, "7", errMsg, errorInfo, elapsed).
          // errMsg travels in the retryUrl slot.
          String errorInfo = Util.formatErrorInfo("进业务房间失败:" + RoomManager.this.roomContextNew.errMsg, 1000100, String.format("%d", new Object[] { Integer.valueOf(paramInt) }), 16423, 1, RoomManager.this.roomContextNew.seq, RoomManager.this.roomContextNew.priority, 0L);
          RoomManager.this.onEnterRoom(1000100, String.valueOf(paramInt), RoomManager.this.roomContextNew.errMsg, errorInfo, System.currentTimeMillis() - startTime);
          break;
        // Only this failure branch keeps the raw response in roomContext.roomContext before
        // reporting.
        case 1004:
          RoomManager.this.roomContext.roomContext = RoomManager.this.roomContextNew;
          String tokenErrorInfo = Util.formatErrorInfo("进业务房间失败:(Token认证失败)" + RoomManager.this.roomContextNew.errMsg, paramInt, null, 16423, 1, RoomManager.this.roomContextNew.seq, RoomManager.this.roomContextNew.priority, 0L);
          // sCode is "0" here, so the raw code 1004 appears only inside tokenErrorInfo.
          RoomManager.this.onEnterRoom(1000108, "0", RoomManager.this.roomContextNew.errMsg, tokenErrorInfo, System.currentTimeMillis() - startTime);
          break;
        case 101:
          String regulationErrorInfo = Util.formatErrorInfo("进业务房间失败:(秩序监管)" + RoomManager.this.roomContextNew.errMsg, paramInt, null, 16423, 1, RoomManager.this.roomContextNew.seq, RoomManager.this.roomContextNew.priority, 0L);
          // 1000107 makes onEnterRoom exit the room and show the regulation tip with errMsg
          // instead of reporting a failure.
          RoomManager.this.onEnterRoom(1000107, "0", RoomManager.this.roomContextNew.errMsg, regulationErrorInfo, System.currentTimeMillis() - startTime);
          break;
        case 0:
          // On a type mismatch the listener returns without calling onEnterRoom. No failure report
          // is sent, no topic is subscribed, and the listener gets code 1000109 along with a
          // switch result built from the response.
          if(!RoomContext.isCompatibleType(roomContext.roomType, paramRoomContextNew.streamType)){
            LogUtil.e("RoomManager", "ERROR: Room Type is Not Match, RoomType = " + paramRoomContextNew.streamType + ", sourceTnow = " + roomContext.initArgs.roomTitle, new Object[0]);
            if (resultListener != null){
              resultListener.onEnterRoomResult(RoomResultHelper.createErrorResult(1000109, "0", "", ""),
                      RoomResultHelper.createSwitchResult(roomContext.initArgs.roomTitle, paramRoomContextNew.streamType, paramRoomContextNew.seq, roomContext.initArgs.listName));
            }
            return;
          }

          // Channel setup is deferred to a task that runs after video. The cast requires the
          // chosen channel to be an AFChannelPush2Pull.
          AppRuntime.getComponent(RoomTaskBootFramework.class).registerTaskAfterVideo(new BaseRoomTask("setChandId"){
            @Override
            public void execute(){
              ((AFChannelPush2Pull)RoomManager.this.channel).setRoomType(RoomManager.this.roomContextNew.streamType);
              RoomManager.this.channel.setChannelId(RoomManager.this.roomContextNew.priority);
            }
          });
          // Must come first: the later steps read roomContext.getMainRoomId() and anchor data that
          // this copy fills in.
          RoomManager.this.transferEnterRoomResult();
          RoomManager.this.loadSelfHeadUrl(RoomManager.this.roomContextNew.seq);
          AnchorService localAnchorService = (AnchorService)ProtocolContext.getInstance().get("anchor_service");
          if (localAnchorService != null) {
            localAnchorService.setRoomIds(RoomManager.this.roomContext.getMainRoomId(), 0L);
          }
          // paramBoolean is true only when the call is relayed by switchRoomEnterListener, so
          // switched entries skip this success report.
          if (!paramBoolean) {
            RoomReportHelper.reportEnterRoomSucc(RoomManager.this.roomContextNew.isExiting, RoomManager.this.roomContextNew.seq, RoomManager.this.roomContextNew.streamType, RoomManager.this.roomContext.initArgs.getSourceText());
          }
          // A non-empty coverUrl marks a private room (it is sent as "private_key" on entry). The
          // report is sent only for visitors.
          if ((!TextUtils.isEmpty(RoomManager.this.roomContext.initArgs.coverUrl)) && (RoomManager.this.enterRoomType == 1) && (RoomManager.this.roomContextNew.anchorInfo != null)) {
            new ReportTask().setModule("private_live_user").setAction("state").put("obj1", RoomManager.this.roomContextNew.anchorInfo.uin).send();
          }
          RoomManager.this.onEnterRoom(0, "", "", "", System.currentTimeMillis() - startTime);
          break;
        }
      }
      
      public void onError(int paramInt, String paramString)
      {
        long l = System.currentTimeMillis();
        // The framework error code is passed as text in sCode. Example: -3 gives sCode "-3" and
        // result 1000000.
        RoomManager.this.onEnterRoom(1000000, "" + paramInt, paramString, "", l - startTime);
      }
    };
    /**
     * Routes switch-room results through SwitchRoomLatch. Only the latch callbacks forward them to
     * enterRoomListener, with paramBoolean set to true on success.
     */
    private RoomInterface.OnEnterRoomListener switchRoomEnterListener = new RoomInterface.OnEnterRoomListener()
    {
      public void onEnterRoom(int paramInt, RoomContextNew paramRoomContextNew, boolean paramBoolean)
      {
        if (switchRoomLatch != null) {
          switchRoomLatch.onEnterSuccess(paramInt, paramRoomContextNew, new SwitchRoomLatch.SwitchRoomLatchSuccess() {
                public void onSuccess(int paramInt, RoomContextNew paramRoomContextNew)
                {
                  if (enterRoomListener != null) {
                    enterRoomListener.onEnterRoom(paramInt, paramRoomContextNew, true);
                  }
                }
              });
        }
      }
      
      public void onError(int paramInt, String paramString)
      {
        // The room status is set to 3 before the latch is consulted, so it changes even when the
        // latch is null.
        AppRuntime.getComponent(RoomCenter.class).setRoomStatus(3);
        if (switchRoomLatch != null) {
          switchRoomLatch.onEnterError(paramInt, paramString, new SwitchRoomLatch.SwitchRoomLatchError() {
                public void onError(int paramInt, String paramString)
                {
                  if (enterRoomListener != null) {
                    enterRoomListener.onError(paramInt, paramString);
                  }
                }
              });
        }
      }
    };
    /**
     * Passed to the server exit call. It overrides no callback.
     */
    private RoomInterface.OnExitRoomListener exitRoomListener = new RoomInterface.OnExitRoomListener() {};
    /**
     * Handles answers to the queries sent by subscribeMainRoom and subscribeSubRoom. The work is
     * posted to the UI thread, and room is checked when the task runs because release may have run
     * in between.
     */
    private final TopicSubscriber<Map<String, Object>> roomInfoSubscriber = new TopicSubscriber<Map<String,Object>>(){
      @Override
      public void onEvent(String topic, final Map<String, Object> params){
        // The topic name is compared case-insensitively.
        if (topic.equalsIgnoreCase("RoomInfo")) {
          ThreadCenter.postUITask(new Runnable()
          {
            public void run()
            {
              if (room != null) {
                RoomManager.this.onQueryRoomInfo(params);
              }
            }
          });
        }
      }

    };
    /**
     * Applies pushed room-setting changes on the UI thread while a room is held.
     */
    private final TopicSubscriber<Map<String, Object>> roomInfoChangeSubscriber = new TopicSubscriber<Map<String, Object>>(){
      @Override
      public void onEvent(String topic, final Map<String, Object> params){
          if (topic.equalsIgnoreCase("RoomInfoChange")) {
              ThreadCenter.postUITask(new Runnable() {
                  @Override
                  public void run() {
                      if (RoomManager.this.room != null) {
                          RoomManager.this.onRoomInfoChange(params);
                      }
                  }
              });
          }
      }
    };


  /**
   * Builds a fresh RoomContext from the arguments. roomContextNew must already exist because
   * liveMode is also written into it. Note the remapped fields: roomTitle comes from coverUrl and
   * roomSubject from url.
   */
  private void applyRoomInitArgs(RoomInitArgs paramRoomInitArgs)
  {
    this.roomContext = new RoomContext(paramRoomInitArgs.selfFlag != 0);
    this.roomContext.initArgs = paramRoomInitArgs;
    this.roomContext.roomTitle = paramRoomInitArgs.coverUrl;
    this.roomContext.extraData = paramRoomInitArgs.extraData;
    this.roomContext.privateRoom = paramRoomInitArgs.isPrivate;
    this.roomContext.liveMode = paramRoomInitArgs.liveMode;
    this.roomContextNew.liveMode = paramRoomInitArgs.liveMode;
    this.roomContext.roomSubject = paramRoomInitArgs.url;
    this.roomContext.startTime = paramRoomInitArgs.startTime;
    // With pageType 0 the channel sign comes from the arguments. With pageType 1,
    // transferEnterRoomResult takes it from the server response instead.
    if (paramRoomInitArgs.pageType == 0)
    {
      this.roomContext.channelSign = paramRoomInitArgs.channelSign;
      AppRuntime.getComponent(RoomDataCenter.class).updateChannelSign(paramRoomInitArgs.channelSign);
    }
    // An anchor (selfFlag non-zero) gets anchor info from the logged-in account before entry;
    // transferEnterRoomResult later overwrites its fields.
    if (paramRoomInitArgs.selfFlag != 0)
    {
      AnchorInfo localAnchorInfo = new AnchorInfo();
      localAnchorInfo.anchorUin = AppRuntime.getAccountInfo().getUid();
      localAnchorInfo.nickname = UserManager.getInstance().getCurrentUser().getName();
      localAnchorInfo.timestamp = UserManager.getInstance().getCurrentUser().getTimestamp();
      localAnchorInfo.faceUrl = UserManager.getInstance().getCurrentUser().getHeadUrlSafe();
      this.roomContext.setAnchorInfo(localAnchorInfo);
    }
    this.roomContext.sessionId = paramRoomInitArgs.bizId;
  }
  
  /**
   * Drops the "voice_engine" entry from ProtocolContext when that context exists.
   */
  private void closeVoice2()
  {
    LogUtil.i("Room", "closeVoice()", new Object[0]);
    if (ProtocolContext.getInstance() != null) {
      ProtocolContext.getInstance().set("voice_engine", null);
    }
  }
  
  /**
   * Requests the listed fields for roomInfo.roomId. The answer arrives on the "RoomInfo" topic,
   * where onQueryRoomInfo matches it against roomInfo.roomId.
   */
  private void subscribeMainRoom(Room paramRoom)
  {
    RoomList roomlist = (RoomList) QTContext.getInstance().get("roomlist_service");
    if ((roomlist != null) && (roomlist.getRoomInfoManager() != null))
    {
      LogUtil.v("RoomManager", "main room id = " + paramRoom.roomInfo.roomId, new Object[0]);
      roomlist.getRoomInfoManager().queryRoomInfo(paramRoom.roomInfo.roomId, new int[] {106, 13, 114, 112, 171});
    }
  }
  
  /**
   * Queries currentRoomInfo.roomId, the same id stored in mainRoomId. onQueryRoomInfo sends that
   * answer to updateRoomConfig unless it also equals roomInfo.roomId.
   */
  private void subscribeSubRoom(Room paramRoom)
  {
    RoomList roomlist = (RoomList) QTContext.getInstance().get("roomlist_service");
    if ((roomlist != null) && (roomlist.getRoomInfoManager() != null))
    {
      LogUtil.v("RoomManager", "sub room id = " + paramRoom.currentRoomInfo.roomId, new Object[0]);
      roomlist.getRoomInfoManager().queryRoomInfo(paramRoom.currentRoomInfo.roomId, new int[] {10, 109, 60, 13, 36, 38, 108, 37, 43, 32, 33, 34, 143});
    }
  }
  
  /**
   * Reads this.room without a null check. Its caller, onQueryRoomInfo, runs only from a task that
   * has checked room.
   */
  private void updateMainRoomInfo()
  {
    LogUtil.v("RoomManager", "updateMainRoomInfo", new Object[0]);
    if (this.roomContext != null)
    {
      long l = this.room.roomInfo.logoTimestamp;
      if ((l > 0L) && (this.roomContext.getAnchorUid() != 0L))
      {
        LogUtil.v("RoomManager", "update cover ts:" + l, new Object[0]);
      }
    }
  }
  
  /**
   * Each key is optional, and a missing TLV leaves the current value untouched. Name updates
   * currentRoomInfo, not roomInfo.
   */
  private void updateRoomConfig(Map<String, Object> paramMap)
  {
    TLV tlv = (TLV) paramMap.get("SpeakMode");
    if (tlv != null) {
      this.room.roomState.speakMode = tlv.asUnsignedByte();
    }
    TLV localTLV1 = (TLV) paramMap.get("Interval");
    if (localTLV1 != null)
    {
      this.room.roomState.interval = ((int)localTLV1.asLong());
      // A server interval of 0 is replaced with 300. Example: Interval 60 stays 60, and Interval 0
      // becomes 300.
      if (this.room.roomState.interval == 0) {
        this.room.roomState.interval = 300;
      }
    }
    TLV localTLV2 = (TLV) paramMap.get("CodecAbility");
    if (localTLV2 != null) {
      this.room.roomState.codecAbility = ((int)localTLV2.asLong());
    }
    TLV localTLV3 = (TLV) paramMap.get("Name");
    if (localTLV3 != null) {
      this.room.currentRoomInfo.roomName = localTLV3.toString();
    }
    TLV localTLV4 = (TLV) paramMap.get("Flag");
    if (localTLV4 != null) {
      this.room.roomState.setFlag((int)localTLV4.asLong());
    }
    TLV localTLV5 = (TLV) paramMap.get("TextLenLimit");
    if (localTLV5 != null) {
      this.room.roomState.textLenLimit = localTLV5.asShort();
    }
    TLV localTLV6 = (TLV) paramMap.get("SpeakDelayTime");
    if (localTLV6 != null) {
      this.room.roomState.speakDelayTime = ((int)localTLV6.asLong());
    }
    TLV localTLV7 = (TLV) paramMap.get("TextBan");
    if (localTLV7 != null) {
      this.room.roomState.textBan = localTLV7.asBoolean();
    }
    TLV localTLV8 = (TLV) paramMap.get("VoiceBan");
    if (localTLV8 != null) {
      this.room.roomState.voiceBan = localTLV8.asBoolean();
    }
    TLV localTLV9 = (TLV) paramMap.get("Tourist_Ban");
    if (localTLV9 != null) {
      this.room.roomState.touristBan = localTLV9.asBoolean();
    }
    TLV localTLV10 = (TLV) paramMap.get("Tourist_VoiceBan");
    if (localTLV10 != null) {
      this.room.roomState.touristVoiceBan = localTLV10.asBoolean();
    }
    TLV localTLV11 = (TLV) paramMap.get("Tourist_TextBan");
    if (localTLV11 != null) {
      this.room.roomState.touristTextBan = localTLV11.asBoolean();
    }
    TLV localTLV12 = (TLV) paramMap.get("Tourist_TicketBan");
    if (localTLV12 != null) {
      this.room.roomState.touristTicketBan = localTLV12.asBoolean();
    }
  }

  private void onRoomInfoChange(Map<String, Object> paramMap)
  {
    LogUtil.v("RoomManager", "onRoomInfoChange", new Object[0]);
    // RoomId is unboxed directly from the map. Changes for any room other than mainRoomId are
    // ignored.
    if (((Long) paramMap.get("RoomId")).longValue() == this.mainRoomId) {
      updateRoomConfig(paramMap);
    }
  }

  private void onQueryRoomInfo(Map<String, Object> paramMap)
  {
    long roomId;
    int resultCode;
    String name;

    Object resultObj = paramMap.get("result");
    if (resultObj != null) {
      resultCode = ((Integer)resultObj).intValue();
    } else {
      // A missing result becomes Integer.MIN_VALUE, which is handled as a failure and only logged.
      resultCode = -2147483648;
    }
    LogUtil.i("RoomManager", "result = " + resultCode, new Object[0]);

    if (resultCode != 0) {
      name = (String) paramMap.get("cause");
      if (name != null) {
        LogUtil.d("RoomManager", "queryRoomInfo failed,cause = " + name, new Object[0]);
      }
    } else {
      Object roomIdObj = paramMap.get("RoomId");
      if (roomIdObj != null) {
        roomId = ((Long)roomIdObj).longValue();
      } else {
        // A missing RoomId becomes 0, which normally matches neither branch below.
        roomId = 0L;
      }
      // The roomInfo.roomId match is tested first. If both ids are equal, only the name, id and
      // logo fields are updated, not roomState.
      if (roomId == this.room.roomInfo.roomId) {
        LogUtil.d("RoomManager", "onQueryRoomInfo update", new Object[0]);
        TLV nameTLV = (TLV) paramMap.get("Name");
        if (nameTLV != null)
        {
          this.room.roomInfo.roomName = nameTLV.toString();
        }
        TLV shortIdTLV = (TLV) paramMap.get("ShortId");
        if (shortIdTLV != null)
        {
          name = shortIdTLV.toString();
          // Non-empty ShortId text must be decimal digits, or Integer.parseInt throws.
          if (!TextUtils.isEmpty(name)) {
            this.room.roomInfo.shortId = Integer.parseInt(name);
          }
        }
        TLV defaultIdTLV = (TLV) paramMap.get("DefaultId");
        if (defaultIdTLV != null) {
          this.room.roomInfo.subRoomId = defaultIdTLV.asLong();
        }
        TLV logoTLV = (TLV) paramMap.get("Logo");
        if (logoTLV != null) {
          long logo = logoTLV.asLong();
          this.room.roomInfo.logoTimestamp = logo;
        }
        updateMainRoomInfo();
      } else if (roomId == this.mainRoomId) {
        updateRoomConfig(paramMap);
      }
    }
  }
  
  /**
   * Queries the current user's own profile only when a user exists, the config asks for it and no
   * head URL is cached. The room id is passed along with the query.
   */
  public void loadSelfHeadUrl(int roomId) {
    final User currentUser = UserManager.getInstance().getCurrentUser();
    if ((currentUser != null)
        && (AppConfig.needFetchSelfHead())
        && (TextUtils.isEmpty(currentUser.headUrl))) {
      UserInformationHelper.queryUserInfo(null, new UserInformationHelper.UserInfoListener() {
        public void onUserInfoResult(int paramInt, List<User> userInformations) {
          if ((paramInt == 0) && (userInformations != null)) {
            Iterator localIterator = userInformations.iterator();
            User user;
            // Scans for the first returned user whose uin matches the current user. It returns
            // without changes when none matches.
            do {
              if (!localIterator.hasNext())
                return;
              user = (User) localIterator.next();
            } while ((user == null) || (currentUser == null) || (currentUser.getUin() != user.getUin()));
            String headUrl = user.getHeadUrlSafe();
            // When the profile has no usable URL, one is built from the head key at size 80.
            if (TextUtils.isEmpty(headUrl)) headUrl = UrlConfig.getHeadUrl(user.getHeadKey(),80);
            LogUtil.i("RoomManager", "self headUrl = " + headUrl, new Object[0]);
            currentUser.headKey = user.getHeadKey();
            currentUser.headUrl = headUrl;
          }
        }
      }, roomId, AppConfig.getClientType(), false, currentUser.getUin());
    }
  }
  
  /**
   * Copies the successful entry response into roomContext and its Room, creating the Room,
   * RoomInfo, RoomStateInfo, AnchorInfo and RoomUser when they are missing. It must run before
   * anything reads roomContext.room after entry.
   */
  private void transferEnterRoomResult()
  {
    LogUtil.i("RoomManager", "transferEnterRoomResultToRoomContext:", new Object[0]);
    // initRoom zeroes argument.startTime and applyRoomInitArgs copies it, so after a normal init
    // tinyId is 0, the same value doEnterRoom sent as "tinyid".
    this.roomContextNew.tinyId = this.roomContext.startTime;
    // From here on roomContext.roomContext is the server's object, replacing the placeholder set
    // by doEnterRoom.
    this.roomContext.roomContext = this.roomContextNew;
    this.roomContext.roomContext.extInfo = this.roomContext.extInfo;
    this.roomContext.roomType = this.roomContextNew.streamType;
    if (this.roomContext.getAnchorInfo() == null) {
      this.roomContext.anchorInfo = new AnchorInfo();
    }
    LogUtil.i("RoomManager", "mRoomContextNew.mAnchorInfo.uin:" + this.roomContextNew.anchorInfo.uin, new Object[0]);
    this.roomContext.anchorInfo.anchorUin = roomContextNew.anchorInfo.uin;
    this.roomContext.anchorInfo.anchorId = roomContextNew.anchorInfo.anchorId;
    this.roomContext.anchorInfo.nickname = roomContextNew.anchorInfo.nickName;
    this.roomContext.anchorInfo.faceUrl = roomContextNew.anchorInfo.avatarUrl;
    LogUtil.i("share_log", "transferEnterRoomResultToRoomContext.headLogoUrl:" + this.roomContext.anchorInfo.faceUrl, new Object[0]);
    this.roomContext.anchorInfo.cover = roomContextNew.anchorInfo.cover;
    // Only the videoId of each listed video is kept. addLiveVideo is called once per entry.
    if (this.roomContextNew.anchorInfo.videos != null) {
      for (int m = 0; m < this.roomContextNew.anchorInfo.videos.size(); m++) {
        LiveVideoInfo localLiveVideoInfo1 = new LiveVideoInfo();
        localLiveVideoInfo1.videoId = this.roomContextNew.anchorInfo.videos.get(m).videoId;
        LogUtil.i("RoomManager", "vi.videoId:" + localLiveVideoInfo1.videoId, new Object[0]);
        this.roomContext.anchorInfo.addLiveVideo(localLiveVideoInfo1);
      }
    }
    this.roomContext.anchorInfo.videoStatus = roomContextNew.anchorInfo.videoStatus;
    this.roomContext.anchorInfo.liveFlag = roomContextNew.anchorInfo.liveFlag;
    LogUtil.i("RoomManager", "handleVideoState,mAnchorInfo.mVideoStatus:" + this.roomContext.anchorInfo.anchorUin + "," + this.roomContext.anchorInfo.anchorId + "," + this.roomContext.anchorInfo.nickname + "," + this.roomContext.anchorInfo.cover + "," + this.roomContextNew.anchorInfo.videoStatus, new Object[0]);
    // A new Room is keyed by the response's seq and priority.
    if (this.roomContext.getRoom() == null)
    {
      LogUtil.i("RoomManager", "new Room:", new Object[0]);
      if (this.roomContext.room == null) {
        this.roomContext.room = new Room(this.roomContextNew.seq, this.roomContextNew.priority);
      }
    }
    if (this.roomContext.room.roomInfo == null) {
      this.roomContext.room.roomInfo = new RoomInfo();
    }
    // Both ids come from the response: seq becomes the room id and priority the sub-room id.
    this.roomContext.room.roomInfo.roomId = this.roomContextNew.seq;
    this.roomContext.room.roomInfo.subRoomId = this.roomContextNew.priority;
    this.roomContext.room.roomInfo.roomName = this.roomContextNew.roomName;
    this.roomContext.room.roomInfo.logoTimestamp = this.roomContextNew.logoTimestamp;
    if (this.roomContext.room.roomState == null) {
      this.roomContext.room.roomState = new RoomStateInfo();
    }
    this.roomContext.room.roomState.liveState = this.roomContextNew.roomState.liveState;
    this.roomContext.room.videoId = this.roomContextNew.videoId;
    this.roomContext.room.ownerId = this.roomContextNew.anchorInfo.ownerId;
    this.roomContext.room.anchorUser.setUin(this.roomContextNew.anchorInfo.uin);
    this.roomContext.room.anchorUser.setName(this.roomContextNew.anchorInfo.nickName);
    this.roomContext.room.hostFlag = this.roomContextNew.isExiting;
    this.roomContext.room.roomAttr = this.roomContextNew.roomAttr;
    this.roomContext.room.videoSig = this.roomContextNew.videoSig;
    this.roomContext.room.videoKey = this.roomContextNew.videoKey;
    if (this.roomContext.anchorInfo == null) {
      this.roomContext.anchorInfo = new AnchorInfo();
    }
    // The room's current videoId is added after the anchor's listed videos.
    LiveVideoInfo localLiveVideoInfo2 = new LiveVideoInfo();
    localLiveVideoInfo2.videoId = this.roomContextNew.videoId;
    LogUtil.i("RoomManager", "handleVideoState,vi.videoId:" + localLiveVideoInfo2.videoId, new Object[0]);
    this.roomContext.anchorInfo.addLiveVideo(localLiveVideoInfo2);
    this.roomContext.anchorInfo.anchorUin = roomContextNew.anchorInfo.uin;
    this.roomContext.anchorInfo.anchorId = roomContextNew.anchorInfo.anchorId;
    this.roomContext.anchorInfo.nickname = roomContextNew.anchorInfo.nickName;
    this.roomContext.anchorInfo.cover = roomContextNew.anchorInfo.cover;
    this.roomContext.anchorInfo.videoStatus = roomContextNew.anchorInfo.videoStatus;
    if (this.roomContext.room.roomUser == null) {
      this.roomContext.room.roomUser = new RoomUser();
    }
    this.roomContext.room.roomUser.setUin(roomContextNew.selfInfo.user.uin);
    this.roomContext.room.roomUser.setSessionId(roomContextNew.selfInfo.user.tinyId);
    this.roomContext.room.roomUser.setName(roomContextNew.selfInfo.user.nickName);
    this.roomContext.room.voicesUrl = roomContextNew.mediaInfo.voicesUrl;
    LogUtil.i("RoomFlow", "0x4002-0x1 return VoicesUrl=" + roomContextNew.mediaInfo.voicesUrl, new Object[0]);
    // This later assignment wins: videoSig ends as uploadSig unless parseMediaPlayInfo replaces it
    // in the new-upload video branch.
    this.roomContext.room.videoSig = roomContextNew.uploadSig;
    // The list is created empty so the server IPs can be appended below. parseMediaPlayInfo may
    // swap in its own list first.
    if (this.roomContext.room.videoIps == null) {
      this.roomContext.room.videoIps = new ArrayList();
    }

    // Sets useNewVideoUpload, which the stream-info block below reads. It may also replace
    // room.videoIps and room.voiceIps.
    if (roomContextNew.mediaPlayInfo != null) {
        parseMediaPlayInfo(roomContextNew.mediaPlayInfo);
    }

    // live type 251 by default, 249 for a private room
    StreamExtraInfo.stream_extra_info streamExtraInfo = new StreamExtraInfo.stream_extra_info();
    streamExtraInfo.uint32_live_type.set(251);
    if (!TextUtils.isEmpty(this.roomContext.roomTitle)) {
      streamExtraInfo.uint32_live_type.set(249);
    }
    // The stream info is serialized only when parseMediaPlayInfo turned on the new video upload.
    if (this.roomContext.room.useNewVideoUpload) {
      this.roomContext.room.streamExtraInfo = streamExtraInfo.toByteArray();
    }
    // Server IPs are appended after any IPs from parseMediaPlayInfo. Each long IP is cast to int,
    // keeping its low 32 bits.
    for (int i = 0; i < roomContextNew.videoServers.size(); i++) {
      int ip = (int) roomContextNew.videoServers.get(i).ip;
      LogUtil.i("RoomManager", "onJoinRoom,info.video_svr_ip:" + ip, new Object[0]);
      this.roomContext.room.videoIps.add(Integer.valueOf(ip));
    }
    // Any ports parseMediaPlayInfo stored in room.videoPorts are discarded here and replaced by
    // roomContextNew.videoPorts. The separate copy in mediaInfo.videoPorts is not touched.
    if (this.roomContext.room.videoPorts != null) {
      this.roomContext.room.videoPorts.clear();
    }
    if (this.roomContext.room.videoPorts == null) {
      this.roomContext.room.videoPorts = new ArrayList();
    }
    int port;
    for (int i = 0; i < roomContextNew.videoPorts.size(); i++) {
      port = roomContextNew.videoPorts.get(i).intValue();
      LogUtil.i("RoomManager", "onJoinRoom,port:" + port, new Object[0]);
      this.roomContext.room.videoPorts.add(Integer.valueOf(port));
    }
    this.roomContext.roomTag = roomContextNew.roomTag;
    this.roomContext.mediaConfig = roomContextNew.mediaInfo.mediaConfig;
    // Anchors keep the liveMode value from the init args; only visitors take
    // liveMode from the response.
    if (!this.roomContext.isAnchor()) {
      this.roomContext.liveMode = roomContextNew.liveMode;
    } else {
      // the anchor goes live through OpenSDK's capture (AVRoomManager); the link-mic switch reads this type
      this.roomContextNew.avInfo.sdkType = AVMediaFoundation.OPEN_SDK;
    }
    this.roomContext.roomExtInfo = roomContextNew.roomExtInfo;
    this.roomContext.anchorExtInfo = roomContextNew.anchorExtInfo;
    // pageType 1 takes the channel sign from the response. This is the counterpart of the pageType
    // 0 branch in applyRoomInitArgs.
    if (this.roomContext.initArgs.pageType == 1) {
      this.roomContext.channelSign = this.roomContextNew.channelSign;
      AppRuntime.getComponent(RoomDataCenter.class).updateChannelSign(this.roomContextNew.channelSign);
    }
    LogUtil.i("RoomManager", "onJoinRoom,mRoom.video_mgr_ip:" + this.roomContext.room.videoMgrIp, new Object[0]);
    // Runs last so the saved referrer data sees the fully populated context.
    AppRuntime.getComponent(EnterRoomRspCenter.class).saveRoomReportRefereData(this.roomContext);
  }
  
  /**
   * The quality reports below run only when a Room exists and needQualityReport is set.
   * RoomReportHelper.resetAll() comes after all getters have been read, so new reads must be placed
   * before it.
   */
  void reportEnterRoomSuccess(long costTime)
  {
    if (this.roomContext != null)
    {
      // Outside the release environment, an empty source or "0" shows a toast.
      if (!AppUtils.config.isReleaseEnv())
      {
        String source = this.roomContext.initArgs.getSourceText();
        if ((TextUtils.isEmpty(source)) || ("0".equals(source))) {
          UIUtil.showToast("进房来源为空，请反馈给v_roomdev", true, 0);
        }
      }
      // The "in" report is sent only outside plugin mode.
      if (!AppConfig.isPluginMode())
      {
        String exps = "";
        if (this.roomContext.roomContext != null)
        {
          // Experiment ids are joined with ";" and no trailing separator, so ["a", "b", "c"] gives
          // "a;b;c". A null roomContext gives "".
          int m = this.roomContext.roomContext.expIds.size();
          for (int i = 0; i < m; i++)
          {
            exps = exps + this.roomContext.roomContext.expIds.get(i);
            if (i < m - 1) {
              exps = exps + ";";
            }
          }
        }
        String advsign = "";
        // Missing extras give an empty advertising sign.
        if ((this.roomContext.initArgs != null) && (this.roomContext.initArgs.extras != null)) {
          advsign = this.roomContext.initArgs.extras.getString("advertising_sign", "") ;
        }
        int roomType = RoomContext.getRoomTypeFlag(String.valueOf(this.roomContext.getAnchorUid()));

        // Source 1 adds micType as obj1 and sends an extra "in_test" event. Other sources send
        // reportKey as "source_chain" instead.
        if (this.roomContext.initArgs.source == 1)
        {
                Room room = this.roomContext.getRoom();
                new ReportTask().setModule("room").setAction("in").put("anchor", this.roomContext.getAnchorUid()).put("roomid", this.roomContext.getMainRoomId()).put("referer_id", this.roomContext.initArgs.referId).put("obj1", this.roomContext.initArgs.micType).put("obj2", roomType).put("obj3", this.roomContext.initArgs.getUidOrDefault()).put("obj8", room == null ? 0L : room.ownerId).put("source", this.roomContext.initArgs.getSourceText()).put("res1", exps).put("res2", this.roomContext.liveMode).put("res4", advsign).put("res5", this.roomContext.channelSign).send();
          new ReportTask().setModule("room").setAction("in_test").put("obj1", this.roomContext.initArgs.roomType).put("obj2", this.roomContext.initArgs.roomType).send();
        }
        else
        {
                new ReportTask().setModule("room").setAction("in").put("anchor", this.roomContext.getAnchorUid()).put("roomid", this.roomContext.getMainRoomId()).put("referer_id", this.roomContext.initArgs.referId).put("obj2", roomType).put("obj3", this.roomContext.initArgs.getUidOrDefault()).put("obj8", this.roomContext.getRoom()==null?0L:this.roomContext.getRoom().ownerId).put("source", this.roomContext.initArgs.getSourceText()).put("source_chain",this.roomContext.initArgs.reportKey).put("res1", exps).put("res2", this.roomContext.liveMode).put("res4", advsign).put("res5", this.roomContext.channelSign).send();
        }

        LogUtil.e("Channel_Union", "RoomManager, reportSuccess()----mChannelSign = " + this.roomContext.channelSign, new Object[0]);
      }
      if (this.roomContext.getRoom() != null)
      {
        // Marks the context as locked and records the cost measured by the enter listener.
        this.roomContext.isLocked = true;
        this.roomContext.enterCostTime = costTime;
        if (this.roomContext.needQualityReport)
        {
          this.roomContext.openRoomCost = (System.currentTimeMillis() - this.roomContext.openStartTime);
          LogUtil.i("room_log", "open room success", new Object[0]);
          LogUtil.i("room_log", "open room cost time:" + this.roomContext.openRoomCost, new Object[0]);
          new ReportTask().setTid("personal_live_liveroom_quality").setModule(this.roomContext.isAnchor() ? "HostQuality" : "VisitorQuality").setAction("RoomFlow").put("anchor", this.roomContext.getAnchorUid()).put("roomid", this.roomContext.getMainRoomId()).put("subroomid", this.roomContext.getSubRoomId()).put("errCode", 0).put("obj1", RoomReportHelper.getTotalTime()).put("obj2", this.roomContext.openRoomStep).put("obj3", this.roomContext.enterCostTime).put("obj7", this.roomContext.openRoomFlag).put("obj8",this.roomContext.getRoom()==null?0L:this.roomContext.getRoom().ownerId).send();

          new ReportTask().setTid("personal_live_liveroom_quality").setModule(this.roomContext.isAnchor() ? "HostQuality_V2" : "VisitorQuality_V2").setAction("RoomFlow_V2").put("anchor", this.roomContext.getAnchorUid()).put("roomid", this.roomContext.getMainRoomId()).put("subroomid", this.roomContext.getSubRoomId()).put("errCode", 0).put("obj1", RoomReportHelper.getTotalTime()).put("obj2", RoomReportHelper.getActivityToBootTime()).put("obj3", RoomReportHelper.getCreateBootTime()).put("obj4", RoomReportHelper.getEnterRoomTime()).put("obj5", RoomReportHelper.getOpenAVTime()).put("obj6", RoomReportHelper.getSwitchRoomTotalTime()).put("obj7", RoomReportHelper.getReservedTime()).put("obj8", RoomReportHelper.getFirstRoomFlag()).put("res1",this.roomContext.getRoom()==null?0L:this.roomContext.getRoom().ownerId).put("res2", RoomReportHelper.getHostRoomFlag()).put("res3", RoomReportHelper.getClick2VideoTime()).put("res4", RoomReportHelper.getAppInitTotalTime()).put("res5", RoomReportHelper.getFirstRecvAVStreamTime()).put("res6", RoomReportHelper.getDecodeAVTime()).send();

          new ReportTask().setTid("personal_live_liveroom_quality").setModule(this.roomContext.isAnchor() ? "HostQuality_V3" : "VisitorQuality_V3").setAction("RoomFlow_V3").put("anchor", this.roomContext.getAnchorUid()).put("roomid", this.roomContext.getMainRoomId()).put("subroomid", this.roomContext.getSubRoomId()).put("errCode", 0).put("obj1", RoomReportHelper.getTotalTime()).put("obj2", RoomReportHelper.getActivityToBootTime()).put("obj3", RoomReportHelper.getCreateBootTime()).put("obj4", RoomReportHelper.getEnterRoomTime()).put("obj5", RoomReportHelper.getOpenAVTime()).put("obj6", RoomReportHelper.getSwitchRoomTotalTime()).put("obj7", RoomReportHelper.getReservedTime()).put("obj8", RoomReportHelper.getFirstRoomFlag()).put("res1", RoomReportHelper.getActivityCreateTimeV3()).put("res2", RoomReportHelper.getAvLoadTime()).put("res3", RoomReportHelper.getPlayerInitTime()).put("res4", RoomReportHelper.getPlayerFirstFrameTime()).put("res5", RoomReportHelper.getFirstRecvAVStreamTime()).put("res6", RoomReportHelper.getDecodeAVTime()).put("suberrcode", RoomReportHelper.getPlayerAsynTaskTime()).send();
          // The UI exception is reported only when the AV open took 1000 ms or more, or when the
          // rest of the flow took over 500 ms. Example: total 1800 and AV 900 gives 900 > 500 and
          // the time "1800:900:900"; total 1200 and AV 800 gives 400, so nothing is sent.
          if (((RoomReportHelper.getOpenAVTime() >= 1000L) || (RoomReportHelper.getTotalTime() - RoomReportHelper.getOpenAVTime() > 500L))) {
            if (AVReporterAgent.isEnabled()) {
              try {
                String key = RoomReportHelper.isSwitchingRoom() ? "SwitchRoomTime" : "EnterRoomTime";
                String time = RoomReportHelper.getTotalTime() + ":" + RoomReportHelper.getOpenAVTime() + ":" + (RoomReportHelper.getTotalTime() - RoomReportHelper.getOpenAVTime());
                AVReporterAgent.create(3).put("recordDataName", "UIExcep").put("RTRExcepModule", 2231218).put("RTRExcepCMD", 32766).put("RTRExcepSubCMD", 153).put("desc", "UI pop except activity").put("RoomId", this.roomContext.getMainRoomId()).put("Uin", AppRuntime.getAccountInfo().getUid()).put(key, time).report();
              }
              catch (AVReporterException e) {
                Logger.e("RoomManager", e.getMessage());
              }
            }
          }
          AnchorNewReportUtil.reportEnterRoom(this.roomContext.getAnchorUid(), this.roomContext.getMainRoomId());
          RoomReportHelper.resetAll();
        }
      }
      // This perf step runs whenever roomContext exists, even when no Room was created.
      NowPerfUtil.step("enterroom finish");
    }
  }
  
  /**
   * Sends at most one failure quality report per RoomContext; failReported is set before sending.
   * Since initRoom builds a new context, there is one report per init. The owner id falls back to
   * 0 without a Room.
   */
  void reportOpenRoomFailed(int paramInt, final String errorRetry)
  {
    if (this.roomContext != null)
    {
      long l = 0L;
      if (this.roomContext.getRoom() != null) {
        l = this.roomContext.getRoom().ownerId;
      }
      if (!this.roomContext.failReported)
      {
        this.roomContext.failReported = true;
        new ReportTask().setTid("personal_live_liveroom_quality").setModule(this.roomContext.isAnchor() ? "HostQuality" : "VisitorQuality").setAction("RoomFlow").put("anchor", this.roomContext.getAnchorUid()).put("roomid", this.roomContext.getMainRoomId()).put("subroomid", this.roomContext.getSubRoomId()).put("errCode", paramInt).put("subErrCode", errorRetry).put("obj8", l).send();
      }
    }
  }
  
  /**
   * Wires a plugin account change into a room re-entry. On new login data it leaves the room with
   * a "switchUser" flag, logs out, then logs in by QQ with that data. A successful login calls
   * reEnterRoom, and a successful re-entry refreshes the self user and fetches the anchor's fan
   * count.
   */
  private void handleAccountSwitch()
  {
    final RoomInterface.OnEnterRoomListener localOnEnterRoomListener = new RoomInterface.OnEnterRoomListener()
    {
      public void onEnterRoom(int paramInt, RoomContextNew paramRoomContextNew, boolean paramBoolean)
      {
        LogUtil.v("OnReenterRoom", "Reenter room success.", new Object[0]);
        // Needs roomContext.room and its RoomUser, which exist only after a successful first
        // entry.
        roomContext.room.roomUser.setUin(paramRoomContextNew.selfInfo.user.uin);
        roomContext.room.roomUser.setSessionId(paramRoomContextNew.selfInfo.user.tinyId);
        roomContext.room.roomUser.setName(paramRoomContextNew.selfInfo.user.nickName);
        AnchorService anchorService = (AnchorService)ProtocolContext.getInstance().get("anchor_service");
        anchorService.fetchFansNumber(roomContext.anchorInfo.anchorUin, 0L);
      }
      
      public void onError(int errorCode, String paramString)
      {
        UIUtil.showToast("重新进房失败", false);
      }
    };
    final OnLoginResult result = new OnLoginResult()
    {
      public void onSucceed()  {
        LogUtil.v("OnChangeAccount", "OnLogin Ok, reenter room.", new Object[0]);
        roomInterface.reEnterRoom(localOnEnterRoomListener);
      }

      @Override
      public void onFail(int errorCode, String msg) {
        UIUtil.showToast("切换帐号登录失败", false);
      }
    };
    NowPluginProxy.registerLoginObserver(new LoginObserver()
    {
      public void onLoginDataReady(Context context, final Bundle loginData)
      {
        LogUtil.v("NowPlugin", "onLoginDataReady", new Object[0]);
        Bundle localBundle = new Bundle();
        localBundle.putBoolean("switchUser", true);
        // Uses the seq and priority of the current roomContextNew. The exit passes no listener.
        roomInterface.exitRoom(roomContextNew.seq, roomContextNew.priority, localBundle, (RoomInterface.OnExitRoomListener) null);
        final Intent intent = new Intent();
        // The login data from the plugin is passed unchanged to the QQ login, which starts only
        // once logout has finished.
        intent.putExtras(loginData);
        AppRuntime.getLoginManager().logout(new OnLogoutResult() {
          @Override
          public void onLogout()
          {
            AppRuntime.getLoginManager().loginByPlatform(Platform.QQ, intent, result);
          }
        });
      }
    });
  }
  
  public RoomContext getRoomContext()
  {
    return this.roomContext;
  }
  
  /**
   * The switch center gets the arguments even when they are null. A null argument reports error -1
   * and stops. Otherwise a fresh RoomContextNew, start time, RoomContext, NowRoom and Eventor are
   * set up in that order before entering.
   */
  public void initRoom(RoomInitArgs argument, boolean pIsSwitchRoom, int pSwitchDirection)
  {
    boolean hasInitRoom = true;
    this.channel = Component.chooseChannel(hasInitRoom);
    if (this.switchRoomCenter != null) {
      this.switchRoomCenter.setRoomInitArgs(argument);
    }

    if (argument == null)
    {
      LogUtil.i("RoomManager", "init fail, roomArguments is null!!", new Object[0]);
      this.resultListener.onEnterRoomResult(RoomResultHelper.createErrorResult(-1, "", "", ""), null);
    }
    else {
      this.roomContextNew = new RoomContextNew();

      // selfFlag non-zero means entering as anchor (type 2); zero means visitor (type 1).
      this.enterRoomType = argument.selfFlag != 0 ? 2 : 1;

      LogUtil.i("RoomManager", "init,AppConfig.getClientType(),AppConfig.getVersionCode():" + AppConfig.getClientType() + "," + AppConfig.getVersionCode(), new Object[0]);
      LogUtil.i("RoomManager", "init,mainRoomId,mEnterRoomType,Account.getSelfUin():" + argument.roomId + "," + this.enterRoomType + "," + AppRuntime.getAccountInfo().getUid(), new Object[0]);
      // Zeroed before applyRoomInitArgs copies it into roomContext.startTime, which later feeds
      // "tinyid".
      argument.startTime = 0L;
      this.startTime = System.currentTimeMillis();

      applyRoomInitArgs(argument);

      LogUtil.i("RoomManager", "init:" + this.roomInterface, new Object[0]);
      this.roomInterface = ((RoomInterface)new NowRoom());
      LogUtil.i("RoomManager", "init,Component.getRoom():" + this.roomInterface, new Object[0]);
      this.roomInterface.setChannel(this.channel);
      this.eventor = new Eventor();
      // Switching needs both the flag and a non-zero direction. Otherwise a plain entry is made.
      if ((pIsSwitchRoom) && (pSwitchDirection != 0)) {
        enterSwitchRoom(pSwitchDirection);
      } else {
        enterRoom();
      }
    }
  }
  
  private void enterRoom()
  {
    // Does nothing without a context or init arguments, so no result is delivered.
    if ((this.roomContext == null) || (this.roomContext.initArgs == null)) {
      return;
    }
    if (AppConfig.isPluginMode())
    {
      // not logged in yet: wait for the login event before entering
      if (AppRuntime.getAccountInfo().getUid() == 0L) {
        this.eventor.addOnEvent(new OnEvent()
        {
            public void onRecv(Object event)
            {
                handleLoginEvent((LoginEvent) event);
            }
              
            public void handleLoginEvent(LoginEvent loginevent)
            {
                LogUtil.i("RoomManager", "onRecv logined event.code=" + loginevent.code, new Object[0]);
                // Only login code 0 triggers entry. removeAll makes the wait one-shot; other codes
                // keep waiting.
                if (loginevent.code == 0) {
                    RoomManager.this.eventor.removeAll();
                    doEnterRoom();
                }
            }
        });
      }
      else
      {
        doEnterRoom();
      }
    }
    else {
      doEnterRoom();
    }
  }
  
  /**
   * Packs the init arguments into the enter Bundle under the server's key names, which differ from
   * the field names; seqNo, for example, is sent as both "ts" and "timestamp". The answer comes
   * back through enterRoomListener.
   */
  private void doEnterRoom() {
    LogUtil.i("RoomManager", "进房时间日志：观众端进房发起时间", new Object[0]);
    RoomReportHelper.markEnterRoomBegin();
    Bundle bundle = new Bundle();
    bundle.putLong("ts", this.roomContext.initArgs.seqNo);
    bundle.putString("private_key", this.roomContext.initArgs.coverUrl);
    bundle.putByteArray("free_flow_sig", this.roomContext.initArgs.extraData);
    bundle.putBoolean("free_flow_state", this.roomContext.initArgs.isPrivate);
    bundle.putString("referer_id", String.valueOf(this.roomContext.initArgs.source));
    bundle.putBoolean("enter_record_if_finish", this.roomContext.initArgs.autoPlay);
    bundle.putLong("timestamp", this.roomContext.initArgs.seqNo);
    bundle.putString("av_sig", this.roomContext.initArgs.shareUrl);
    bundle.putInt("av_sig_timestamp", this.roomContext.initArgs.sourceFrom);
    bundle.putString("anchorId", this.roomContext.initArgs.shareTitle);
    bundle.putLong("subRoomId", this.roomContext.initArgs.subRoomId);
    bundle.putLong("tinyid", this.roomContext.startTime);
    // The channel status is reset before each entry.
    channel.resetStatus();
    if (AppConfig.isPluginMode()) {
      // In plugin mode the account-change observer is registered on every entry.
      handleAccountSwitch();
    }
    // roomId is narrowed to int for this call.
    this.roomInterface.enterRoom((int)this.roomContext.initArgs.roomId, this.enterRoomType, bundle, this.enterRoomListener);
    new MonitorReportTask().setModule(this.enterRoomType == 2 ? "Host" : "Visitor").setAction("enterRoom").putLong("roomid", this.roomContext.initArgs.roomId).send();
    // Placeholder context until the response arrives; transferEnterRoomResult replaces it on
    // success.
    this.roomContext.roomContext = AppRuntime.getComponent(EnterRoomRspCenter.class).getRoomContextNew();
  }


  /**
   * Single sink for enter outcomes. Result 0 notifies success, subscribes to room updates and
   * reports. 1000107 exits and shows the regulation tip. Any other code notifies the error and
   * sends one failure report with sCode as the sub-code.
   */
  public void onEnterRoom(int result, String sCode, String retryUrl, String errorInfo, long costTime) {
    LogUtil.i("RoomManager", "onEnterRoom:" + result + "," + sCode + "," + retryUrl + "," + errorInfo + "," + costTime + ",", new Object[0]);
    if (result == 0) {
      LogUtil.i("RoomManager", "进房时间日志：观众进房成功时间", new Object[0]);

      if (this.resultListener != null) {
        new Bundle();
        this.resultListener.onEnterRoomResult(RoomResultHelper.createErrorResult(0, "0", "", ""), null);
      }
      // Subscriptions start only after success. release removes them.
      NotificationCenter.getInstance().subscribe("RoomInfo", this.roomInfoSubscriber);
      NotificationCenter.getInstance().subscribe("RoomInfoChange", this.roomInfoChangeSubscriber);
      this.room = this.roomContext.getRoom();
      if (this.room != null) {
        // Room ids are cached only when a Room exists, so the topic handlers stay inactive
        // otherwise.
        this.mainRoomId = this.room.currentRoomInfo.roomId;
        subscribeMainRoom(this.room);
        subscribeSubRoom(this.room);
      }

      AppConfig.setPluginToken(NowPluginProxy.getPluginToken());

      UserActionFlowCollector.onEnterRoom(this.roomContext.initArgs.getSourceText(), this.roomContext.getMainRoomId(), this.roomContext.getAnchorUid());
      reportEnterRoomSuccess(costTime);
    }else if(result == 1000107){
      // This path calls onRoomExited on the listener instead of onEnterRoomResult. retryUrl here
      // carries the server's errMsg.
      this.exitRoom();
      AppRuntime.getRegulationHelper().showRegulationTip(null, retryUrl);
    }else{
      if (this.resultListener != null) {
        this.resultListener.onEnterRoomResult(RoomResultHelper.createErrorResult(result, sCode, retryUrl, errorInfo), null);
      }
      reportOpenRoomFailed(result, sCode);
    }
  }

  /**
   * Always notifies onRoomExited, even when no entry was made. The server exit and its
   * monitor report need roomContextNew; isExiting picks "Host" in that report.
   */
  private void exitRoom()
  {
    LogUtil.i("RoomManager", "exitRoom:", new Object[0]);
    // The shared channel sign is cleared and the channel id reset before the server exit.
    AppRuntime.getComponent(RoomDataCenter.class).updateChannelSign("");

    NowPluginProxy.registerLoginObserver((LoginObserver) null);
    closeVoice2();
    if (this.channel != null) {
      this.channel.setChannelId(0);
    }

    if (this.roomContextNew != null)
    {
      // The server exit and the "exitRoom" monitor report happen only if initRoom created
      // roomContextNew.
      this.roomInterface.exitRoom(this.roomContextNew.seq, this.roomContextNew.priority, null, this.exitRoomListener);
      try
      {
        // Any exception while clearing the anchor service room ids is logged and does not stop the
        // exit.
        AnchorService localAnchorService = (AnchorService)ProtocolContext.getInstance().get("anchor_service");
        if (localAnchorService != null) {
          localAnchorService.setRoomIds(0L, 0L);
        }
      }
      catch (Exception localException)
      {
        LogUtil.logException("RoomManager", localException);
      }
      new MonitorReportTask().setModule(this.roomContextNew.isExiting ? "Host" : "Visitor").setAction("exitRoom").putLong("roomid", this.roomContextNew.seq).send();
    }
    if (this.resultListener != null) {
      this.resultListener.onRoomExited();
    }
    UserActionFlowCollector.onExitRoom();
  }
  
  /**
   * The switch is cancelled before leaving the room. exitRoom runs while resultListener is still
   * set, so onRoomExited reaches it; the listener is cleared only afterwards. The switch
   * center is kept when isSwitchRoom is true.
   */
  public void release(boolean isSwitchRoom)
  {
    // Owner id fallback for obj8 in the quit reports.
    long l = 0;
    if (this.switchRoomCenter != null) {
      // Cancelled before exitRoom so no switch result arrives during teardown.
      this.switchRoomCenter.cancelSwitch();
    }
    exitRoom();
    this.resultListener = null;
    if (this.eventor != null)
    {
      this.eventor.removeAll();
      this.eventor = null;
    }
    // With isSwitchRoom true the center is kept for the next initRoom.
    if (!isSwitchRoom) {
      this.switchRoomCenter = null;
    }
    NotificationCenter.getInstance().unsubscribe("RoomInfo", this.roomInfoSubscriber);
    NotificationCenter.getInstance().unsubscribe("RoomInfoChange", this.roomInfoChangeSubscriber);
    // Quit reports are sent only for a session that reached a Room.
    if ((this.roomContext != null) && (this.roomContext.getRoom() != null))
    {

        // In SDK mode one quit event goes to the configured module with the plugin token as
        // source. The room-module quit with experiment ids is sent otherwise.
        if (AppConfig.isSdkMode()) {
          new ReportTask().setModule(AppConfig.getReportModule()).setAction("quit").put("anchor",this.roomContext.getAnchorUid()).put("roomid",this.roomContext.getMainRoomId()).put("timelong",System.currentTimeMillis() - this.startTime).put("source",NowPluginProxy.getPluginToken()).send();
        } else {
          // Same flag, advertising sign and experiment-id string as in reportEnterRoomSuccess, so
          // enter and quit reports match.
          int roomType= RoomContext.getRoomTypeFlag(String.valueOf(this.roomContext.getAnchorUid()));

            String advsign = "";
            if ((this.roomContext != null) && (this.roomContext.initArgs != null) && (this.roomContext.initArgs.extras != null)) {
                advsign = this.roomContext.initArgs.extras.getString("advertising_sign", "") ;
            }

            String exps = "";
            if (this.roomContext.roomContext != null)
            {
                int m = this.roomContext.roomContext.expIds.size();
                for (int i = 0; i < m; i++)
                {
                    exps += this.roomContext.roomContext.expIds.get(i);
                    if (i < m - 1) {
                        exps += ";";
                    }
                }
            }

            // Source 1 adds micType and an "out_test" event, mirroring the "in_test" event on
            // entry.
            if (this.roomContext.initArgs.source == 1) {
                new ReportTask().setModule("room").setAction("quit").put("anchor", this.roomContext.getAnchorUid()).put("roomid", this.roomContext.getMainRoomId()).put("timelong", System.currentTimeMillis() - this.startTime).put("source", this.roomContext.initArgs.getSourceText()).put("obj1", this.roomContext.initArgs.micType).put("obj2", roomType).put("obj3", this.roomContext.initArgs.getUidOrDefault()).put("obj8", this.roomContext.getRoom() != null ? this.roomContext.getRoom().ownerId : l).put("res1", exps).put("res2", this.roomContext.liveMode).put("res4", advsign).send();
                new ReportTask().setModule("room").setAction("out_test").put("obj1", this.roomContext.initArgs.roomType).send();
            } else {
                new ReportTask().setModule("room").setAction("quit").put("anchor", this.roomContext.getAnchorUid()).put("roomid", this.roomContext.getMainRoomId()).put("timelong", System.currentTimeMillis() - this.startTime).put("source", this.roomContext.initArgs.getSourceText()).put("obj2", roomType).put("obj3", this.roomContext.initArgs.getUidOrDefault()).put("obj8", this.roomContext.getRoom() != null ? this.roomContext.getRoom().ownerId : l).put("res1", exps).put("res2", this.roomContext.liveMode).put("res4", advsign).send();
            }

        }

        // Private-room quit for visitors; obj2 is the time since initRoom.
        if ((!TextUtils.isEmpty(this.roomContext.initArgs.coverUrl)) && (this.enterRoomType == 1)) {
            new ReportTask().setModule("private_live_quit_user").setAction("state").put("obj1", this.roomContext.getAnchorUid()).put("obj2", System.currentTimeMillis() - this.startTime).send();
        }
        if (this.roomContext.initArgs != null) {
            // Clears the uid from the init arguments after the reports have used it.
            this.roomContext.initArgs.uid = null;
        }
    }

    if ((this.roomContext != null) && (this.roomContext.getRoom() != null))
    {
      // The Room is deallocated and the context dropped only when a Room exists.
      this.roomContext.getRoom().dealloc();
      this.roomContext = null;
    }
    // Report data saved by transferEnterRoomResult is cleared on every release.
    AppRuntime.getComponent(EnterRoomRspCenter.class).clearRoomReportData();
  }
  
  public void setResultListener(IRoomResultListener b)
  {
    this.resultListener = b;
  }
  
  /**
   * Must be called before initRoom with pIsSwitchRoom set. It stores the latch, creates the center
   * or re-points its listeners, then resets its switch state.
   */
  public void switchRoom(ISwitchRoomResult result, RoomInitArgs roominitArgs, SwitchRoomLatch switchroomlatch)
  {
    this.switchRoomLatch = switchroomlatch;
    if (this.switchRoomCenter == null) {
      this.switchRoomCenter = new SwitchRoomCenter(result, roominitArgs);
    } else {
      this.switchRoomCenter.setListeners(result, roominitArgs);
    }
    this.switchRoomCenter.resetSwitch();
  }
  
  private void enterSwitchRoom(int switchdirection)
  {
    // Without a center, nothing is entered and no result is delivered.
    if (this.switchRoomCenter == null) {
      return;
    }
    // Results flow through switchRoomEnterListener and the latch before they reach
    // enterRoomListener.
    this.switchRoomCenter.switchRoom(switchdirection, this.switchRoomEnterListener);
    new MonitorReportTask().setModule(this.roomContext.isAnchor() ? "Host" : "Visitor").setAction("enterRoom").putLong("roomid", this.roomContext.initArgs.roomId).send();
  }
  
  /**
   * Decodes MediaPlayInfo and writes the voice and video stream ids, keys, signatures, IPs and
   * ports into both roomContext.room and roomContextNew.mediaInfo. It returns false on zero
   * streams, a stream with no IPs or ports, or a decode error, and true otherwise. Values set
   * before a failure stay set.
   */
  private boolean parseMediaPlayInfo(byte[] data)
  {
    qt_interface_info.MediaPlayInfo mpi = new qt_interface_info.MediaPlayInfo();
    boolean infoProcess = true;
    try {
      mpi.mergeFrom(data);
      int i;
      // With zero streams nothing is written, and preferSameIp keeps its previous value.
      if (mpi.stream_infos.size() == 0)
      {
        LogUtil.e("RoomManager", "开播协议解析MediaPlayInfo失败, stream_infos数量为0", new Object[0]);
        infoProcess = false;
      }
      else
      {
        List<qt_interface_info.StreamInfo> stream_infos = new ArrayList<qt_interface_info.StreamInfo>(mpi.stream_infos.get());
        for (i = 0; i < stream_infos.size(); i++)
        {
          qt_interface_info.StreamInfo streaminfo = stream_infos.get(i);
          // Stream type 1 is voice. Type 2 counts as video only when uint32_use_videoinfo is 1,
          // and other types are skipped.
          if (streaminfo.uint32_stream_type.get() == 1)
          {
            this.roomContext.room.voiceStreamId = streaminfo.uint64_stream_id.get();
            this.roomContextNew.mediaInfo.voiceStreamId = streaminfo.uint64_stream_id.get();
            this.roomContext.room.voiceKey = streaminfo.bytes_key.get().toByteArray();
            this.roomContextNew.mediaInfo.voiceKey = streaminfo.bytes_key.get().toByteArray();
            this.roomContext.room.voiceSig = streaminfo.bytes_sig.get().toByteArray();
            this.roomContextNew.mediaInfo.voiceSig = streaminfo.bytes_sig.get().toByteArray();
            
            LogUtil.i("RoomManager", "Voice streamId=%d, key len=%d, sig len=%d", this.roomContext.room.voiceStreamId, this.roomContext.room.voiceKey.length, this.roomContext.room.voiceSig.length);
            int ipsize = streaminfo.uint32_ip.size();
            Log.i("Room", "Voice Ip Size = " + ipsize);
            if (ipsize <= 0)
            {
              LogUtil.e("RoomManager", "开播协议没有Voice接口机IP信息", new Object[0]);
              return false;
            }
            // IPs are converted with ntohl from network to host byte order.
            this.roomContext.room.voiceIps = new ArrayList<Integer>(streaminfo.uint32_ip.get());
            for (int j = 0; j < ipsize; j++)
            {
              int ipInt = IPUtil.ntohl(this.roomContext.room.voiceIps.get(j).intValue());
              this.roomContext.room.voiceIps.set(j, Integer.valueOf(ipInt));
              LogUtil.i("RoomManager", "Voice host = %s, 0x%x", IPUtil.ip2Str(ipInt), ipInt);
            }
            // Voice IPs and ports share one list object between room and mediaInfo. The video
            // branch gives each side its own copy.
            this.roomContextNew.mediaInfo.voiceIps = this.roomContext.room.voiceIps;
            int portsize = streaminfo.uint32_port.size();
            if (portsize <= 0)
            {
              LogUtil.e("RoomManager", "开播协议没有Voice接口机port信息", new Object[0]);
              return false;
            }
            this.roomContext.room.voicePorts = new ArrayList<Integer>(streaminfo.uint32_port.get());
            for (int j = 0; j < portsize; j++) {
              LogUtil.i("RoomManager", "Voice port = %d", this.roomContext.room.voicePorts.get(j).intValue());
            }
            this.roomContextNew.mediaInfo.voicePorts = this.roomContext.room.voicePorts;
          }
          else if ((streaminfo.uint32_stream_type.get() == 2) && (mpi.uint32_use_videoinfo.get() == 1))
          {
            LogUtil.i("RoomManager", "VideoServer 新视频上行协议开关：开", new Object[0]);
            this.roomContext.room.useNewVideoUpload = true;
            this.roomContextNew.mediaInfo.useNewVideoUpload = true;
            this.roomContext.room.videoStreamId = streaminfo.uint64_stream_id.get();
            this.roomContextNew.mediaInfo.videoStreamId = streaminfo.uint64_stream_id.get();
            this.roomContext.room.videoKey = streaminfo.bytes_key.get().toByteArray();
            this.roomContextNew.mediaInfo.videoKey = streaminfo.bytes_key.get().toByteArray();
            this.roomContext.room.videoSig = streaminfo.bytes_sig.get().toByteArray();
            this.roomContextNew.mediaInfo.videoSig = streaminfo.bytes_sig.get().toByteArray();
            
            LogUtil.i("RoomManager", "Video streamId=%d, key len=%d, sig len=%d", this.roomContext.room.videoStreamId, this.roomContext.room.videoKey.length, this.roomContext.room.videoSig.length);
            int ipsize = streaminfo.uint32_ip.size();
            Log.i("Room", "Video Ip Size = " + ipsize);
            if (ipsize <= 0)
            {
              LogUtil.e("RoomManager", "开播协议没有Video接口机IP信息", new Object[0]);
              return false;
            }
            this.roomContext.room.videoIps = new ArrayList<Integer>(streaminfo.uint32_ip.get());
            // A separate copy, so the in-place ntohl rewrite below has to be applied to both
            // lists.
            this.roomContextNew.mediaInfo.videoIps = new ArrayList<Integer>(streaminfo.uint32_ip.get());
            for (int j = 0; j < ipsize; j++)
            {
              int ipInt = IPUtil.ntohl(this.roomContext.room.videoIps.get(j).intValue());
              int ipIntTemp = IPUtil.ntohl(this.roomContextNew.mediaInfo.videoIps.get(j).intValue());
              this.roomContext.room.videoIps.set(j, Integer.valueOf(ipInt));
              this.roomContextNew.mediaInfo.videoIps.set(j, Integer.valueOf(ipIntTemp));
              LogUtil.i("RoomManager", "VideoServer host = %s, 0x%x", IPUtil.ip2Str(ipInt), ipInt);
            }
            int portsize = streaminfo.uint32_port.size();
            if (portsize <= 0)
            {
              LogUtil.e("RoomManager", "开播协议没有Video 接口机port信息", new Object[0]);
              return false;
            }
            this.roomContext.room.videoPorts = new ArrayList<Integer>(streaminfo.uint32_port.get());
            this.roomContextNew.mediaInfo.videoPorts = new ArrayList<Integer>(streaminfo.uint32_port.get());
            for (int j = 0; j < portsize; j++) {
              int port = this.roomContext.room.videoPorts.get(j).intValue();
              int portTemp = this.roomContextNew.mediaInfo.videoPorts.get(j).intValue();
              LogUtil.i("RoomManager", "VideoServer port = %d", port);
            }
          }
          // Checked for every stream. With the flag off, the new video upload is cleared even if
          // it was set earlier.
          if (mpi.uint32_use_videoinfo.get() != 1)
          {
            this.roomContext.room.useNewVideoUpload = false;
            this.roomContextNew.mediaInfo.useNewVideoUpload = false;
            LogUtil.i("RoomManager", "VideoServer 新视频上行协议开关：关", new Object[0]);
          }
          // Recomputed after each stream, so the value after the last stream is what remains. It
          // is computed before transferEnterRoomResult appends the server IPs. Example: video [3,
          // 1] and voice [1, 3] sort to equal lists, so preferSameIp is true.
          if ((this.roomContext.room.videoIps == null) || (this.roomContext.room.voiceIps == null) || (this.roomContext.room.voiceIps.isEmpty()) || (this.roomContext.room.videoIps.isEmpty()))
          {
            this.roomContext.room.preferSameIp = false;
          }
          else
          {
            List<Integer> videoIps = new ArrayList<Integer>(this.roomContext.room.videoIps);
            List<Integer> audioIps = new ArrayList<Integer>(this.roomContext.room.voiceIps);
            Collections.sort(videoIps);
            Collections.sort(audioIps);
            if (videoIps.equals(audioIps))
            {
              LogUtil.i("RoomManager", "IP选择策略：服务器返回相同IP组，音视频尽量选择相同IP", new Object[0]);
              this.roomContext.room.preferSameIp = true;
            }
            else
            {
              LogUtil.i("RoomManager", "IP选择策略：服务器返回不同IP组，音视频选择各自IP", new Object[0]);
              this.roomContext.room.preferSameIp = false;
            }
          }
        }
      }
    }
    catch (InvalidProtocolBufferMicroException e)
    {
      // A decode failure is logged and returns false. Fields set before it are kept.
      LogUtil.e("RoomManager", "开播协议解析MediaPlayInfo失败, exception!", new Object[0]);
      e.printStackTrace();
      infoProcess = false;
    }
    return infoProcess;
  }
}
