/*
 * Runs one audio/video room session on top of an SDK context held by AVContextModel. IM login
 * supplies the app id, account type and user id, and the context is started from them. The code
 * then enters, switches, retries and leaves rooms, and changes the user's control role and
 * authority for link-mic. Callers call init, then setRoomKey or setRoomInfo, then enterRoom; entry
 * waits through the needEnterRoom flag until login and context start finish, and through
 * needExitAndEnterRoom while an exit is pending. Room events from roomEventListener drive
 * onRoomReady, retryEnterRoom and notifyEnterRoomError, which report to the IAVCoreEventCallback
 * given with the room info. Received video frames queue in two DrawLists for the stream listener
 * or the renderer, while audio frames feed send-volume and per-user timestamp tracking.
 */
package com.tencent.mediasdk.opensdk;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.cyvalix.OpenSdkAudioDataCallbackManager;
import com.tencent.av.channel.AVChannelManager;
import com.tencent.av.internal.TimeConsumeInfo;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVCallback;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVCustomSpearEngineCtrl;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVUILoopProxy;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.av.sdk.AVView;
import com.tencent.av.utils.QLog;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.AppConfig;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.mediasdk.common.AVMediaFoundation;
import com.tencent.mediasdk.common.Logger;
import com.tencent.mediasdk.common.MediaQualityReportLogic;
import com.tencent.mediasdk.interfaces.AVInternalEnterParam;
import com.tencent.mediasdk.interfaces.CommonParam;
import com.tencent.mediasdk.interfaces.IAVCoreEventCallback;
import com.tencent.mediasdk.interfaces.IAVMediaInfo;
import com.tencent.mediasdk.interfaces.ICameraCapture;
import com.tencent.mediasdk.interfaces.IParam;
import com.tencent.mediasdk.interfaces.IStreamPacket;
import com.tencent.mediasdk.nowsdk.avdatareporter.AVReporterAgent;
import com.tencent.mediasdk.nowsdk.avdatareporter.AVReporterException;
import com.tencent.mediasdk.nowsdk.video.RequestKey;
import com.tencent.mediasdk.nowsdk.video.SystemDictionary;
import com.tencent.mediasdk.opensdk.decodeUtils.CheckImgExceptionUtils;
import com.tencent.mediasdk.opensdk.linkMic.AudienceGameLinkMicLogic;
import com.tencent.mediasdk.opensdk.linkMic.AudienceKTVLinkMicLogic;
import com.tencent.mediasdk.opensdk.linkMic.AudienceOfficeRoomLinkMicLogic;
import com.tencent.mediasdk.opensdk.linkMic.BaseLinkMic;
import com.tencent.mediasdk.opensdk.videoRender.RequestViewModel;
import com.tencent.mediasdk.opensdk.videoRender.VideoViewHelper;
import com.tencent.mediasdk.tools.DrawList;
import com.tencent.mediasdk.tools.PrivateUtil;
import com.tencent.mediasdk.tools.VideoFrameMonitor;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.AVConfig;
import com.tencent.now.framework.im.IMLoginEvent;
import com.tencent.now.framework.im.IMManager;
import com.tencent.now.framework.im.IMRuntime;
import com.tencent.pe.impl.opensdk.AudioVideoRegisterCallbackManager;
import com.tencent.qt.framework.util.StringUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Process-wide singleton from getInstance. The fields below are the shared session state that the
 * SDK callbacks and the public methods read and write.
 */
public class AVRoomManager
{
  private static AVRoomManager sInstance = null;
  private Context context = null;
  private boolean authInitialized = false;
  private AudioManager audioManager;
  private MediaQualityReportLogic qualityReportLogic = new MediaQualityReportLogic();
  private Bundle reportBundle = new Bundle();
  private boolean initComplete = false;
  private boolean imLoginOk = false;
  /**
   * Hash of the last role-config string that addRoles parsed; -1 means none. reInitRunnable resets
   * it so a newly created context gets the roles loaded again.
   */
  private int rolesHashCode = -1;
  /**
   * User id the current context was started for, -1 before the first start; onImLoginOk compares
   * it with selfUin to tell a repeated login from a change of user.
   */
  private long lastUin = -1L;
  private boolean changeUserLogin = false;
  /**
   * Stop attempts made by reInitRunnable; reInitContext resets it to 0, and once it reaches
   * maxTryStopCount (10) the runnable stops rescheduling itself.
   */
  private int tryStopCount = 0;
  private int maxTryStopCount = 10;
  /**
   * Counts startContextWithCallback calls since the last reinit; it only appears in the enter-room
   * timing log.
   */
  private long startContextCount = 0L;
  private int isEnv = 0;
  private int sdkAppId = 0;
  private int accountType = 0;
  /**
   * Set by enterRoom when IM login or context start has not finished; the startContext callback
   * clears it and calls enterRoom then.
   */
  private boolean needEnterRoom = false;
  /**
   * Set when entry must wait for a pending exit (from enterRoom while exiting, or from the entry
   * timeout); onExitRoomComplete clears it and calls enterRoom.
   */
  private boolean needExitAndEnterRoom = false;
  /**
   * True from an exitRoom request that the SDK accepted (return 0) until onExitRoomComplete or
   * onRoomDisconnect; while true, enterRoom defers instead of entering.
   */
  private boolean exitingRoom = false;
  private final int maxRetryCount = 5;
  /**
   * Retries made by retryEnterRoom in this session; onRoomReady and exitRoom reset it, and retries
   * stop once it reaches 5.
   */
  private int retryEnterRoomCount = 0;
  /**
   * True after the last context start succeeded and a spear-engine control was available;
   * innerEnterRoom then reuses the existing context instead of starting a new one.
   */
  private boolean startContextOk = false;
  /**
   * True once a room entry completed through onRoomEnter, false after exit, switch or onRoomExit;
   * frame delivery, link-mic role changes and retries all check it.
   */
  private boolean roomRunning = false;
  /**
   * True while a link-mic authority change is in effect. onRoomReady restores the link-mic role
   * after a re-entry when it is set; exitRoom and setRoomInfo clear it.
   */
  private boolean linkMicRunning = false;
  private boolean lowDelay = false;
  private long roomId = 0L;
  private long subRoomId = 0L;
  private long selfUin = 0L;
  private long anchorUin = 0L;
  private boolean receiveLinkMic = true;
  /**
   * Signature used for entry and for resetting to audience authority; setRoomInfo stores a copy,
   * or an empty array when none is given, so length reads here do not meet null.
   */
  private byte[] roomSig = null;
  /**
   * Signature of the last authority change, replayed by onRoomReady when restoring link-mic after
   * a re-entry; exitRoom clears it.
   */
  private byte[] lastRoomSig = null;
  private byte[] freeFlowSig = null;
  private boolean isFreeFlow = false;
  /**
   * Set true by onRoomEnter and false by notifyEnterRoomError or a new entry attempt;
   * reportCdnConnInfo sends cdn_connect_success as 1 when it is true.
   */
  private boolean cdnConnectFailed = false;
  /**
   * Wall-clock start of the latest entry or switch; reportCdnConnInfo and reportEnterRoomTime
   * measure their durations from it.
   */
  private long enterRoomStartTime = 0L;
  private long cdnConnectEndTime = 0L;
  private long firstFrameTime = 0L;
  private boolean firstFrameReported = false;
  /**
   * pendingRole is the link-mic role to restore after re-entry, defaultRole comes from the room
   * info, and currentRole is the role the SDK last confirmed or the entry asked for.
   */
  private String pendingRole = "";
  private String defaultRole = "";
  private String currentRole = "";
  /**
   * Last known size and rotation of the anchor stream (localVideoInfo) and of other streams
   * (remoteVideoInfo); currentVideoInfo points at whichever checkMediaInfoChange updated last.
   */
  IAVMediaInfo.IVideoInfo localVideoInfo = new IAVMediaInfo.IVideoInfo();
  IAVMediaInfo.IVideoInfo remoteVideoInfo = new IAVMediaInfo.IVideoInfo();
  IAVMediaInfo.IVideoInfo currentVideoInfo = null;
  /**
   * Latest network audio timestamp, overall and per user id, filled by audioDataCallback and read
   * through getCurrAudioTs; endpoint events 5 and 6 remove users from the map.
   */
  private long lastAudioTs = -1L;
  private HashMap<String, Long> audioTimestamps = new HashMap<String, Long>();

  private IAVCoreEventCallback eventCallback = null;
  private TimeConsumeInfo timeConsumeInfo = new TimeConsumeInfo();
  private RequestKey requestKey;
  private int enterResult = 0;
  private String enterResultInfo = "";
  private boolean linkRoomAnchor = false;
  /**
   * One role change is in flight at a time: currChangeRole holds it, and nextChangeRole keeps only
   * the latest request made meanwhile, started when the current one completes.
   */
  public String currChangeRole = "";
  public String nextChangeRole = "";
  /**
   * Listeners told through onRoomEntered each time onRoomEnter runs, which includes entries after
   * retries and switches.
   */
  private ArrayList<IAVRoomListener> roomListeners = new ArrayList<IAVRoomListener>();

  /**
   * Stops and rebuilds the context for a new user. While stopContext returns 1202, the room is
   * exited and the task reposts itself every 50 ms, for up to maxTryStopCount attempts; any other
   * result destroys the context and starts a fresh one.
   */
  private Runnable reInitRunnable = new Runnable()
  {
    public void run()
    {
      AVRoomManager.this.tryStopCount++;
      int i = AVContextModel.getInstance().stopContext();
      Logger.e("onu|opensdk|AVRoom.Manager", "ReInitContext stopContext    nRet=" + i + " mTryStopCount=" + AVRoomManager.this.tryStopCount);
      // On 1202 the code exits the room before the next stop attempt; after 10 attempts it only
      // logs and the old context is left as it is.
      if (i == 1202)
      {
        AVRoomManager.this.exitRoom();
        if (AVRoomManager.this.tryStopCount < AVRoomManager.this.maxTryStopCount)
          ThreadCenter.postDelayedUITask(this, 50L);
        else
          Logger.e("onu|opensdk|AVRoom.Manager", "ReInitContext stopContext final Error   nRet=" + i + " mTryStopCount=" + AVRoomManager.this.tryStopCount);
      }
      else
      {
        // Resetting rolesHashCode makes addRoles load the role config into the new context even
        // when the config string did not change.
        AVContextModel.getInstance().destroyContext();
        Logger.e("onu|opensdk|AVRoom.Manager", "ReInitContext ->startContext ");
        AVRoomManager.this.rolesHashCode = -1;
        AVRoomManager.this.startContextCount = 0L;
        AVRoomManager.this.startContext();
      }
    }
  };

  /**
   * Local preview frames are only counted, for the frame monitor and the room reporter; their
   * pixels are not copied.
   */
  private AVVideoCtrl.LocalVideoPreviewCallbackWithByteBuffer localPreviewCallback = new AVVideoCtrl.LocalVideoPreviewCallbackWithByteBuffer()
  {
    public void onFrameReceive(AVVideoCtrl.VideoFrameWithByteBuffer paramVideoFrameWithByteBuffer)
    {
      try
      {
        AVRoomManager.this.frameMonitor.onLocalFrame();
        AVRoomManager.this.roomReporter.onVideoFrame(paramVideoFrameWithByteBuffer.timeStamp);
        return;
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
  };

  /**
   * Anchor-stream frames go here and reach videoReceiveListener; the constructor creates it with 2
   * as its size argument.
   */
  private DrawList<VFrame> localDrawList;
  /**
   * Frames arriving after the room stops running are dropped here, so the listener sees nothing
   * between exit and the next entry.
   */
  private DrawList.IDrawCallBack<VFrame> localDrawCallback = new DrawList.IDrawCallBack<VFrame>()
  {
    public void onDrawFrame(VFrame paramVFrame)
    {
      if (AVRoomManager.this.roomRunning)
      {
        if (AVRoomManager.this.videoReceiveListener != null)
          AVRoomManager.this.videoReceiveListener.onDataArrived(paramVFrame);
        else
          LogUtil.e("onu|opensdk|AVRoom.Manager", "mDrawList onDrawFrame mVideoReceiveListener=" + AVRoomManager.this.videoReceiveListener);
      }
    }
  };
  /**
   * Frames from any other user, or every frame in KTV, game and office-room modes, go here and are
   * drawn through VideoRender.
   */
  private DrawList<VFrame> subDrawList;
  private DrawList.IDrawCallBack<VFrame> subDrawCallback = new DrawList.IDrawCallBack<VFrame>()
  {
    public void onDrawFrame(VFrame paramVFrame)
    {
      if (AVRoomManager.this.roomRunning)
        VideoRender.drawFrame(paramVFrame);
    }
  };
  /**
   * switchedRoom makes reportEnterRoomTime use the previous room's keys; isSwitchingRoom
   * suppresses onAVStart in normal mode after an exit-and-reenter switch.
   */
  private boolean switchedRoom = false;
  private boolean isSwitchingRoom = false;
  /**
   * Copies each remote frame out of the SDK buffer into a pooled VFrame and queues it for drawing.
   * When the pool has no free frame, the frame is dropped and logged.
   */
  private AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer remotePreviewCallback = new AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer()
  {
    public void onFrameReceive(AVVideoCtrl.VideoFrameWithByteBuffer paramVideoFrameWithByteBuffer)
    {
      VFrame localVFrame;
      try
      {
        int i = 0;
        // The anchor's stream takes the local path only in normal live mode and only when a
        // listener is set; KTV, game and office-room modes send every user's frames to the
        // renderer path.
        if ((!TextUtils.isEmpty(paramVideoFrameWithByteBuffer.identifier)) && (String.valueOf(AVRoomManager.this.anchorUin).equalsIgnoreCase(paramVideoFrameWithByteBuffer.identifier)) && (!AVRoomManager.this.isOfficeRoomLive()) && (!AVRoomManager.this.isKtvLive()) && (!AVRoomManager.this.isGameLive()) && (AVRoomManager.this.videoReceiveListener != null))
          i = 1;
        if (i != 0)
        {
          localVFrame = AVRoomManager.this.localDrawList.obtainFrame();
          if (localVFrame == null)
          {
            LogUtil.i("onu|opensdk|AVRoom.Manager", "mDrawList vFrame == null ");
            return;
          }
        }
        else
        {
          localVFrame = AVRoomManager.this.subDrawList.obtainFrame();
          if (localVFrame == null)
          {
            LogUtil.i("onu|opensdk|AVRoom.Manager", "mSubDrawList vFrame == null ");
            return;
          }
        }
        byte[] arrayOfByte;
        // The pooled byte array is reused when its length equals dataLen and reallocated
        // otherwise; for example, a switch from 640x360 to 1280x720 YUV frames changes dataLen and
        // forces one new array.
        if ((localVFrame.data == null) || (localVFrame.data.length != paramVideoFrameWithByteBuffer.dataLen))
          localVFrame.data = new byte[paramVideoFrameWithByteBuffer.dataLen];
        arrayOfByte = localVFrame.data;
        // get fills the array from the buffer's current position, and clear resets position and
        // limit so the SDK can refill the same buffer.
        paramVideoFrameWithByteBuffer.data.get(arrayOfByte);
        paramVideoFrameWithByteBuffer.data.clear();
        localVFrame.data = arrayOfByte;
        localVFrame.format = paramVideoFrameWithByteBuffer.videoFormat;
        localVFrame.width = paramVideoFrameWithByteBuffer.width;
        localVFrame.height = paramVideoFrameWithByteBuffer.height;
        localVFrame.rotate = paramVideoFrameWithByteBuffer.rotate;
        localVFrame.identifier = paramVideoFrameWithByteBuffer.identifier;
        localVFrame.isLocal = false;
        if (i != 0)
        {
          // The size check runs after queueing, so a size or rotation change is published to
          // eventCallback at most once per change and not on every frame.
          AVRoomManager.this.localDrawList.pushFrame(localVFrame, paramVideoFrameWithByteBuffer.timeStamp);
          AVRoomManager.this.checkMediaInfoChange(AVRoomManager.this.localVideoInfo, localVFrame);
        }
        else
        {
          AVRoomManager.this.subDrawList.pushFrame(localVFrame, paramVideoFrameWithByteBuffer.timeStamp);
          AVRoomManager.this.checkMediaInfoChange(AVRoomManager.this.remoteVideoInfo, localVFrame);
        }
        AVRoomManager.this.frameMonitor.onFrame();
        // With the config switch on, each frame's raw bytes are also handed to
        // CheckImgExceptionUtils, which may dump images when the dump flag is 1.
        if (com.tencent.now.app.misc.AVConfig.getCheckVideoFrameException() == 1)
          CheckImgExceptionUtils.checkFrame(AVRoomManager.this.context, AVRoomManager.this.requestKey, paramVideoFrameWithByteBuffer, arrayOfByte, com.tencent.now.app.misc.AVConfig.getCheckImgDumpFlag() == 1);
        AVRoomManager.this.roomReporter.onVideoFrame(paramVideoFrameWithByteBuffer.timeStamp);
        return;
      }
      catch (Exception localException)
      {
        LogUtil.i("onu|opensdk|AVRoom.Manager", "Exception RemoteVideoPreviewCallbackWithByteBuffer e=" + localException);
        localException.printStackTrace();
      }
    }
  };
  /**
   * Registered for source types 2 and 5 in the setup methods. Type 2 frames update the send
   * volume; type 5 frames update the per-user receive timestamps; both feed the reporter.
   */
  private AVAudioCtrl.RegistAudioDataCompleteCallbackWithByteBuffer audioDataCallback = new AVAudioCtrl.RegistAudioDataCompleteCallbackWithByteBuffer()
  {
    public int onComplete(AVAudioCtrl.AudioFrameWithByteBuffer paramAudioFrameWithByteBuffer, int paramInt)
    {
      // Returns 1 for a null frame and 0 otherwise, without reading the data.
      if (paramAudioFrameWithByteBuffer == null)
        return 1;
      if ((paramInt == 2) || (paramInt == 5))
        AVRoomManager.this.roomReporter.onAudioFrame(paramAudioFrameWithByteBuffer.timeStamp);
      if (paramInt == 2)
        AVRoomManager.this.updateSendVolume(paramAudioFrameWithByteBuffer);
      // A type 5 frame without an identifier is only logged, so it cannot add an empty key to
      // audioTimestamps.
      if (paramInt == 5)
        if (TextUtils.isEmpty(paramAudioFrameWithByteBuffer.identifier))
        {
          LogUtil.e("onu|opensdk|AVRoom.Manager", "AVAudioCtrl.AudioDataSourceType.AUDIO_DATA_SOURCE_NETSTREM audioframe.identifier:" + paramAudioFrameWithByteBuffer.identifier);
        }
        else
        {
          AVRoomManager.this.lastAudioTs = paramAudioFrameWithByteBuffer.timeStamp;
          AVRoomManager.this.audioTimestamps.put(paramAudioFrameWithByteBuffer.identifier, paramAudioFrameWithByteBuffer.timeStamp);
        }
      // KTV and game modes count audio frames as frames for the monitor, so audio-only rooms do
      // not look stalled.
      if ((AVRoomManager.this.requestKey != null) && ((AVRoomManager.this.requestKey.getLiveType() == 2) || (AVRoomManager.this.requestKey.getLiveType() == 3)))
        AVRoomManager.this.frameMonitor.onFrame();
      return 0;
    }
  };

  /**
   * Receives every room event from the SDK once innerEnterRoom passes it to enterRoom.
   */
  private AVRoomMulti.EventListener roomEventListener = new AVRoomMulti.EventListener()
  {
    public void onRecvCustomData(AVRoomMulti.AVCustomData paramAVCustomData, String paramString)
    {
    }

    public void onEnterRoomComplete(int paramInt, String paramString)
    {
      // Stored so exitRoom can report the last entry result and its message.
      AVRoomManager.this.enterResult = paramInt;
      AVRoomManager.this.enterResultInfo = paramString;
      AVRoomManager.this.updateAppVersion();
      // The completion cancels the entry timeout first, so the timeout cannot exit a room whose
      // entry already finished or failed.
      ThreadCenter.removeUITask(AVRoomManager.this.enterRoomTimeout);
      AVContextModel.getInstance().getAVContext();
      LogUtil.e("onu|opensdk|AVRoom.Manager", "mRoomEventListener.onEnterRoomComplete result = " + paramInt + paramString + " opensdk version=" + AVContext.getVersion() + ", bSwitchRoom=" + AVRoomManager.this.isSwitchingRoom);
      AVRoomManager localAVRoomManager1 = AVRoomManager.this;
      AVContextModel.getInstance().getAVContext();
      localAVRoomManager1.reportUiException("avtrace|enterroom", "mRoomEventListener.onEnterRoomComplete result = " + paramInt + paramString + " opensdk version=" + AVContext.getVersion() + ", bSwitchRoom=" + AVRoomManager.this.isSwitchingRoom);
      QLog.i("onu|opensdk|AVRoom.Manager", 0, "mRoomEventListener.onEnterRoomComplete result = " + paramInt + paramString);
      // The codec is forced only when both encoder and decoder configs are 0 or more; 1 turns the
      // hardware codec on and any other value turns it off.
      if ((com.tencent.now.app.misc.AVConfig.getForceUseHwDecConfig() >= 0) && (com.tencent.now.app.misc.AVConfig.getUseHwEncConfig() >= 0))
      {
        LogUtil.e("onu|opensdk|AVRoom.Manager", "mRoomEventListener.onEnterRoomComplete forceSetHWCodec enc= " + com.tencent.now.app.misc.AVConfig.getUseHwEncConfig() + " dec=" + com.tencent.now.app.misc.AVConfig.getForceUseHwDecConfig());
        AVRoomManager.this.forceSetHWCodec(com.tencent.now.app.misc.AVConfig.getUseHwEncConfig() == 1, com.tencent.now.app.misc.AVConfig.getForceUseHwDecConfig() == 1);
      }
      // Draw queues and link-mic logic are reset on every result, success or not, before the
      // result is handled.
      AVRoomManager.this.onEnterRoomDone(paramInt);
      if (paramInt == 0)
      {
        LogUtil.i("onu|opensdk|AVRoom.Manager", "AVRoomManager onEnterRoomComplete ====########===== LiveType=" + (AVRoomManager.this.requestKey != null ? AVRoomManager.this.requestKey.getLiveType() : -1));
        AVRoomManager.this.onRoomReady();
      }
      else if (paramInt == 1003)
      {
        // For 1003 the code only reports and refreshes the network type; it neither retries nor
        // reports an error to eventCallback.
        AVRoomManager.this.reportLinkMicException(2231209, "mRoomEventListener not OK", "AVError.AV_ERR_HAS_IN_THE_STATE", 1003);
        int i = Util.getNetWorkType(AVRoomManager.this.context);
        QLog.d("onu|opensdk|AVRoom.Manager", 0, " connectionReceiver getNetWorkType = " + i);
        if ((AVContextModel.getInstance().getAVContext() != null) && (AVContextModel.getInstance().getAVContext().getRoom() != null))
          AVContextModel.getInstance().getAVContext().getRoom().setNetType(i);
      }
      else if (paramInt == 1001)
      {
        LogUtil.e("onu|opensdk|AVRoom.Manager", "mRoomEventListener.onEnterRoomComplete AV_ERR_REPETITIVE_OPERATION errinfo=" + paramString + " mLinkMicRunning=" + AVRoomManager.this.linkMicRunning);
        // For 1001 the room is exited and entered again through switchRoomExit; isSwitchingRoom is
        // then cleared, so onRoomEnter will still send onAVStart.
        AVRoomManager.this.switchRoomExit();
        AVRoomManager.this.isSwitchingRoom = false;
      }
      else if (paramInt == 1002)
      {
        AVRoomManager.this.reportLinkMicException(2231209, "mRoomEventListener not OK", "AVError.AV_ERR_REPETITIVE_OPERATION OR AVError.AV_ERR_EXCLUSIVE_OPERATION:reEnterRoom", paramInt);
        // retryEnterRoom does nothing for 1002 unless the room was already running.
        AVRoomManager.this.retryEnterRoom(paramInt);
      }
      else
      {
        // Every other code goes through handleEnterRoomFailure, which decides between a disconnect
        // with retry and a plain error.
        AVRoomManager.this.handleEnterRoomFailure(paramInt);
      }
    }

    public void onExitRoomComplete()
    {
      LogUtil.i("onu|opensdk|AVRoom.Manager", "mRoomEventListener.onExitRoomComplete");
      // onRoomExit stops the receiver, monitor and reporter before any deferred re-entry starts
      // new ones.
      AVRoomManager.this.exitingRoom = false;
      AVRoomManager.this.onRoomExit();
      if (AVRoomManager.this.needExitAndEnterRoom)
      {
        LogUtil.e("onu|opensdk|AVRoom.Manager", "mRoomEventListener.onExitRoomComplete-->enterRoom");
        AVRoomManager.this.needExitAndEnterRoom = false;
        AVRoomManager.this.enterRoom();
      }
    }

    public void onRoomDisconnect(int paramInt, String paramString)
    {
      LogUtil.i("onu|opensdk|AVRoom.Manager", "mRoomEventListener.onRoomDisconnect reason = " + paramInt + paramString);
      // A disconnect ends any pending exit, so a later enterRoom goes ahead instead of waiting for
      // onExitRoomComplete.
      AVRoomManager.this.exitingRoom = false;
      AVRoomManager.this.onRoomDisconnected(1);
    }

    public void onSwitchRoomComplete(int paramInt, String paramString)
    {
      LogUtil.i("onu|opensdk|AVRoom.Manager", "onSwitchRoomComplete result = " + paramInt + " errinfo=" + paramString);
      // Marked even on failure, so the next enter-time report uses the keys of the room left
      // before the switch.
      AVRoomManager.this.switchedRoom = true;
      if (paramInt == 0)
        AVRoomManager.this.onSwitchRoomDone();
    }

    public void onEndpointsUpdateInfo(int paramInt, String[] paramArrayOfString)
    {
      LogUtil.i("onu|opensdk|AVRoom.Manager", " .onEndpointsUpdateInfo len = " + paramArrayOfString.length + " updateList[] = " + Arrays.toString(paramArrayOfString) + " eventid=" + paramInt);
      // Events 3 and 5 also record the received media type in SystemDictionary as 1 and 2.
      if (paramInt == 3)
        SystemDictionary.instance().set("recv_media_type", 1);
      if (paramInt == 5)
        SystemDictionary.instance().set("recv_media_type", 2);
      if (paramInt == 4)
      {
        // For event 4 the user requested with requestViewByUin is dropped from the list; if nobody
        // is left, the receiver is not called at all. Example: ["100","200"] with requested "200"
        // forwards only ["100"].
        ArrayList<String> localArrayList = new ArrayList<String>();
        for (String str : paramArrayOfString)
          localArrayList.add(str);
        if (localArrayList.contains(AVRoomManager.this.linkMicRequestUin))
        {
          localArrayList.remove(AVRoomManager.this.linkMicRequestUin);
          LogUtil.i("onu|opensdk|AVRoom.Manager", "mRoomEventListener.onEndpointsUpdateInfo remove mLinkMicRequestUin = " + AVRoomManager.this.linkMicRequestUin);
        }
        if (localArrayList.size() > 0)
        {
          String[] arrayOfString = new String[localArrayList.size()];
          for (int i2 = 0; i2 < localArrayList.size(); i2++)
            arrayOfString[i2] = localArrayList.get(i2);
          LogUtil.i("onu|opensdk|AVRoom.Manager", "mRoomEventListener.onEndpointsUpdateInfo mLinkMicRequestUin = " + AVRoomManager.this.linkMicRequestUin + " nUpdateList[] = " + Arrays.toString(arrayOfString) + " eventid=" + paramInt);
          AVRoomManager.this.roomReceiver.onEndpointsUpdate(paramInt, arrayOfString);
        }
      }
      else
      {
        AVRoomManager.this.roomReceiver.onEndpointsUpdate(paramInt, paramArrayOfString);
        // Events 5 and 6 drop the users' audio timestamps, so getCurrAudioTs returns -1 for them
        // afterwards.
        if ((paramInt == 5) || (paramInt == 6))
        {
          for (String str1 : paramArrayOfString)
            AVRoomManager.this.audioTimestamps.remove(str1);
        }
        // Events 3 to 6 also go to eventCallback, whose answers control stream acceptance in KTV,
        // game and office-room modes.
        if ((paramInt >= 3) && (paramInt <= 6))
          AVRoomManager.this.notifyStreamEvents(paramInt, paramArrayOfString);
      }
    }

    public void onPrivilegeDiffNotify(int paramInt)
    {
      LogUtil.i("onu|opensdk|AVRoom.Manager", "onPrivilegeDiffNotify. privilege = " + paramInt);
    }

    public void onSemiAutoRecvCameraVideo(String[] paramArrayOfString)
    {
      LogUtil.i("onu|opensdk|AVRoom.Manager", "onSemiAutoRecvCameraVideo. identifier count = " + paramArrayOfString.length + " updateList[] = " + Arrays.toString(paramArrayOfString));
      AVRoomManager.this.roomReceiver.onRecvCameraVideo(paramArrayOfString);
      // Each user in the list is announced to eventCallback as stream event 3.
      int i = paramArrayOfString.length;
      for (int j = 0; j < i; j++)
      {
        String str = paramArrayOfString[j];
        if (AVRoomManager.this.eventCallback != null)
        {
          LogUtil.e("onu|opensdk|AVRoom.Manager", "onSemiAutoRecvCameraVideo. onAVStreamEvent STREAM_EVENT_VIDEO_ADD aUin=" + str);
          AVRoomManager.this.eventCallback.onAVStreamEvent(3, str);
        }
      }
    }

    public void onSemiAutoRecvScreenVideo(String[] paramArrayOfString)
    {
      LogUtil.i("onu|opensdk|AVRoom.Manager", "onSemiAutoRecvScreenVideo. identifier count = " + paramArrayOfString.length);
      AVRoomManager.this.roomReceiver.onRecvScreenVideo(paramArrayOfString);
    }

    public void onSemiAutoRecvMediaFileVideo(String[] paramArrayOfString)
    {
      LogUtil.i("onu|opensdk|AVRoom.Manager", "onSemiAutoRecvMediaFileVideo. identifier count = " + paramArrayOfString.length);
      AVRoomManager.this.roomReceiver.onRecvMediaFileVideo(paramArrayOfString);
    }

    public void onCameraSettingNotify(int paramInt1, int paramInt2, int paramInt3)
    {
      LogUtil.i("onu|opensdk|AVRoom.Manager", "onCameraSettingNotify. width " + paramInt1 + "height " + paramInt2 + "fps" + paramInt3);
      // The capture size and frame rate the SDK asks for are applied to the camera capture when
      // one exists.
      ICameraCapture localICameraCapture = AVMediaFoundation.getInstance(1).getDeviceManager().getCapture();
      if (localICameraCapture != null)
      {
        CommonParam.CaptureParameter localCaptureParameter = new CommonParam.CaptureParameter();
        localCaptureParameter.width = paramInt1;
        localCaptureParameter.height = paramInt2;
        localCaptureParameter.fps = paramInt3;
        localICameraCapture.setCaptureParameter(localCaptureParameter);
      }
    }

    public void onRoomEvent(int paramInt1, int paramInt2, Object paramObject)
    {
      LogUtil.e("onu|opensdk|AVRoom.Manager", "onRoomEvent. type=" + paramInt1 + "subtype=" + paramInt2 + "eventObj=" + paramObject);
      // The object is cast to TimeConsumeInfo for every event type before reportEnterRoomTime
      // checks the type.
      AVRoomManager.this.reportEnterRoomTime(paramInt1, (TimeConsumeInfo)paramObject);
      LogUtil.i("onu|opensdk|AVRoom.Manager", "mRoomEventListener.onRoomEvent type = " + paramInt1 + ", subtype = " + paramInt2);
    }

    public void onDisableAudioIssue()
    {
      LogUtil.i("onu|opensdk|AVRoom.Manager", "mRoomEventListener.onDisableAudioIssue ");
      // Forwarded to eventCallback as event 104 with detail 104.
      if (AVRoomManager.this.eventCallback != null)
        AVRoomManager.this.eventCallback.onAVEvent(104, 104);
    }

    public void onHwStateChangeNotify(boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, String paramString)
    {
      LogUtil.i("onu|opensdk|AVRoom.Manager", "OnHwStateChangeNotify. isEncoder : " + paramBoolean1 + "isMainVideo : " + paramBoolean2 + "switchToSoft : " + paramBoolean3 + "uin : " + paramString);
    }
  };
  /**
   * Posted by innerEnterRoom with a 15 s delay on Wi-Fi and 35 s otherwise; when it fires, the
   * room is exited, the entry is queued to rerun after the exit completes, and error 5 is
   * reported.
   */
  private Runnable enterRoomTimeout = new Runnable()
  {
    public void run()
    {
      int sigLength = AVRoomManager.this.roomSig != null ? AVRoomManager.this.roomSig.length : 0;
      LogUtil.e("onu|opensdk|AVRoom.Manager", "mEnterRoomTimeOut mIsEnv=" + AVRoomManager.this.isEnv + ",mSdkAppID=" + AVRoomManager.this.sdkAppId + ",mSdkAccountType=" + AVRoomManager.this.accountType + ",mSelfUin=" + AVRoomManager.this.selfUin + ",mIsReceiveLinkMic=" + AVRoomManager.this.receiveLinkMic + ",mAnchorUin=" + AVRoomManager.this.anchorUin + ",mRoomID=" + AVRoomManager.this.roomId + ",roomSigLen=" + sigLength);
      // Setting the flag before exitRoom lets onExitRoomComplete start the new entry.
      AVRoomManager.this.needExitAndEnterRoom = true;
      LogUtil.e("onu|opensdk|AVRoom.Manager", "mEnterRoomTimeOut exitRoom nErr = " + AVContextModel.getInstance().getAVContext().exitRoom() + " mIsNeedExitRoomAndEnterRoom=" + AVRoomManager.this.needExitAndEnterRoom);
      LogUtil.e("onu|opensdk|AVRoom.Manager", "Timeout EVENT_TIMEOUT_EXCEPTION ====> ");
      AVRoomManager.this.notifyEnterRoomError(5);
    }
  };
  /**
   * roomReceiver handles view requests and stream state, roomReporter collects frame statistics,
   * frameMonitor watches for stalled video; onRoomEnter starts all three and onRoomExit stops
   * them.
   */
  private RoomReceiver roomReceiver = new RoomReceiver();
  private RoomReporter roomReporter = new RoomReporter();
  private VideoFrameMonitor frameMonitor = new VideoFrameMonitor();
  /**
   * sendVolume is the latest peak-based microphone level in the range 0 to 100, and
   * audioFrameCount is the counter updateSendVolume uses.
   */
  private long sendVolume = 0L;
  private int audioFrameCount = 0;
  /**
   * User id last passed to requestViewByUin; endpoint event 4 filters it out.
   */
  private String linkMicRequestUin = "";
  /**
   * Target for anchor frames from localDrawList; exitRoom clears it.
   */
  private IStreamPacket videoReceiveListener = null;

  /**
   * Both draw queues are built with 2 as the size argument and their draw callbacks.
   */
  private AVRoomManager()
  {
    this.localDrawList = new DrawList<VFrame>(VFrame.class, 2, this.localDrawCallback);
    this.subDrawList = new DrawList<VFrame>(VFrame.class, 2, this.subDrawCallback);
  }

  /**
   * True only when a context is set and both external-storage write and phone-state permissions
   * are granted (0 is PERMISSION_GRANTED).
   */
  public boolean hasPermissions()
  {
    LogUtil.i("onu|opensdk|AVRoom.Manager", "hasPtuBeautyPermission");
    return (this.context != null) && (ContextCompat.checkSelfPermission(this.context, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) && (ContextCompat.checkSelfPermission(this.context, "android.permission.READ_PHONE_STATE") == 0);
  }

  /**
   * Returns true whenever a context has been set; the first such call also sets authInitialized,
   * and later calls leave it set.
   */
  public boolean initAuth()
  {
    boolean bool = false;
    if (this.context != null)
      try
      {
        if (!this.authInitialized)
        {
          this.authInitialized = true;
          LogUtil.d("onu|opensdk|AVRoom.Manager", " YTCommonInterface.initAuth  finished");
        }
        bool = true;
      }
      catch (Exception localException)
      {
        LogUtil.d("onu|opensdk|AVRoom.Manager", " YTCommonInterface.initAuth  Exception =" + localException);
        this.authInitialized = false;
      }
      catch (Throwable localThrowable)
      {
        LogUtil.d("onu|opensdk|AVRoom.Manager", " YTCommonInterface.initAuth  Throwable =" + localThrowable);
        this.authInitialized = false;
      }
    return bool;
  }

  public void addRoomListener(IAVRoomListener paramIAVRoomListener)
  {
    this.roomListeners.add(paramIAVRoomListener);
  }

  public void removeRoomListener(IAVRoomListener paramIAVRoomListener)
  {
    this.roomListeners.remove(paramIAVRoomListener);
  }

  /**
   * Loads the room manager config from the app's root AV config and logs how long it took.
   */
  public void loadAVConfig()
  {
    long l = SystemClock.elapsedRealtime();
    AVRoomManagerConfig.loadConfig(com.tencent.now.app.misc.AVConfig.getRootConfig());
    LogUtil.e("onu|opensdk|AVRoom.Manager", " <APP_ID> XXXXXXXXXXXXX loadAVConfig AVMediaFoundation.mProfile use time=" + (SystemClock.elapsedRealtime() - l) + "ms");
  }

  /**
   * Must run before setRoomInfo, which needs the context. When the IM account has no uin yet, the
   * IM setup is deferred to the first successful IM login event; otherwise it runs at once.
   */
  public void init(Context paramContext)
  {
    this.context = paramContext;
    LogUtil.i("onu|opensdk|AVRoom.Manager", "init mContext=" + this.context);
    AVRoomManagerConfig.init(this.context);
    IMRuntime localIMRuntime = AppRuntime.getComponent(IMManager.class).getIMRunTime();
    if (Long.valueOf(localIMRuntime.getAccount().getUin()).longValue() == 0L)
      new Eventor().addOnEvent(new OnEvent()
      {
        public void onRecv(Object paramObject)
        {
          onImLoginEvent((IMLoginEvent)paramObject);
        }

        public void onImLoginEvent(IMLoginEvent paramIMLoginEvent)
        {
          if (paramIMLoginEvent.success)
          {
            LogUtil.i("onu|opensdk|AVRoom.Manager", "im login isSuccess ");
            IMManager localIMManager = AppRuntime.getComponent(IMManager.class);
            LogUtil.i("onu|opensdk|AVRoom.Manager", "imManager.hashCode=" + localIMManager.hashCode());
            IMRuntime localIMRuntime = localIMManager.getIMRunTime();
            AVRoomManager.this.onImInfoReady(localIMRuntime);
          }
          else
          {
            LogUtil.e("onu|opensdk|AVRoom.Manager", "im login failed");
          }
        }
      });
    else
      onImInfoReady(localIMRuntime);
  }

  /**
   * Copies the IM app id, account type, environment and uin into the fields that
   * startContextWithCallback and reporting use, installs the IM signalling channel, and then
   * starts the context through onImLoginOk.
   */
  private void onImInfoReady(IMRuntime paramIMRuntime)
  {
    this.sdkAppId = paramIMRuntime.getSdkAppId();
    this.accountType = paramIMRuntime.getAccountType();
    this.isEnv = paramIMRuntime.getEnv();
    this.selfUin = Long.valueOf(paramIMRuntime.getAccount().getUin()).longValue();
    LogUtil.i("onu|opensdk|AVRoom.Manager", "onGetIMInfo im uin=" + paramIMRuntime.getAccount().getUin() + " tinyid=" + paramIMRuntime.getAccount().getTinyId() + " mSelfUin=" + this.selfUin + " mIsEnv=" + this.isEnv + " mSdkAccountType=" + this.accountType + " mSdkAppID=" + this.sdkAppId);
    AVChannelManager.setAppChannel(new IMAppChannel());
    AVChannelManager.setIMChannelType(2);
    onImLoginOk();
  }

  /**
   * Starts the context for the current user; the callback records the result, applies the
   * configured codec choice, and then runs a deferred entry or announces the end of a user-change
   * reinit.
   */
  protected void startContext()
  {
    startContextWithCallback(new AVCallback()
    {
      public void onComplete(int paramInt, String paramString)
      {
        LogUtil.i("Thread_Test", " startContext contextStartCallback Thread Name" + Thread.currentThread().getId() + " IsMainThread=" + (Thread.currentThread() == Looper.getMainLooper().getThread()));
        // initComplete is set even when the start failed, so a later enterRoom goes to
        // innerEnterRoom, which retries the context start itself.
        AVRoomManager.this.initComplete = true;
        AVRoomManager.this.forceSetHWCodec(com.tencent.now.app.misc.AVConfig.isHardwareEncodeEnabled(), com.tencent.now.app.misc.AVConfig.isHardwareDecodeEnabled());
        if (paramInt != 0)
        {
          AVRoomManager.this.startContextOk = false;
          AVRoomManager.this.reportLinkMicException(2231209, "startContext failed", "startContext failed in initial", paramInt);
          Logger.e("onu|opensdk|AVRoom.Manager", "  startContext failed in initial result=" + paramInt);
        }
        else
        {
          AVRoomManager.this.startContextOk = true;
          Logger.i("onu|opensdk|AVRoom.Manager", "  startContext success in initial");
        }
        // A deferred entry takes priority; in that case no IAVInitEvent is posted, even after a
        // user change.
        if (AVRoomManager.this.needEnterRoom)
        {
          AVRoomManager.this.needEnterRoom = false;
          Logger.i("onu|opensdk|AVRoom.Manager", "  init mIsNeedEnterRoom enterRoom");
          AVRoomManager.this.enterRoom();
        }
        else if (AVRoomManager.this.changeUserLogin)
        {
          // Tells the app that reinit for the new user finished; success is true only for result
          // 0.
          Logger.i("onu|opensdk|AVRoom.Manager", "  mChangeUserLogin ->EventCenter.post IAVInitEvent");
          IAVInitEvent localIAVInitEvent = new IAVInitEvent();
          localIAVInitEvent.success = (paramInt == 0);
          localIAVInitEvent.errorCode = paramInt;
          localIAVInitEvent.message = "AV ReInit finish";
          EventCenter.post(localIAVInitEvent);
        }
      }
    });
  }

  /**
   * Resets the stop-attempt counter and runs reInitRunnable on the UI thread.
   */
  protected void reInitContext()
  {
    Logger.e("onu|opensdk|AVRoom.Manager", "ChangeUserAVInit ");
    this.tryStopCount = 0;
    ThreadCenter.postUITask(this.reInitRunnable);
  }

  /**
   * Decides whether the context must be started or rebuilt after IM login. Example: lastUin 100
   * and selfUin 200 sets changeUserLogin and reinits; lastUin 100 with selfUin 100 and
   * initComplete true returns at once.
   */
  public void onImLoginOk()
  {
    this.imLoginOk = true;
    LogUtil.i("onu|opensdk|AVRoom.Manager", "onIMLoginOK mIsLoginOK=" + this.imLoginOk + " mIsInitComplete=" + this.initComplete + " mLastUin=" + this.lastUin + " mSelfUin=" + this.selfUin);
    this.changeUserLogin = false;
    // A repeated login for the same user with a finished start keeps the current context.
    if ((this.initComplete) && (this.lastUin == this.selfUin))
      return;
    if ((this.lastUin != -1L) && (this.lastUin != this.selfUin))
      this.changeUserLogin = true;
    this.lastUin = this.selfUin;
    this.initComplete = false;
    LogUtil.i("onu|opensdk|AVRoom.Manager", "onIMLoginOK startContext  mLastUin=" + this.lastUin + " mChangeUserLogin=" + this.changeUserLogin);
    if (this.changeUserLogin)
    {
      reInitContext();
      return;
    }
    // For a first login, any leftover context is stopped and destroyed on the UI thread before a
    // new one starts.
    ThreadCenter.postUITask(new Runnable()
    {
      public void run()
      {
        if (AVContextModel.getInstance().hasAVContext())
        {
          Logger.e("onu|opensdk|AVRoom.Manager", "stopContext  in initial");
          Logger.e("onu|opensdk|AVRoom.Manager", "stopContext    nRet=" + AVContextModel.getInstance().stopContext());
          AVContextModel.getInstance().destroyContext();
        }
        Logger.e("onu|opensdk|AVRoom.Manager", "startContext  in initial");
        AVRoomManager.this.startContext();
      }
    });
  }

  /**
   * Creates the singleton lazily with a second null check under the class lock, so two racing
   * first callers share one instance.
   */
  public static AVRoomManager getInstance()
  {
    if (sInstance == null)
      synchronized (AVRoomManager.class)
      {
        if (sInstance == null)
          sInstance = new AVRoomManager();
      }
    return sInstance;
  }

  /**
   * Replaces the held request key with a copy, clearing the old one first, and derives
   * receiveLinkMic from whether the user is the room's anchor.
   */
  public void setRoomKey(RequestKey paramRequestKey, IAVCoreEventCallback paramIAVCoreEventCallback)
  {
    if (this.requestKey != null)
    {
      this.requestKey.clear();
      this.requestKey = null;
    }
    this.eventCallback = null;
    this.requestKey = RequestKey.Copy(paramRequestKey);
    // True when the user's own uin equals the room owner's uin; this sends the session down the
    // anchor path in getEnterRoomParam and onRoomReady.
    boolean bool = this.requestKey.getSelfUin() == this.requestKey.getUin();
    setRoomInfo(this.requestKey.getSelfUin(), this.requestKey.getUin(), this.requestKey.getRoomId(), this.requestKey.getSubRoomId(), this.requestKey.getRoomSig(), this.requestKey.getFreeFlowSig(), this.requestKey.isFreeFlow(), bool, this.requestKey.getRoles(), paramIAVCoreEventCallback);
  }

  /**
   * Stores the room identity and signatures, derives the low-delay flag, points the renderer at
   * the right users, and shifts the previous room and anchor ids into SystemDictionary's pre* keys
   * before writing the new ones. Requires init to have set the context.
   */
  public void setRoomInfo(long paramLong1, long paramLong2, long paramLong3, long paramLong4, byte[] paramArrayOfByte1, byte[] paramArrayOfByte2, boolean paramBoolean1, boolean paramBoolean2, String paramString, IAVCoreEventCallback paramIAVCoreEventCallback)
  {
    this.selfUin = paramLong1;
    this.anchorUin = paramLong2;
    this.roomId = paramLong3;
    this.subRoomId = paramLong4;
    // The copy keeps later caller edits out of the stored signature, and the empty-array fallback
    // keeps length reads safe.
    this.roomSig = (paramArrayOfByte1 == null ? new byte[0] : paramArrayOfByte1.clone());
    this.receiveLinkMic = paramBoolean2;
    this.eventCallback = paramIAVCoreEventCallback;
    this.linkMicRunning = false;
    this.audioManager = ((AudioManager)this.context.getSystemService("audio"));
    // A null free-flow signature leaves the previous one in place.
    if (paramArrayOfByte2 != null)
      this.freeFlowSig = paramArrayOfByte2.clone();
    this.defaultRole = paramString;
    // The low-delay flag follows the role name only, compared without case.
    this.lowDelay = "LowDelayGuest".equalsIgnoreCase(this.defaultRole);
    LogUtil.e("onu|opensdk|AVRoom.Manager", "setRoomInfo:mDefaultRoles=" + this.defaultRole + " mIsLowDelay=" + this.lowDelay);
    this.isFreeFlow = paramBoolean1;
    updateVideoRender();
    // The initial signature becomes the one onRoomReady replays if link-mic must be restored.
    this.lastRoomSig = this.roomSig;
    this.switchedRoom = false;
    // The pre* keys are what reportEnterRoomTime reads after a room switch.
    SystemDictionary.instance().set("preroom_id", SystemDictionary.instance().loadLong("room_id", -1L));
    SystemDictionary.instance().set("preanchor_uin", SystemDictionary.instance().loadLong("anchor_uin", -1L));
    SystemDictionary.instance().set("room_id", this.roomId);
    SystemDictionary.instance().set("anchor_uin", this.anchorUin);
    SystemDictionary.instance().set("player_main_room_id", this.roomId);
    SystemDictionary.instance().set("player_sub_room_id", this.subRoomId);
    SystemDictionary.instance().set("player_anchor_uin", this.anchorUin);
    SystemDictionary.instance().set("uin", this.selfUin);
    LogUtil.e("onu|opensdk|AVRoom.Manager", "setRoomInfo:mIsEnv=" + this.isEnv + ",mSdkAppID=" + this.sdkAppId + ",mSdkAccountType=" + this.accountType + ",mSelfUin=" + this.selfUin + ",mIsReceiveLinkMic=" + this.receiveLinkMic + ",mAnchorUin=" + this.anchorUin + ",mRoomID=" + this.roomId + ",roomSigLen=" + this.roomSig.length);
  }

  /**
   * On API 23 and later it looks through output devices for wired headset (3), wired headphones
   * (4), Bluetooth SCO (7) or Bluetooth A2DP (8); older versions use AudioManager's wired and
   * Bluetooth flags. Returns false when setRoomInfo has not set the audio manager yet.
   */
  public boolean isHeadsetPlugged()
  {
    boolean bool = false;
    if (this.audioManager != null)
    {
      if (Build.VERSION.SDK_INT >= 23)
      {
        AudioDeviceInfo[] arrayOfAudioDeviceInfo = this.audioManager.getDevices(2);
        for (int k = 0; k < arrayOfAudioDeviceInfo.length; k++)
        {
          AudioDeviceInfo localAudioDeviceInfo = arrayOfAudioDeviceInfo[k];
          if ((localAudioDeviceInfo.getType() == 3) || (localAudioDeviceInfo.getType() == 4) || (localAudioDeviceInfo.getType() == 8) || (localAudioDeviceInfo.getType() == 7))
            return true;
        }
        return bool;
      }
      if ((this.audioManager.isWiredHeadsetOn()) || (this.audioManager.isBluetoothScoOn()) || (this.audioManager.isBluetoothA2dpOn()))
        bool = true;
    }
    return bool;
  }

  public long getRoomId()
  {
    return this.roomId;
  }

  public long getSubRoomId()
  {
    return this.subRoomId;
  }

  public long getSelfUin()
  {
    return this.selfUin;
  }

  public boolean isReceiveLinkMic()
  {
    return this.receiveLinkMic;
  }

  /**
   * Live types 2 (KTV), 3 (game), 4 (office room) and 5 (link room) come from the request key; all
   * checks are false without one.
   */
  public boolean isKtvLive()
  {
    return (this.requestKey != null) && (this.requestKey.getLiveType() == 2);
  }

  public boolean isGameLive()
  {
    return (this.requestKey != null) && (this.requestKey.getLiveType() == 3);
  }

  /**
   * Link-room live (type 5) also counts as office-room live here, so every office-room branch in
   * this class covers it too.
   */
  public boolean isOfficeRoomLive()
  {
    return (this.requestKey != null) && ((this.requestKey.getLiveType() == 4) || (isLinkRoomLive()));
  }

  public boolean isLinkRoomLive()
  {
    return (this.requestKey != null) && (this.requestKey.getLiveType() == 5);
  }

  public long getAnchorUin()
  {
    return this.anchorUin;
  }

  /**
   * Called after each successful entry or switch. It starts the receiver, reporter and frame
   * monitor, tells listeners, and sends onAVStart when that is due.
   */
  private void onRoomEnter()
  {
    // The connect time and success flag recorded here are what reportCdnConnInfo sends.
    this.cdnConnectEndTime = System.currentTimeMillis();
    this.cdnConnectFailed = true;
    this.roomReporter.onEnterRoom();
    this.roomReceiver.start();
    // The monitor runs in mode 2 for the anchor path and mode 1 for the audience path.
    this.frameMonitor.start(this.receiveLinkMic ? 2 : 1, new FrameMonitorListener());
    for (IAVRoomListener localIAVRoomListener : this.roomListeners)
      localIAVRoomListener.onRoomEntered();
    // Normal live sends onAVStart only on the first entry; KTV, game and office-room modes send it
    // on every entry, even after a switch.
    if ((!this.roomRunning) || (isKtvLive()) || (isOfficeRoomLive()) || (isGameLive()))
    {
      this.roomRunning = true;
      // A normal-mode switch by exit and re-entry skips onAVStart, because isSwitchingRoom is
      // still true here; the flag is cleared right after.
      if (((!this.isSwitchingRoom) || (isKtvLive()) || (isGameLive()) || (isOfficeRoomLive())) && (this.eventCallback != null))
        this.eventCallback.onAVStart();
    }
    this.isSwitchingRoom = false;
  }

  /**
   * Stops the workers and zeroes both video infos, so the first frame of the next session is
   * treated as a size change.
   */
  private void onRoomExit()
  {
    this.roomReceiver.stop();
    this.frameMonitor.stop();
    this.roomReporter.stop();
    this.roomRunning = false;
    if (this.localVideoInfo != null)
    {
      this.localVideoInfo.width = 0;
      this.localVideoInfo.height = 0;
      this.localVideoInfo.rotate = 0;
    }
    if (this.remoteVideoInfo != null)
    {
      this.remoteVideoInfo.width = 0;
      this.remoteVideoInfo.height = 0;
      this.remoteVideoInfo.rotate = 0;
    }
  }

  /**
   * Marks the connection as failed, reports the connection info, stops the reporter and monitor,
   * and hands the error code to eventCallback with the sender (anchor path) or receiver (audience
   * path).
   */
  private void notifyEnterRoomError(int paramInt)
  {
    this.cdnConnectFailed = false;
    reportCdnConnInfo();
    this.roomReporter.stop();
    this.frameMonitor.stop();
    if (this.eventCallback != null)
    {
      if (this.receiveLinkMic)
        this.eventCallback.onAVError(AVMediaFoundation.getInstance(1).getSenderManager().getVideoSender(), paramInt);
      else
        this.eventCallback.onAVError(AVMediaFoundation.getInstance(1).getReceiverManager().getVideoReceiver(), paramInt);
    }
    reportLinkMicException(2231209, "InvokeEventCallbackError", "InvokeEventCallbackError!mRoomRunning:" + this.roomRunning, paramInt);
  }

  /**
   * Stops the workers, signals a stream exception to eventCallback, and passes the reason to
   * retryEnterRoom, which decides whether to retry or fail.
   */
  private void onRoomDisconnected(int paramInt)
  {
    this.roomReceiver.stop();
    this.roomReporter.stop();
    this.frameMonitor.stop();
    if (this.eventCallback != null)
      this.eventCallback.onAVEvent(1, 1002017);
    reportLinkMicException(2231209, "InvokeEventCallbackDisconnect", "IAVCoreEventCallback.EVENT_STREAM_EXCEPTION", 1);
    // Reason 4 fails at once; reason 1 or 3 retries only while the room was running.
    retryEnterRoom(paramInt);
  }

  /**
   * Receives anchor frames from localDrawList until exitRoom clears it.
   */
  public void setVideoReceiveListener(IStreamPacket paramIStreamPacket)
  {
    this.videoReceiveListener = paramIStreamPacket;
    LogUtil.e("onu|opensdk|AVRoom.Manager", "setVideoReceiveListener mVideoReceiveListener = " + this.videoReceiveListener);
  }

  /**
   * Switches the remote views to show one user, for example a link-mic guest. The call is ignored
   * for an empty id.
   */
  public void requestViewByUin(String paramString)
  {
    LogUtil.e("onu|opensdk|AVRoom.Manager", "RequestViewByUin aUin = " + paramString);
    if ((this.roomReceiver == null) || (TextUtils.isEmpty(paramString)))
      return;
    if (VideoViewHelper.getInstance() != null)
      VideoViewHelper.getInstance().clearViews();
    LogUtil.i("onu|opensdk|AVRoom.Manager", "mRoomVideoReceiver resetRemoteViewList  ");
    if (this.roomReceiver != null)
    {
      // Normal mode keeps the anchor in the remote view list; KTV, game and office-room modes
      // start from an empty list.
      if ((!isKtvLive()) && (!isGameLive()) && (!isOfficeRoomLive()))
        this.roomReceiver.resetRemoteViewList(String.valueOf(this.anchorUin));
      else
        this.roomReceiver.clearRemoteViews();
    }
    // Viewing someone else while in the lianmai role only relabels the local role as audience; no
    // role change goes to the SDK.
    if ((!paramString.equalsIgnoreCase(String.valueOf(this.selfUin))) && ("lianmai".equalsIgnoreCase(getCurrRole())))
    {
      LogUtil.e("onu|opensdk|AVRoom.Manager", "RequestViewByUin ResetAuthAndRole aUin = " + paramString + " mSelfUin=" + this.selfUin);
      this.currentRole = "audience";
    }
    // Remembered so a later endpoint event 4 for this user is filtered out in
    // onEndpointsUpdateInfo.
    this.linkMicRequestUin = paramString;
    // Feeds the receiver a synthetic event 3 for this user before asking for the views.
    this.roomReceiver.onEndpointsUpdate(3, new String[] { paramString });
    this.roomReceiver.requestRemoteViews();
  }

  public String getLinkMicRequestUin()
  {
    return this.linkMicRequestUin;
  }

  /**
   * Records the new size in the given info and notifies eventCallback on the main looper only when
   * size, rotation or sender differ from the stored values.
   */
  protected void checkMediaInfoChange(IAVMediaInfo.IVideoInfo paramIVideoInfo, VFrame paramVFrame)
  {
    this.currentVideoInfo = paramIVideoInfo;
    // The identifier check means a frame from a different sender with the same size still counts
    // as a change.
    if ((this.currentVideoInfo.width != paramVFrame.width) || (this.currentVideoInfo.height != paramVFrame.height) || (this.currentVideoInfo.rotate != paramVFrame.rotate) || (!this.currentVideoInfo.identifier.equalsIgnoreCase(paramVFrame.identifier)))
    {
      LogUtil.i("onu|opensdk|AVRoom.Manager", "CheckMediaInfoChange width=" + paramVFrame.width + " height=" + paramVFrame.height + " mRotate=" + paramVFrame.rotate);
      this.currentVideoInfo.identifier = paramVFrame.identifier;
      this.currentVideoInfo.rotate = paramVFrame.rotate;
      // odd rotation values swap width and height
      if (paramVFrame.rotate % 2 == 0)
      {
        this.currentVideoInfo.width = paramVFrame.width;
        this.currentVideoInfo.height = paramVFrame.height;
      }
      else
      {
        this.currentVideoInfo.width = paramVFrame.height;
        this.currentVideoInfo.height = paramVFrame.width;
      }
      // After rotation is applied the stream is expected to be portrait; a wider result is only
      // logged, and processing continues.
      if (this.currentVideoInfo.width > this.currentVideoInfo.height)
        LogUtil.e("onu|opensdk|AVRoom.Manager", "CheckMediaInfoChange Error  width=" + paramVFrame.width + " height=" + paramVFrame.height + " mRotate=" + paramVFrame.rotate + "aMediaInfo width=" + this.currentVideoInfo.width + "  aMediaInfo height=" + this.currentVideoInfo.height + "  aMediaInfo mRotate=" + this.currentVideoInfo.rotate);
      // The size is stored per sender under video_width_ and video_height_, and
      // reportEnterRoomTime reads these keys for the anchor.
      SystemDictionary.instance().set("video_width_" + paramVFrame.identifier, this.currentVideoInfo.width);
      SystemDictionary.instance().set("video_height_" + paramVFrame.identifier, this.currentVideoInfo.height);
      LogUtil.i("onu|opensdk|AVRoom.Manager", "CheckMediaInfoChange aMediaInfo width=" + this.currentVideoInfo.width + "  aMediaInfo height=" + this.currentVideoInfo.height + "  aMediaInfo mRotate=" + this.currentVideoInfo.rotate);
      // The notification reads currentVideoInfo when it runs, so it reports the latest values even
      // if another change came in first.
      AVUILoopProxy.postTaskToMainLooper(new Runnable()
      {
        public void run()
        {
          if (AVRoomManager.this.eventCallback != null)
            AVRoomManager.this.eventCallback.onMediaInfoChanged(AVRoomManager.this.currentVideoInfo);
        }
      });
    }
  }

  /**
   * Returns the last network audio timestamp for the user, or -1 when the user is unknown or the
   * stored value is null.
   */
  public long getCurrAudioTs(String paramString)
  {
    try
    {
      if (this.audioTimestamps.containsKey(paramString))
      {
        Long localLong = this.audioTimestamps.get(paramString);
        if (localLong != null)
          return localLong.longValue();
        return -1L;
      }
    }
    catch (Exception localException)
    {
      LogUtil.i("onu|opensdk|AVRoom.Manager", "getCurrAudioTS Exception=" + localException + " aUin=" + paramString + " szie=" + this.audioTimestamps.size());
    }
    return -1L;
  }

  /**
   * Peak level of the last measured outgoing audio frame, 0 to 100; onEnterRoomDone and
   * setLinkMicStatus reset it to 0.
   */
  public long getSendDynamicVolume()
  {
    LogUtil.i("onu|opensdk|AVRoom.Manager", " getSendDynamicVolume=" + this.sendVolume);
    return this.sendVolume;
  }

  /**
   * Reads a big-endian 16-bit sample: the byte at the index is the high byte. Example: bytes 0xFF,
   * 0x38 give (-256 | 0x38) = -200.
   */
  public static short readShort(byte[] paramArrayOfByte, int paramInt)
  {
    return (short)(paramArrayOfByte[(paramInt + 0)] << 8 | paramArrayOfByte[(paramInt + 1)] & 0xFF);
  }

  /**
   * Takes the largest absolute 16-bit sample of the outgoing frame and scales it to a level in
   * sendVolume.
   */
  public void updateSendVolume(AVAudioCtrl.AudioFrameWithByteBuffer paramAudioFrameWithByteBuffer)
  {
    this.audioFrameCount = 0;
    if ((this.audioFrameCount > 1000000) || (this.audioFrameCount < 0))
      this.audioFrameCount = 0;
    if (this.audioFrameCount++ % 20 == 0)
    {
      ByteBuffer localByteBuffer = paramAudioFrameWithByteBuffer.data;
      byte[] arrayOfByte;
      // A heap buffer's backing array is read directly; a direct buffer is rewound to 0 and its
      // dataLen bytes are copied out.
      if (localByteBuffer.hasArray())
      {
        arrayOfByte = localByteBuffer.array();
      }
      else
      {
        localByteBuffer.position(0);
        arrayOfByte = new byte[paramAudioFrameWithByteBuffer.dataLen];
        localByteBuffer.get(arrayOfByte);
      }
      if (paramAudioFrameWithByteBuffer.dataLen > 0)
      {
        // dataLen >> 1 is the number of 16-bit samples; an odd trailing byte is ignored.
        int k = paramAudioFrameWithByteBuffer.dataLen >> 1;
        short s = 0;
        // peak absolute sample value of the frame
        for (int j = 0; j < k; j++)
        {
          try
          {
            int m = readShort(arrayOfByte, j + j);
            if (m <= 0)
              m = -m;
            short s1 = (short)m;
            if (s1 <= s)
              s1 = s;
            s = s1;
          }
          catch (Exception localException)
          {
            localException.printStackTrace();
            break;
          }
        }
        // Integer division by 327 maps the 16-bit peak to about 0-100: a peak of 32767 gives 100,
        // and 16384 gives 50.
        this.sendVolume = (s / 327);
      }
    }
  }

  /**
   * Sends each user's stream event to eventCallback and tells the receiver whether to accept that
   * stream.
   */
  private void notifyStreamEvents(int paramInt, String[] paramArrayOfString)
  {
    boolean bool1 = false;
    int j = paramArrayOfString.length;
    for (int k = 0; k < j; k++)
    {
      String str = paramArrayOfString[k];
      if (this.eventCallback != null)
      {
        LogUtil.e("onu|opensdk|AVRoom.Manager", "onEndpointsUpdateInfo onAVStreamEvent eventid=" + paramInt + " aUin=" + str);
        boolean bool2 = this.eventCallback.onAVStreamEvent(paramInt, str);
        // Normal mode accepts every stream whatever the callback returns.
        if ((!isKtvLive()) && (!isGameLive()) && (!isOfficeRoomLive()))
        {
          this.roomReceiver.onStreamEvent(paramInt, str, true);
        }
        else
        {
          // In KTV, game and office-room modes one refused stream is enough to mute all received
          // audio afterwards.
          if (!bool2)
            bool1 = true;
          this.roomReceiver.onStreamEvent(paramInt, str, bool2);
        }
      }
      else
      {
        this.roomReceiver.onStreamEvent(paramInt, str, true);
      }
    }
    if ((isKtvLive()) || (isGameLive()) || (isOfficeRoomLive()))
      this.roomReceiver.muteAudio(bool1);
  }

  /**
   * Reports entry timings for event type 100 only. It flags totals over set thresholds and sends a
   * breakdown of each entry phase to the quality report.
   */
  private void reportEnterRoomTime(int paramInt, TimeConsumeInfo paramTimeConsumeInfo)
  {
    Boolean localBoolean = Boolean.valueOf(false);
    try
    {
      // Any failure below, such as a non-numeric lost_rate or sys_cpu in SystemDictionary, is
      // caught and skips the whole report.
      if (paramInt != 100)
        return;
      long l1 = paramTimeConsumeInfo.enterroom_total;
      long l2 = paramTimeConsumeInfo.recv_rcvf_total;
      long l3 = paramTimeConsumeInfo.arc_vid_total;
      long l4 = paramTimeConsumeInfo.enterroom_request_auth_key_and_int_svr_conn_info_end - paramTimeConsumeInfo.enterroom_request_auth_key_and_int_svr_conn_info_start;
      long l5 = paramTimeConsumeInfo.enterroom_connect_end - paramTimeConsumeInfo.enterroom_connect_start;
      long l6 = paramTimeConsumeInfo.recvdata_decode_first_frame_end - paramTimeConsumeInfo.recvdata_recv_first_udt_pkg;
      long l7 = paramTimeConsumeInfo.recvdata_end - paramTimeConsumeInfo.recvdata_decode_first_frame_end;
      long l8 = paramTimeConsumeInfo.enterroom_net_channel_send_app_cmd_end - paramTimeConsumeInfo.enterroom_net_channel_send_app_cmd_start;
      localBoolean = paramTimeConsumeInfo.recv_rcvf_is_first_iframe;
      long l9 = Long.valueOf(SystemDictionary.instance().load("lost_rate")).longValue();
      long l10 = Long.valueOf(SystemDictionary.instance().load("sys_cpu")).longValue();
      long l11 = AppConfig.getVersionCode();
      // The three totals are checked separately: sum at least 700, entry at least 500, arc_vid at
      // least 300, each in the units of TimeConsumeInfo.
      if (l1 + l2 + l3 >= 700L)
      {
        reportUiException("EnterRoomLongTime", "enterroomTime:" + l1 + " ecv_rcvf:" + l2 + " arc_vid_Time:" + l3 + " lostRate:" + l9 + " cpuPayload:" + l10 + " clientVersion:" + l11);
        QLog.d("onu|opensdk|AVRoom.Manager", 0, "enterroomTime:" + l1 + " ecv_rcvf:" + l2 + " arc_vid_Time:" + l3);
      }
      if (l1 >= 500L)
        reportUiException("EnterIMSrvLongTime", "enterroomTime:" + l1 + " ecv_rcvf:" + l2 + " arc_vid_Time:" + l3 + " lostRate:" + l9 + " cpuPayload:" + l10 + " clientVersion:" + l11);
      if (l3 >= 300L)
        reportUiException("TinyIdLongTime", "enterroomTime:" + l1 + " ecv_rcvf:" + l2 + " arc_vid_Time:" + l3 + " lostRate:" + l9 + " cpuPayload:" + l10 + " clientVersion:" + l11);
      this.reportBundle.putLong("biz_id", 401L);
      long l12;
      // After a switch the report describes the room that was left, using the pre* keys that
      // setRoomInfo saved.
      if (this.switchedRoom)
      {
        l12 = SystemDictionary.instance().loadLong("preanchor_uin", -1L);
        this.reportBundle.putLong("room_id", SystemDictionary.instance().loadLong("preroom_id", -1L));
        this.reportBundle.putLong("anchor_uin", l12);
        this.reportBundle.putLong("roomtype", SystemDictionary.instance().loadLong("preroomtype", -1L));
      }
      else
      {
        l12 = SystemDictionary.instance().loadLong("anchor_uin", -1L);
        this.reportBundle.putLong("room_id", SystemDictionary.instance().loadLong("room_id", -1L));
        this.reportBundle.putLong("anchor_uin", l12);
        this.reportBundle.putLong("roomtype", SystemDictionary.instance().loadLong("roomtype", -1L));
      }
      this.reportBundle.putString("interface_server_ip", "");
      // The anchor uin is the identifier checkMediaInfoChange used, so these keys hold the anchor
      // stream's last size, or -1 if none was seen.
      this.reportBundle.putLong("video_width", SystemDictionary.instance().loadLong("video_width_" + l12, -1L));
      this.reportBundle.putLong("video_height", SystemDictionary.instance().loadLong("video_height_" + l12, -1L));
      this.reportBundle.putLong("ui_duration", 0L);
      this.reportBundle.putLong("playduration", System.currentTimeMillis() - this.enterRoomStartTime);
      this.reportBundle.putLong("av_duration_1", l4);
      this.reportBundle.putLong("av_duration_2", l5);
      this.reportBundle.putLong("av_duration_3", l6);
      this.reportBundle.putLong("av_duration_4", l3);
      this.reportBundle.putLong("av_duration_5", l7);
      this.reportBundle.putLong("av_duration_6", l1 + l2 + l3);
      this.reportBundle.putLong("av_duration_7", l1);
      this.reportBundle.putLong("av_duration_8", l2);
      this.reportBundle.putLong("av_duration_9", l8);
      this.reportBundle.putBoolean("av_duration_10", localBoolean);
      this.reportBundle.putLong("type", SystemDictionary.instance().loadLong("type", -1L));
      LogUtil.e("onu|opensdk|AVRoom.Manager|EnterRoomLongTime", "enterroomTime:" + l1 + " ecv_rcvf:" + l2 + " arc_vid_Time:" + l3 + " auth_key_and_int_svr_conn:" + l4 + " imserver pull ip :" + l8 + " connect_room:" + l5 + " pkg_to_decode_firstframe:" + l6 + " decode_2_rend_frame :" + l7 + " b_first_i_frame :" + localBoolean + " startcontext times:" + this.startContextCount + " clientVersion:" + l11 + " \n" + "Reportinfo:" + this.reportBundle);
      this.qualityReportLogic.reportEnterRoom(this.reportBundle);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  /**
   * Resets link-mic logic, send-volume state and both draw queues for each entry result, so no
   * frames from the earlier session are drawn.
   */
  private void onEnterRoomDone(int paramInt)
  {
    if (AudienceGameLinkMicLogic.hasInstance())
      AudienceGameLinkMicLogic.getInstance().reset();
    if (AudienceKTVLinkMicLogic.hasInstance())
      AudienceKTVLinkMicLogic.getInstance().reset();
    if (AudienceOfficeRoomLinkMicLogic.hasInstance())
      AudienceOfficeRoomLinkMicLogic.getInstance().reset();
    this.sendVolume = 0L;
    this.audioFrameCount = 0;
    // On success the old video views are cleared, except while link-mic is running, when they are
    // kept for the restore in onRoomReady.
    if ((paramInt == 0) && (!this.linkMicRunning) && (VideoViewHelper.getInstance() != null))
      VideoViewHelper.getInstance().clearViews();
    this.localDrawList.clear();
    this.subDrawList.clear();
  }

  /**
   * Sorts entry failures: codes 33 and 34 fail at once through reason 4; 6200 and 1005 go to a
   * network retry as reason 3; anything else retries as reason 1 if the room was running, and
   * reports the code as an error otherwise.
   */
  private void handleEnterRoomFailure(int paramInt)
  {
    if ((paramInt == 33) || (paramInt == 34))
    {
      LogUtil.e("onu|opensdk|AVRoom.Manager", " onEnterRoomComplete EVENT_SIG_EXCEPTION result=" + paramInt);
      onRoomDisconnected(4);
      return;
    }
    if ((paramInt == 6200) || (paramInt == 1005))
    {
      LogUtil.e("onu|opensdk|AVRoom.Manager", " onEnterRoomComplete Network is not avaliable result=" + paramInt);
      onRoomDisconnected(3);
      return;
    }
    LogUtil.e("onu|opensdk|AVRoom.Manager", " onEnterRoomComplete mRoomRunning=" + this.roomRunning + " result=" + paramInt);
    if (this.roomRunning)
    {
      onRoomDisconnected(1);
      return;
    }
    notifyEnterRoomError(paramInt);
  }

  /**
   * Sends the app version to the SDK as AND_NOW_ followed by the part of the version name before
   * the first underscore; for example 5.2.0_beta becomes AND_NOW_5.2.0. A fixed default is used
   * when the name is empty.
   */
  private void updateAppVersion()
  {
    if (AVContextModel.getInstance().getAVContext() != null)
    {
      String versionName = DeviceUtils.getVersionName();
      String version = "1.33.0";
      if (!TextUtils.isEmpty(versionName))
      {
        String[] arrayOfString = versionName.split("_");
        if ((arrayOfString != null) && (arrayOfString.length > 0))
          version = arrayOfString[0];
      }
      AVContextModel.getInstance().getAVContext().setAppVersion("AND_NOW_" + version);
      LogUtil.i("onu|opensdk|AVRoom.Manager", "AVRoomManager onEnterRoomComplete setAppVersion = AND_NOW_" + version);
    }
  }

  /**
   * Sends a UI exception record with the given code and message when the reporter is enabled;
   * reporter failures are only logged.
   */
  private void reportUiException(String paramString1, String paramString2)
  {
    if (AVReporterAgent.isEnabled())
      try
      {
        AVReporterAgent.create(3).put("recordDataName", "UIExcep").put("RTRExcepModule", 2231218).put("RTRExcepCMD", 32766).put("RTRExcepSubCMD", 153).put("desc", "UI pop except activity").put("errCode:", paramString1).put("msg", paramString2).report();
        return;
      }
      catch (AVReporterException localAVReporterException)
      {
        Logger.e("onu|opensdk|AVRoom.Manager", localAVReporterException.getMessage());
      }
  }

  /**
   * Builds a config such as HW_AVC_ENC=1;HW_AVC_DEC=0; for (true, false) and passes it by
   * reflection to the context's nativeUpdateConfig; a reflection failure is logged and ignored.
   */
  public void forceSetHWCodec(boolean paramBoolean1, boolean paramBoolean2)
  {
    try
    {
      String str = "HW_AVC_ENC=" + (paramBoolean1 ? 1 : 0) + ";HW_AVC_DEC=" + (paramBoolean2 ? 1 : 0) + ";";
      LogUtil.e("onu|opensdk|AVRoom.Manager", "forceSetHWCodec nConfig = " + str);
      PrivateUtil.invokeMethod("com.tencent.av.sdk.AVContextImpl", "nativeUpdateConfig", new Class[] { String.class }, new Object[] { str });
      return;
    }
    catch (Exception localException)
    {
      LogUtil.e("onu|opensdk|AVRoom.Manager", "forceSetHWCodec nConfig  enc=" + paramBoolean1 + ",dec=" + paramBoolean2 + " error:" + (localException != null ? localException.getMessage() : " null"));
      localException.printStackTrace();
    }
  }

  /**
   * Starts an entry if login and context start are done, defers it with needEnterRoom otherwise,
   * and while an exit is pending queues it for onExitRoomComplete instead.
   */
  public void enterRoom()
  {
    LogUtil.i("onu|opensdk|AVRoom.Manager", "enterRoom mIsLoginOK=" + this.imLoginOk + " mIsInitComplete=" + this.initComplete + " mIsNeedEnterRoom=" + this.needEnterRoom + " mIsExitingRoom=" + this.exitingRoom);
    if (!this.exitingRoom)
    {
      if ((this.imLoginOk) && (this.initComplete))
      {
        // The timing fields are reset after innerEnterRoom returns; when innerEnterRoom reuses a
        // running context, the SDK entry request is already made by then.
        innerEnterRoom();
        this.cdnConnectFailed = false;
        this.enterRoomStartTime = System.currentTimeMillis();
        this.cdnConnectEndTime = 0L;
        this.firstFrameReported = false;
        this.firstFrameTime = 0L;
        return;
      }
      this.needEnterRoom = true;
      return;
    }
    this.needExitAndEnterRoom = true;
    LogUtil.e("onu|opensdk|AVRoom.Manager", "enterRoom  mIsNeedExitRoomAndEnterRoom=" + this.needExitAndEnterRoom);
    reportLinkMicException(2231209, "EncterRoom failed", "mIsExitingRoom:enterRoom  mIsNeedExitRoomAndEnterRoom=" + this.needExitAndEnterRoom, -1);
  }

  /**
   * Moves to another room within the running context, keeping the session. The anchor path, or a
   * missing context or room, falls back to a full enterRoom.
   */
  public void switchRoom(int paramInt, byte[] paramArrayOfByte)
  {
    ThreadCenter.removeUITask(this.enterRoomTimeout);
    LogUtil.e("onu|opensdk|AVRoom.Manager", "switchRoom mIsReceiveLinkMic=" + this.receiveLinkMic);
    // An anchor never switches in place; a new room is entered with the current room info.
    if ((this.receiveLinkMic) || (AVContextModel.getInstance() == null) || (AVContextModel.getInstance().getAVContext() == null) || (AVContextModel.getInstance().getAVContext().getRoom() == null))
    {
      AVContext localAVContext = AVContextModel.getInstance().getAVContext();
      if (localAVContext != null)
        LogUtil.e("onu|opensdk|AVRoom.Manager", "switchRoom enterRoom mIsReceiveLinkMic=" + this.receiveLinkMic + " getRoom=" + localAVContext.getRoom());
      enterRoom();
      return;
    }
    // Existing view and audio requests are cancelled before the switch so none carry over to the
    // new room.
    RequestViewModel.getInstance().reset();
    AVContextModel.getInstance().getAVContext().getRoom().cancelAudioList();
    AVContextModel.getInstance().getAVContext().getRoom().cancelAllView(new AVCallback()
    {
      public void onComplete(int paramInt, String paramString)
      {
        LogUtil.e("onu|opensdk|AVRoom.Manager", "cancelAllView aRet=" + paramInt + " errinfo=" + paramString);
      }
    });
    // The change request carries the new room id and signature with authority bits 42.
    AVRoomMulti.ChangeRoomInfo.Builder localBuilder = new AVRoomMulti.ChangeRoomInfo.Builder(paramInt).auth(42L, paramArrayOfByte);
    LogUtil.e("onu|opensdk|AVRoom.Manager", "switchRoom==================");
    AVContextModel.getInstance().getAVContext().switchRoom(localBuilder.build());
    this.cdnConnectFailed = false;
    this.enterRoomStartTime = System.currentTimeMillis();
    this.cdnConnectEndTime = 0L;
    this.firstFrameReported = false;
    this.firstFrameTime = 0L;
    // roomRunning is false until onSwitchRoomDone calls onRoomEnter, so frames in between are not
    // drawn and normal mode sends onAVStart again.
    this.roomRunning = false;
  }

  /**
   * Switches by leaving the room and entering it again with the stored room info; isSwitchingRoom
   * makes onRoomEnter skip onAVStart in normal mode.
   */
  public void switchRoomExit()
  {
    ThreadCenter.removeUITask(this.enterRoomTimeout);
    LogUtil.i("onu|opensdk|AVRoom.Manager", "switchRoom ==========");
    this.isSwitchingRoom = true;
    if (AVContextModel.getInstance().getAVContext() != null)
    {
      if (AVContextModel.getInstance().getAVContext().getAudioCtrl() != null)
        AVContextModel.getInstance().getAVContext().getAudioCtrl().stopTRAEService();
      this.exitingRoom = true;
      int i = AVContextModel.getInstance().getAVContext().exitRoom();
      LogUtil.e("onu|opensdk|AVRoom.Manager", "exitRoom nErr = " + i);
      // If the SDK rejects the exit, exitingRoom goes back to false and the enterRoom below goes
      // ahead at once instead of waiting.
      if (i != 0)
        this.exitingRoom = false;
    }
    // When the exit was accepted, this only sets needExitAndEnterRoom, and the entry happens in
    // onExitRoomComplete.
    enterRoom();
  }

  /**
   * Retries entry on the main looper up to 4 times, then reports the failure. Example: when the
   * counter reaches 5 the retry is refused and, in normal mode, notifyEnterRoomError runs unless
   * the reason is 3.
   */
  private void retryEnterRoom(final int paramInt)
  {
    LogUtil.e("onu|opensdk|AVRoom.Manager", "aRet=" + paramInt + " mRoomRunning=" + this.roomRunning + " mRetryEnterRoomCount=" + this.retryEnterRoomCount);
    // Reason 4 fails at once without a retry.
    if (paramInt == 4)
    {
      LogUtil.e("onu|opensdk|AVRoom.Manager", "aRet=EVENT_SIG_EXCEPTION InvokeEventCallbackError");
      notifyEnterRoomError(paramInt);
      return;
    }
    // Without a running room the retry is skipped, except for reason 1101, which innerEnterRoom
    // uses when the context has no spear-engine control.
    if ((!this.roomRunning) && (paramInt != 1101))
      return;
    AVUILoopProxy.postTaskToMainLooper(new Runnable()
    {
      public void run()
      {
        // The counter rises before the check, so counts 1 to 4 retry and count 5 stops.
        AVRoomManager.this.retryEnterRoomCount++;
        if (((AVRoomManager.this.roomRunning) || (paramInt == 1101)) && (AVRoomManager.this.retryEnterRoomCount < 5))
        {
          if (AVRoomManager.this.eventCallback != null)
            AVRoomManager.this.eventCallback.onAVEvent(1, 1002025);
          AVRoomManager.this.innerEnterRoom();
          return;
        }
        LogUtil.e("onu|opensdk|AVRoom.Manager", "aRet=" + paramInt + " mRoomRunning=" + AVRoomManager.this.roomRunning + " mRetryEnterRoomCount=" + AVRoomManager.this.retryEnterRoomCount);
        // KTV, game and office-room modes always report the final failure.
        if ((AVRoomManager.this.isKtvLive()) || (AVRoomManager.this.isGameLive()) || (AVRoomManager.this.isOfficeRoomLive()))
        {
          AVRoomManager.this.notifyEnterRoomError(paramInt);
          return;
        }
        // In normal mode a final network failure (reason 3) is not reported to eventCallback.
        if (paramInt != 3)
          AVRoomManager.this.notifyEnterRoomError(paramInt);
      }
    });
  }

  /**
   * Sends a link-mic exception record with the room info and the signature as hex; reporter
   * failures are only logged.
   */
  private void reportLinkMicException(int paramInt1, String paramString1, String paramString2, int paramInt2)
  {
    if (AVReporterAgent.isEnabled())
      try
      {
        String str = StringUtils.bytesToHexes(this.roomSig);
        AVReporterAgent.create(3).put("recordDataName", "linkMicException").put("RTRExcepModule", paramInt1).put("RTRExcepCMD", 32764).put("RTRExcepSubCMD", 81).put("desc", "link mic had exceptions.").put("isAnchor", this.receiveLinkMic).put("excepType", paramString1).put("info", paramString2).put("ExcepCode", paramInt2).put("roomInfo", "mSdkAppID=" + this.sdkAppId + ",mSdkAccountType=" + this.accountType + ",mSelfUin=" + this.selfUin + ",mIsReceiveLinkMic=" + this.receiveLinkMic + ",mAnchorUin=" + this.anchorUin + ",mRoomID=" + this.roomId + ",roomsig=" + str).put("curRole", this.currentRole).report();
        return;
      }
      catch (Exception localException)
      {
        Logger.e("onu|opensdk|AVRoom.Manager", localException.getMessage());
      }
  }

  /**
   * Loads role settings from the config JSON into the spear-engine control: data.scheme sets the
   * scene, and each object in data.conf that has a role is added for that role as its whole JSON
   * text.
   */
  private void addRoles(AVCustomSpearEngineCtrl paramAVCustomSpearEngineCtrl, String paramString)
  {
    LogUtil.e("onu|opensdk|AVRoom.Manager", "XXXXXXXX addRoles");
    if (TextUtils.isEmpty(paramString))
    {
      LogUtil.e("onu|opensdk|AVRoom.Manager", "XXXXXXXX addRoles, aRoleStr is empty");
      return;
    }
    // The same config string, judged by its hash, is not parsed twice for a context;
    // reInitRunnable resets the hash for a new context.
    if (this.rolesHashCode == paramString.hashCode())
    {
      LogUtil.e("onu|opensdk|AVRoom.Manager", "XXXXXXXX addRoles, hashcode is same");
      return;
    }
    this.rolesHashCode = paramString.hashCode();
    long l = SystemClock.elapsedRealtime();
    JsonElement localJsonElement1 = new JsonParser().parse(paramString);
    LogUtil.e("onu|opensdk|AVRoom.Manager", "  XXXXXXXXXXXXX jsonParser.parse use time=" + (SystemClock.elapsedRealtime() - l) + "ms");
    JsonObject localJsonObject = localJsonElement1.getAsJsonObject();
    if (localJsonObject != null)
    {
      // Missing or wrongly typed data, scheme, conf or role entries are skipped without error; a
      // string that is not valid JSON makes the parser throw to the caller.
      JsonElement localJsonElement2 = localJsonObject.get("data");
      if ((localJsonElement2 != null) && (localJsonElement2.isJsonObject()))
      {
        JsonElement localJsonElement3 = localJsonElement2.getAsJsonObject().get("scheme");
        if ((localJsonElement3 != null) && (localJsonElement3.isJsonPrimitive()))
        {
          paramAVCustomSpearEngineCtrl.setScene(localJsonElement3.getAsJsonPrimitive().getAsInt());
          LogUtil.i("onu|opensdk|AVRoom.Manager|avtrace|roleconfig", "offline config scheme:" + localJsonElement3.getAsJsonPrimitive().getAsInt());
        }
        JsonElement localJsonElement4 = localJsonElement2.getAsJsonObject().get("conf");
        if ((localJsonElement4 != null) && (localJsonElement4.isJsonArray()))
        {
          int i = localJsonElement4.getAsJsonArray().size();
          for (int j = 0; j < i; j++)
          {
            JsonElement localJsonElement6 = localJsonElement4.getAsJsonArray().get(j);
            if ((localJsonElement6 != null) && (localJsonElement6.isJsonObject()))
            {
              JsonElement localJsonElement7 = localJsonElement6.getAsJsonObject().get("role");
              if ((localJsonElement7 != null) && (localJsonElement7.isJsonPrimitive()))
              {
                // The whole conf entry, role field included, is passed as the role's parameter
                // text.
                paramAVCustomSpearEngineCtrl.addParamByRole(localJsonElement7.getAsJsonPrimitive().getAsString(), localJsonElement6.toString());
                LogUtil.i("onu|opensdk|AVRoom.Manager|avtrace|roleconfig", localJsonElement6.toString());
              }
            }
          }
        }
      }
    }
  }

  /**
   * Enters a room, reusing the running context when possible and starting one otherwise. The
   * callback applies codecs and roles, starts the reporter and audio service, arms the timeout,
   * and sends the entry request with roomEventListener.
   */
  private void innerEnterRoom()
  {
    ThreadCenter.removeUITask(this.enterRoomTimeout);
    LogUtil.i("onu|opensdk|AVRoom.Manager", "innerEnterRoom, isImLoginOk=" + this.imLoginOk);
    // Building the entry parameters also sets currentRole to the role used for the entry.
    final AVRoomMulti.EnterParam localEnterParam = getEnterRoomParam();
    AVCallback localCallback = new AVCallback()
    {
      public void onComplete(int paramInt, String paramString)
      {
        LogUtil.i("Thread_Test", "contextStartCallback Thread Name" + Thread.currentThread().getId() + " IsMainThread=" + (Thread.currentThread() == Looper.getMainLooper().getThread()));
        // A failed context start tears the context down and reports the error; there is no retry
        // from here.
        if (paramInt != 0)
        {
          AVRoomManager.this.startContextOk = false;
          AVRoomManager.this.reportLinkMicException(2231209, "innerEnterRoom Failed", paramString, paramInt);
          AVContextModel.getInstance().stopContext();
          AVContextModel.getInstance().destroyContext();
          LogUtil.e("onu|opensdk|AVRoom.Manager", "StartContextCallback Failed result = " + paramInt + ":" + paramString);
          QLog.e("onu|opensdk|AVRoom.Manager", 0, "StartContextCallOPback Failed result = " + paramInt + ":" + paramString);
          AVRoomManager.this.notifyEnterRoomError(paramInt);
          return;
        }
        AVRoomManager.this.startContextOk = true;
        AVCustomSpearEngineCtrl localAVCustomSpearEngineCtrl = AVContextModel.getInstance().getAVContext().getCustomSpearEngineCtrl();
        // Without a spear-engine control, roles cannot be loaded, so the context is rebuilt
        // through retryEnterRoom with reason 1101.
        if (localAVCustomSpearEngineCtrl == null)
        {
          AVRoomManager.this.startContextOk = false;
          AVContextModel.getInstance().stopContext();
          AVContextModel.getInstance().destroyContext();
          LogUtil.e("onu|opensdk|AVRoom.Manager", "StartContextCallback Success result = " + paramInt + " But spearEngineCtrl == null");
          QLog.e("onu|opensdk|AVRoom.Manager", 0, "StartContextCallback Success result = " + paramInt + " But spearEngineCtrl == null");
          AVRoomManager.this.reportLinkMicException(2231209, "spearEngineCtrl is null", paramString, paramInt);
          AVRoomManager.this.retryEnterRoom(1101);
          return;
        }
        if ((com.tencent.now.app.misc.AVConfig.getForceUseHwDecConfig() >= 0) && (com.tencent.now.app.misc.AVConfig.getUseHwEncConfig() >= 0))
        {
          LogUtil.i("onu|opensdk|AVRoom.Manager", "innerEnterRoomforceSetHWCodec enc= " + com.tencent.now.app.misc.AVConfig.getUseHwEncConfig() + " dec=" + com.tencent.now.app.misc.AVConfig.getForceUseHwDecConfig());
          AVRoomManager.this.forceSetHWCodec(com.tencent.now.app.misc.AVConfig.getUseHwEncConfig() == 1, com.tencent.now.app.misc.AVConfig.getForceUseHwDecConfig() == 1);
        }
        AVContextModel.getInstance().getAVContext();
        LogUtil.i("onu|opensdk|AVRoom.Manager", "StartContextCallback Success result = " + paramInt + " And InvokeEnterRoom opensdk version=" + AVContext.getVersion());
        LogUtil.i("onu|opensdk|AVRoom.Manager", "add roles----------- mIsReceiveLinkMic=" + AVRoomManager.this.receiveLinkMic);
        long l = SystemClock.elapsedRealtime();
        // Roles must be loaded before enterRoom so the role named in the entry parameters exists
        // in the control.
        AVRoomManager.this.addRoles(localAVCustomSpearEngineCtrl, com.tencent.now.app.misc.AVConfig.getRootConfig().toString());
        LogUtil.i("onu|opensdk|AVRoom.Manager", " <APP_ID> XXXXXXXXXXXXX add roles use time=" + (SystemClock.elapsedRealtime() - l) + "ms");
        LogUtil.e("onu|opensdk|AVRoom.Manager", "StartContextCallback Success addParamByRole ====== ");
        AVRoomManager.this.roomReporter.start();
        if (AVContextModel.getInstance().getAVContext().getAudioCtrl() != null)
          AVContextModel.getInstance().getAVContext().getAudioCtrl().startTRAEService();
        LogUtil.i("onu|opensdk|AVRoom.Manager", "StartContextCallback Success startTRAEService ====== ");
        // The timeout is rearmed for each attempt, so only the latest entry request can time out.
        ThreadCenter.removeUITask(AVRoomManager.this.enterRoomTimeout);
        if (Util.isWifi(AVRoomManager.this.context))
          ThreadCenter.postDelayedUITask(AVRoomManager.this.enterRoomTimeout, 15000L);
        else
          ThreadCenter.postDelayedUITask(AVRoomManager.this.enterRoomTimeout, 35000L);
        AVContextModel.getInstance().getAVContext().enterRoom(AVRoomManager.this.roomEventListener, localEnterParam);
        LogUtil.i("onu|opensdk|AVRoom.Manager", "StartContextCallback Success registerReceiver  ");
      }
    };
    LogUtil.i("onu|opensdk|AVRoom.Manager", "mIsStartContextOK=" + this.startContextOk);
    // When the context is already running, the callback runs synchronously with result 0.
    if ((this.startContextOk) && (AVContextModel.getInstance().hasAVContext()))
    {
      LogUtil.e("onu|opensdk|AVRoom.Manager", "AVContextModel  Already hasAVContext");
      localCallback.onComplete(0, "exist");
      return;
    }
    startContextWithCallback(localCallback);
  }

  /**
   * Turns off speaker output when an audio control exists; the result is only logged.
   */
  public void stopAudio()
  {
    LogUtil.i("onu|opensdk|AVRoom.Manager", "AVRoomManager stopAudio ====########===== ");
    LogUtil.i("onu|opensdk|AVRoom.Manager", "stopAudio");
    if ((AVContextModel.getInstance() != null) && (AVContextModel.getInstance().getAVContext() != null) && (AVContextModel.getInstance().getAVContext() != null) && (AVContextModel.getInstance().getAVContext().getAudioCtrl() != null))
      AVContextModel.getInstance().getAVContext().getAudioCtrl().enableSpeaker(false, new AVAudioCtrl.EnableSpeakerCompleteCallback()
      {
        public void onComplete(boolean paramBoolean, int paramInt)
        {
          super.onComplete(paramBoolean, paramInt);
          LogUtil.i("onu|opensdk|AVRoom.Manager", "99 enableSpeaker b=" + paramBoolean + " i=" + paramInt);
        }
      });
  }

  /**
   * Turns speaker output back on. If the speaker is in state 2, the calling thread first polls
   * every 50 ms for up to about 500 ms until the state changes.
   */
  public void startAudio()
  {
    LogUtil.i("onu|opensdk|AVRoom.Manager", "stopAudio");
    LogUtil.i("onu|opensdk|AVRoom.Manager", "AVRoomManager startAudio ====######## ");
    if ((AVContextModel.getInstance() != null) && (AVContextModel.getInstance().getAVContext() != null) && (AVContextModel.getInstance().getAVContext() != null) && (AVContextModel.getInstance().getAVContext().getAudioCtrl() != null))
    {
      int i = AVContextModel.getInstance().getAVContext().getAudioCtrl().getSpeakerState();
      AVContextModel.getInstance().getAVContext().getAudioCtrl();
      // An interruption or other exception during the wait only ends the wait; the speaker is
      // still enabled below.
      if (i == 2)
        try
        {
          long l1 = System.currentTimeMillis();
          // wait up to 500 ms for the speaker to leave state 2
          while (true)
          {
            int j = AVContextModel.getInstance().getAVContext().getAudioCtrl().getSpeakerState();
            AVContextModel.getInstance().getAVContext().getAudioCtrl();
            if ((j != 2) || (System.currentTimeMillis() - l1 > 500L))
              break;
            Thread.sleep(50L);
          }
          LogUtil.i("onu|opensdk|AVRoom.Manager", "enableSpeaker.getAudioCtrl() getSpeakerState wait time=" + (System.currentTimeMillis() - l1) + "ms");
        }
        catch (Exception localException)
        {
          LogUtil.i("onu|opensdk|AVRoom.Manager", "enableSpeaker.getAudioCtrl() getSpeakerState e=" + localException.getMessage());
          if (localException != null)
            localException.printStackTrace();
        }
      LogUtil.i("onu|opensdk|AVRoom.Manager", "enableSpeaker.getAudioCtrl()  getSpeakerState=" + AVContextModel.getInstance().getAVContext().getAudioCtrl().getSpeakerState());
      AVContextModel.getInstance().getAVContext().getAudioCtrl().enableSpeaker(true, new AVAudioCtrl.EnableSpeakerCompleteCallback()
      {
        public void onComplete(boolean paramBoolean, int paramInt)
        {
          super.onComplete(paramBoolean, paramInt);
          LogUtil.i("onu|opensdk|AVRoom.Manager", "88 enableSpeaker b=" + paramBoolean + " i=" + paramInt);
        }
      });
    }
  }

  /**
   * Ends the session. It clears per-session state and queued role changes, reports the exit with
   * the last entry result, asks the SDK to leave, sends onAVStop, and drops the callback and
   * request key.
   */
  public void exitRoom()
  {
    this.switchedRoom = false;
    if (AudienceGameLinkMicLogic.hasInstance())
      AudienceGameLinkMicLogic.getInstance().reset();
    if (AudienceKTVLinkMicLogic.hasInstance())
      AudienceKTVLinkMicLogic.getInstance().reset();
    if (AudienceOfficeRoomLinkMicLogic.hasInstance())
      AudienceOfficeRoomLinkMicLogic.getInstance().reset();
    // The pending timeout is cancelled so it cannot exit a later session.
    ThreadCenter.removeUITask(this.enterRoomTimeout);
    this.audioTimestamps.clear();
    this.lastAudioTs = -1L;
    this.currChangeRole = "";
    this.nextChangeRole = "";
    LogUtil.e("onu|opensdk|AVRoom.Manager", "exitRoom");
    this.currentRole = "";
    this.retryEnterRoomCount = 0;
    this.roomRunning = false;
    this.videoReceiveListener = null;
    LogUtil.e("onu|opensdk|AVRoom.Manager", "exitRoom mVideoReceiveListener = " + this.videoReceiveListener);
    this.linkMicRunning = false;
    this.lastRoomSig = null;
    // reportCdnConnInfo only sends on the audience path or when no entry was started.
    reportCdnConnInfo();
    this.reportBundle.putInt("enter_result", this.enterResult);
    this.reportBundle.putString("enter_result_errorinfo", this.enterResultInfo);
    this.qualityReportLogic.reportExitRoom(this.reportBundle);
    LogUtil.i("onu|opensdk|AVRoom.Manager", "reportCDNConnInfo ");
    if (AVContextModel.getInstance().getAVContext() != null)
    {
      if (AVContextModel.getInstance().getAVContext().getAudioCtrl() != null)
      {
        AVContextModel.getInstance().getAVContext().getAudioCtrl().stopTRAEService();
        LogUtil.i("onu|opensdk|AVRoom.Manager", "stopTRAEService ");
      }
      // exitingRoom stays true until onExitRoomComplete or onRoomDisconnect, and enterRoom calls
      // in between are deferred.
      this.exitingRoom = true;
      int i = AVContextModel.getInstance().getAVContext().exitRoom();
      LogUtil.e("onu|opensdk|AVRoom.Manager", "exitRoom nErr = " + i);
      if (i != 0)
        this.exitingRoom = false;
    }
    this.roomRunning = false;
    if (this.eventCallback != null)
      this.eventCallback.onAVStop();
    // Clearing the callback after onAVStop means room events that arrive later are not passed to
    // the caller.
    this.eventCallback = null;
    if (this.requestKey != null)
    {
      this.requestKey.clear();
      this.requestKey = null;
    }
    this.pendingRole = "";
    this.defaultRole = "";
    this.currentRole = "";
  }

  /**
   * Enters the room if the context has none; otherwise it feeds the receiver a synthetic event 3
   * for the anchor to request the anchor's video again.
   */
  public void resumeVideo(IParam paramIParam)
  {
    if ((AVContextModel.getInstance() != null) && (AVContextModel.getInstance().getAVContext() != null))
      if (AVContextModel.getInstance().getAVContext().getRoom() == null)
      {
        LogUtil.e("onu|opensdk|AVRoom.Manager", "resumeVideo  enterRoom  param= " + paramIParam);
        enterRoom();
      }
      else
      {
        try
        {
          if (this.roomReceiver != null)
            this.roomReceiver.onEndpointsUpdate(3, new String[] { String.valueOf(this.anchorUin) });
          LogUtil.e("onu|opensdk|AVRoom.Manager", " resume video - enableRequestView true");
        }
        catch (Exception localException)
        {
          LogUtil.logException(localException);
          if (localException != null)
            LogUtil.e("onu|opensdk|AVRoom.Manager", "resumeVideo.exception." + localException.getMessage());
          else
            LogUtil.e("onu|opensdk|AVRoom.Manager", "resumeVideo.exception." + localException);
        }
      }
  }

  /**
   * Cancels the anchor view; in low-delay mode audio keeps running, and otherwise everything in
   * the receiver is paused as well.
   */
  public void pauseAudioVideo()
  {
    try
    {
      if (this.lowDelay)
      {
        LogUtil.e("onu|opensdk|AVRoom.Manager", " pauseAudioVideo mIsLowDelay =true return");
        if (this.roomReceiver != null)
          this.roomReceiver.cancelView(String.valueOf(this.anchorUin));
        return;
      }
      LogUtil.e("onu|opensdk|AVRoom.Manager", " pauseAudioVideo enableRequestView false");
      if (this.roomReceiver != null)
        this.roomReceiver.cancelView(String.valueOf(this.anchorUin));
      if (this.roomReceiver != null)
        this.roomReceiver.pauseAll(true);
      return;
    }
    catch (Exception localException)
    {
      LogUtil.logException(localException);
      if (localException != null)
        LogUtil.e("onu|opensdk|AVRoom.Manager", "pauseAudioVideo.exception." + localException.getMessage());
      else
        LogUtil.e("onu|opensdk|AVRoom.Manager", "pauseAudioVideo.exception." + localException);
    }
  }

  /**
   * A false argument pauses the reporter and true resumes it; setReporterRunning does the same.
   */
  public void setReporterActive(boolean paramBoolean)
  {
    if (!paramBoolean)
      this.roomReporter.pause();
    else
      this.roomReporter.resume();
  }

  public void setReporterRunning(boolean paramBoolean)
  {
    if (!paramBoolean)
      this.roomReporter.pause();
    else
      this.roomReporter.resume();
  }

  /**
   * Fills the shared start parameters from the IM data and starts the context with the callback.
   */
  private void startContextWithCallback(AVCallback paramAVCallback)
  {
    Logger.i("onu|opensdk|AVRoom.Manager", "startContext");
    this.startContextCount = (1L + this.startContextCount);
    // Before IM info is ready both ids are 0, so the callback gets 6999 synchronously and no
    // context is started.
    if ((this.sdkAppId == 0) || (this.accountType == 0))
    {
      paramAVCallback.onComplete(6999, "appid==0||accountType==0");
      return;
    }
    AVContext.StartParam localStartParam = AVContextModel.getInstance().getStartParam();
    localStartParam.accountType = String.valueOf(this.accountType);
    localStartParam.appIdAt3rd = String.valueOf(this.sdkAppId);
    localStartParam.sdkAppId = this.sdkAppId;
    localStartParam.identifier = String.valueOf(this.selfUin);
    localStartParam.engineCtrlType = 2;
    AVContextModel.getInstance().startContext(this.context, paramAVCallback);
    Logger.i("onu|opensdk|AVRoom.Manager", "startContext accountType:" + this.accountType + " appIdAt3rd:" + this.sdkAppId + " sdkAppId:" + this.sdkAppId + " identifier:" + this.selfUin);
  }

  /**
   * Chooses the control role, authority bits and video receive mode for entry, and builds the
   * parameters with the free-flow signature when it applies.
   */
  private AVRoomMulti.EnterParam getEnterRoomParam()
  {
    long l = -1L;
    String str1;
    int i;
    // The anchor path uses a mode-specific link-mic role, the link-room anchor role if changeRole
    // set one, or the default role; it keeps authority -1 and receive mode 0.
    if (this.receiveLinkMic)
    {
      i = 0;
      if (isKtvLive())
        str1 = "ktvlianmain";
      else if (isOfficeRoomLive())
        str1 = "officeRoomlianmain";
      else if (isGameLive())
        str1 = "gamelianmai";
      else if (this.linkRoomAnchor)
        str1 = "linkroomanchor";
      else
        str1 = this.defaultRole;
    }
    else
    {
      // The audience path uses receive mode 1, except in link-room live, which uses 0.
      if (isLinkRoomLive())
        i = 0;
      else
        i = 1;
      LogUtil.e("onu|opensdk|AVRoom.Manager", "videoRecvMode=" + i);
      // With no default role the audience enters as audience with authority bits 42.
      if (this.defaultRole.isEmpty())
      {
        str1 = "audience";
        l = 42L;
      }
      else
      {
        // The LowDelayGuest audio parameters are looked up only to log them; they do not change
        // the result.
        CommonParam.AudioConfigParameterForOpensdk localAudioConfigParameterForOpensdk = Roles.getRoleAudioConfigParams("LowDelayGuest", com.tencent.now.app.misc.AVConfig.getRootConfig().toString());
        if (localAudioConfigParameterForOpensdk != null)
          LogUtil.e("onu|opensdk|AVRoom.Manager", "LowDelayGuest getRoleAudioConfigParams nParams=" + localAudioConfigParameterForOpensdk.params);
        else
          LogUtil.e("onu|opensdk|AVRoom.Manager", "LowDelayGuest getRoleAudioConfigParams nParams=null");
        // LowDelayGuest keeps authority -1, while any other named role uses 42.
        if ("LowDelayGuest".equalsIgnoreCase(this.defaultRole))
        {
          LogUtil.e("onu|opensdk|AVRoom.Manager", "LowDelayGuest AUTH_BITS_DEFAULT");
          str1 = this.defaultRole;
        }
        else
        {
          str1 = this.defaultRole;
          l = 42L;
        }
      }
    }
    this.currentRole = str1;
    LogUtil.i("onu|opensdk|AVRoom.Manager", "getEnterRoomParam mCurrRole=" + this.currentRole);
    if (this.isFreeFlow)
    {
      // For free-flow rooms, network type 2 enters without the free-flow signature, and other
      // network types use it.
      if (2 == Util.getNetWorkType(this.context))
      {
        LogUtil.i("FreeFlow", "enter open sdk room, and no free flow play");
        return new AVInternalEnterParam.AVInternaEnterRoomParamBuilder((int)this.roomId).freeFlowSig(null).auth(l, this.roomSig).avControlRole(str1).autoCreateRoom(true).videoRecvMode(i).build();
      }
      LogUtil.i("FreeFlow", "enter open sdk room, and free flow play");
      return new AVInternalEnterParam.AVInternaEnterRoomParamBuilder((int)this.roomId).freeFlowSig(this.freeFlowSig).auth(l, this.roomSig).avControlRole(str1).autoCreateRoom(true).videoRecvMode(i).build();
    }
    LogUtil.i("onu|opensdk|AVRoom.Manager", "enter open sdk room, normal play");
    return new AVInternalEnterParam.AVInternaEnterRoomParamBuilder((int)this.roomId).freeFlowSig(null).auth(l, this.roomSig).avControlRole(str1).autoCreateRoom(true).videoRecvMode(i).build();
  }

  /**
   * Points the renderer at the anchor as the user to play (audience path) or to publish (anchor
   * path), and at this user as self; renderers that are not VideoRender are left alone.
   */
  public synchronized void updateVideoRender()
  {
    if (!this.receiveLinkMic)
    {
      if ((AVMediaFoundation.getInstance(1).getDeviceManager().getRender() instanceof VideoRender))
        ((VideoRender)AVMediaFoundation.getInstance(1).getDeviceManager().getRender()).setPlayUin(String.valueOf(this.anchorUin));
    }
    else if ((AVMediaFoundation.getInstance(1).getDeviceManager().getRender() instanceof VideoRender))
      ((VideoRender)AVMediaFoundation.getInstance(1).getDeviceManager().getRender()).setPublishUin(String.valueOf(this.anchorUin));
    if ((AVMediaFoundation.getInstance(1).getDeviceManager().getRender() instanceof VideoRender))
      ((VideoRender)AVMediaFoundation.getInstance(1).getDeviceManager().getRender()).setSelfUin(String.valueOf(this.selfUin));
  }

  /**
   * Clears the focused view and makes this user the published user, on top of the settings from
   * updateVideoRender.
   */
  public void refreshVideoView()
  {
    if (VideoViewHelper.getInstance() != null)
      VideoViewHelper.getInstance().setFocusUin("");
    updateVideoRender();
    if ((AVMediaFoundation.getInstance(1).getDeviceManager().getRender() instanceof VideoRender))
      ((VideoRender)AVMediaFoundation.getInstance(1).getDeviceManager().getRender()).setPublishUin(String.valueOf(this.selfUin));
  }

  public String getCurrRole()
  {
    LogUtil.i("onu|opensdk|AVRoom.Manager", "getCurrRole=" + this.currentRole);
    return this.currentRole;
  }

  /**
   * Reads the echo-cancellation flag of the current role's audio config.
   */
  public boolean isCurrRoleEnableAEC()
  {
    LogUtil.i("onu|opensdk|AVRoom.Manager", "getCurrRoleEnableAEC mCurrRole=" + this.currentRole);
    return Roles.getRoleAudioConfigParams(this.currentRole, com.tencent.now.app.misc.AVConfig.getRootConfig().toString()).enableAec;
  }

  /**
   * Records link-mic and echo-cancellation flags for the role, then asks the SDK to change role,
   * queueing the request when one is in flight. Example: with A in flight, asking for B sets next
   * to B; asking for A again clears next.
   */
  public void changeRole(final String paramString)
  {
    LogUtil.i("onu|opensdk|AVRoom.Manager", "changeRole aRole=" + paramString + " mCurrChangeRole=" + this.currChangeRole + " mNextChangeRole=" + this.nextChangeRole);
    // These SystemDictionary flags are written before queueing, so a queued request updates them
    // at once even though the role changes later.
    if (paramString.equalsIgnoreCase("voicelianmai"))
      SystemDictionary.instance().set("link_mic", 3);
    if (paramString.equalsIgnoreCase("linkroomanchor"))
      SystemDictionary.instance().set("link_mic", 4);
    if (paramString.equalsIgnoreCase("lianmaianchor"))
      SystemDictionary.instance().set("link_mic", 2);
    if (paramString.equalsIgnoreCase("anchor"))
      SystemDictionary.instance().set("anchor_role", 1);
    if (paramString.equalsIgnoreCase("lianmai"))
      SystemDictionary.instance().set("anchor_role", 2);
    if ((paramString.equalsIgnoreCase("lianmai")) || (paramString.equalsIgnoreCase("lianmaianchor")) || (paramString.equalsIgnoreCase("linkroomanchor")) || (paramString.equalsIgnoreCase("voicelianmai")))
      SystemDictionary.instance().set("audio_aec", 1);
    else
      SystemDictionary.instance().set("audio_aec", 0);
    // a change already in progress: remember only the latest requested role
    if (!TextUtils.isEmpty(this.currChangeRole))
    {
      if (!this.currChangeRole.equalsIgnoreCase(paramString))
        this.nextChangeRole = paramString;
      else
        this.nextChangeRole = "";
      return;
    }
    // linkRoomAnchor makes getEnterRoomParam pick the link-room anchor role on the next entry.
    this.currChangeRole = paramString;
    this.nextChangeRole = "";
    if (!TextUtils.isEmpty(paramString))
    {
      if (paramString.equalsIgnoreCase("linkroomanchor"))
        this.linkRoomAnchor = true;
      else
        this.linkRoomAnchor = false;
    }
    // Without a context or a room the request stays recorded as in flight and nothing is sent.
    if (AVContextModel.getInstance().getAVContext() == null)
    {
      LogUtil.e("onu|opensdk|AVRoom.Manager", "AVContextModel.getInstance().getAVContext() is null ");
      return;
    }
    if (AVContextModel.getInstance().getAVContext().getRoom() == null)
      return;
    AVCustomSpearEngineCtrl localAVCustomSpearEngineCtrl = AVContextModel.getInstance().getAVContext().getCustomSpearEngineCtrl();
    // A role unknown to the spear-engine control is reported and dropped, and the queued request,
    // if any, starts.
    if ((localAVCustomSpearEngineCtrl != null) && (!localAVCustomSpearEngineCtrl.hasRole(paramString)))
    {
      LogUtil.i("onu|opensdk|AVRoom.Manager", "changeRole error  aRole=" + paramString + " is not exist!!!!");
      reportLinkMicException(2231207, "changeRole failed", "changeRole error  aRole=" + paramString + " is not exist!!!!", -1);
      this.currChangeRole = "";
      if (!TextUtils.isEmpty(this.nextChangeRole))
        changeRole(this.nextChangeRole);
      return;
    }
    LogUtil.i("onu|opensdk|AVRoom.Manager", "changeRole OK  aRole=" + paramString + " is  exist!!!!");
    AVContextModel.getInstance().getAVContext().getRoom().changeAVControlRole(paramString, new AVCallback()
    {
      public void onComplete(int paramInt1, String paramString1)
      {
        if (paramInt1 == 0)
          AVRoomManager.this.currentRole = paramString;
        else
          AVRoomManager.this.reportLinkMicException(2231207, "changeAVControlRole failed", paramString1, paramInt1);
        LogUtil.i("onu|opensdk|AVRoom.Manager", "changeRole   retCode=" + paramInt1 + " errInfo=" + paramString1 + " mCurrRole=" + AVRoomManager.this.currentRole);
        // The next request starts only after the SDK answers, whether the change worked or not.
        AVRoomManager.this.currChangeRole = "";
        if (!TextUtils.isEmpty(AVRoomManager.this.nextChangeRole))
          AVRoomManager.this.changeRole(AVRoomManager.this.nextChangeRole);
      }
    });
  }

  /**
   * Puts a running room into link-mic: it changes authority with the given signature (or the room
   * signature), then changes role and enables mic, speaker, audio category 1 and external capture.
   * The callback gets event 1 after the authority change and event 2 after the role change.
   */
  public int changeAuthAndRole(byte[] paramArrayOfByte, final String paramString, final BaseLinkMic.ILinkMicEventCallback paramILinkMicEventCallback)
  {
    final String str2 = StringUtils.bytesToHexes(paramArrayOfByte);
    // When the room is not running, the callback gets event 2 with -1000 and nothing else happens;
    // the return value is 0 in every case.
    if (this.roomRunning)
    {
      this.linkMicRunning = true;
      LogUtil.i("onu|opensdk|AVRoom.Manager", "changeAuthority " + paramString + " roomSigLen=" + (this.roomSig != null ? this.roomSig.length : 0) + " dstroomSigLen=" + (paramArrayOfByte != null ? paramArrayOfByte.length : 0));
      AVCallback localCallback = new AVCallback()
      {
        public void onComplete(int paramInt1, String paramString1)
        {
          LogUtil.i("onu|opensdk|AVRoom.Manager", "changeAuthority " + paramString + " retCode=" + paramInt1 + " errInfo=" + paramString1);
          if (paramILinkMicEventCallback != null)
            paramILinkMicEventCallback.onLinkMicEvent(1, paramInt1, paramString1);
          if (paramInt1 == 0)
          {
            // Role and media setup run only after the authority change returns 0; otherwise the
            // failure is only reported.
            if (AVContextModel.getInstance().getAVContext().getRoom() != null)
              AVContextModel.getInstance().getAVContext().getRoom().changeAVControlRole(paramString, new AVCallback()
              {
                public void onComplete(int paramInt2, String paramString2)
                {
                  if (paramInt2 == 0)
                    AVRoomManager.this.currentRole = paramString;
                  LogUtil.i("onu|opensdk|AVRoom.Manager", "changeRole   retCode=" + paramInt2 + " errInfo=" + paramString2 + " mCurrRole=" + AVRoomManager.this.currentRole);
                  // Stored even if the role change failed, so onRoomReady can restore this role
                  // after a re-entry.
                  AVRoomManager.this.pendingRole = paramString;
                  if ((AVContextModel.getInstance().getAVContext() != null) && (AVContextModel.getInstance().getAVContext().getAudioCtrl() != null))
                  {
                    // The mic stays off only when AudioCaptureSwitch is positive in a debug build.
                    if ((Integer.valueOf(SystemDictionary.instance().load("AudioCaptureSwitch")).intValue() <= 0) || (!Logger.isDebug()))
                      AVContextModel.getInstance().getAVContext().getAudioCtrl().enableMic(true, new AVAudioCtrl.EnableMicCompleteCallback());
                    AVContextModel.getInstance().getAVContext().getAudioCtrl().enableSpeaker(true, new AVAudioCtrl.EnableSpeakerCompleteCallback()
                    {
                      public void onComplete(boolean paramBoolean, int paramInt)
                      {
                        super.onComplete(paramBoolean, paramInt);
                        LogUtil.i("onu|opensdk|AVRoom.Manager", "66 enableSpeaker b=" + paramBoolean + " i=" + paramInt);
                      }
                    });
                    AVContextModel.getInstance().getAVContext().getAudioCtrl().changeAudioCategory(1);
                    AVContextModel.getInstance().getAVContext().getVideoCtrl().enableExternalCapture(true, true, new AVVideoCtrl.EnableExternalCaptureCompleteCallback()
                    {
                      public void onComplete(boolean paramBoolean, int paramInt)
                      {
                        Log.d("SdkJni", "EnableExternalCaptureCompleteCallback.OnComplete. enable = " + paramBoolean + "  result = " + paramInt);
                      }
                    });
                  }
                  else
                  {
                    AVRoomManager.this.reportLinkMicException(2231207, "changeAuthAndRole", "changeAVControlRole to lianmai:" + paramString2, paramInt2);
                  }
                  LogUtil.i("onu|opensdk|AVRoom.Manager", "changeAVControlRole lianmai retCode=" + paramInt2 + " errInfo=" + paramString2 + " aRole=" + paramString);
                  if (paramILinkMicEventCallback != null)
                    paramILinkMicEventCallback.onLinkMicEvent(2, paramInt2, paramString2);
                }
              });
            return;
          }
          AVRoomManager.this.reportLinkMicException(2231207, "changeAuthorityCallback failed:" + str2, paramString1, paramInt1);
        }
      };
      if ((AVContextModel.getInstance().getAVContext() != null) && (AVContextModel.getInstance().getAVContext().getRoom() != null))
      {
        // The signature used is kept in lastRoomSig for replay by onRoomReady.
        if (paramArrayOfByte != null)
        {
          AVContextModel.getInstance().getAVContext().getRoom().changeAuthority(-1L, paramArrayOfByte, paramArrayOfByte.length, localCallback);
          this.lastRoomSig = paramArrayOfByte;
        }
        else
        {
          AVContextModel.getInstance().getAVContext().getRoom().changeAuthority(-1L, this.roomSig, this.roomSig.length, localCallback);
          this.lastRoomSig = this.roomSig;
        }
      }
      return 0;
    }
    LogUtil.e("onu|opensdk|AVRoom.Manager", "changeAuthAndRole err mRoomRunning=" + this.roomRunning);
    reportLinkMicException(2231207, "changeAuthAndRole", "changeAuthAndRole err mRoomRunning=" + this.roomRunning, -1);
    if (paramILinkMicEventCallback != null)
      paramILinkMicEventCallback.onLinkMicEvent(2, -1000, "please retry!");
    return 0;
  }

  /**
   * Leaves link-mic: it restores the room signature with authority 42 and, once that completes,
   * switches to the audience role and stops publishing this user. Mic, capture and speaker
   * settings are changed right away, without waiting.
   */
  public int resetAuthAndRole()
  {
    this.linkMicRunning = false;
    if (this.roomRunning)
    {
      AVCallback localCallback = new AVCallback()
      {
        public void onComplete(int paramInt1, String paramString1)
        {
          LogUtil.i("onu|opensdk|AVRoom.Manager", "ResetAuthAndRole audience retCode=" + paramInt1 + " errInfo=" + paramString1);
          // The audience role is requested only if the room is still running when the authority
          // change completes, whatever its result.
          if ((AVContextModel.getInstance().getAVContext() != null) && (AVContextModel.getInstance().getAVContext().getRoom() != null) && (AVRoomManager.this.roomRunning))
          {
            AVContextModel.getInstance().getAVContext().getRoom().changeAVControlRole("audience", new AVCallback()
            {
              public void onComplete(int paramInt, String paramString)
              {
                if (paramInt == 0)
                  AVRoomManager.this.currentRole = "audience";
                else
                  AVRoomManager.this.reportLinkMicException(2231207, "changeAVControlRole", "changeAVControlRole to audience not OK", paramInt);
                // This user is removed from the renderer's publish list after any role-change
                // result.
                if ((AVMediaFoundation.getInstance(1).getDeviceManager().getRender() instanceof VideoRender))
                  ((VideoRender)AVMediaFoundation.getInstance(1).getDeviceManager().getRender()).removePublishUin(String.valueOf(AVRoomManager.this.selfUin));
                LogUtil.i("onu|opensdk|AVRoom.Manager", "changeRole   retCode=" + paramInt + " errInfo=" + paramString + " mCurrRole=" + AVRoomManager.this.currentRole);
                LogUtil.i("onu|opensdk|AVRoom.Manager", "ResetAuthAndRole audience retCode=" + paramInt + " errInfo=" + paramString);
              }
            });
          }
          else
          {
            LogUtil.i("onu|opensdk|AVRoom.Manager", "ResetAuthAndRole audience err mRoomRunning=" + AVRoomManager.this.roomRunning);
            AVRoomManager.this.reportLinkMicException(2231207, "ResetAuthAndRole", "ResetAuthAndRole audience err mRoomRunning=" + AVRoomManager.this.roomRunning, -1);
          }
        }
      };
      if ((AVContextModel.getInstance().getAVContext() != null) && (AVContextModel.getInstance().getAVContext().getRoom() != null))
      {
        AVContextModel.getInstance().getAVContext().getRoom().changeAuthority(42L, this.roomSig, this.roomSig.length, localCallback);
        this.lastRoomSig = this.roomSig;
      }
      if ((AVContextModel.getInstance().getAVContext() != null) && (AVContextModel.getInstance().getAVContext().getVideoCtrl() != null))
        AVContextModel.getInstance().getAVContext().getVideoCtrl().enableExternalCapture(false, false, new AVVideoCtrl.EnableExternalCaptureCompleteCallback());
      if ((AVContextModel.getInstance().getAVContext() != null) && (AVContextModel.getInstance().getAVContext().getAudioCtrl() != null))
      {
        AVContextModel.getInstance().getAVContext().getAudioCtrl().enableMic(false, new AVAudioCtrl.EnableMicCompleteCallback());
        AVContextModel.getInstance().getAVContext().getAudioCtrl().enableSpeaker(true, new AVAudioCtrl.EnableSpeakerCompleteCallback()
        {
          public void onComplete(boolean paramBoolean, int paramInt)
          {
            super.onComplete(paramBoolean, paramInt);
            LogUtil.i("onu|opensdk|AVRoom.Manager", "77 enableSpeaker b=" + paramBoolean + " i=" + paramInt);
          }
        });
        // Audio category 2 replaces the category 1 set when link-mic started.
        AVContextModel.getInstance().getAVContext().getAudioCtrl().changeAudioCategory(2);
      }
    }
    else
    {
      LogUtil.e("onu|opensdk|AVRoom.Manager", "ResetAuthAndRole err mRoomRunning=" + this.roomRunning);
    }
    // The view helper is told about the mic change (event 8) even when the room is not running.
    if (VideoViewHelper.getInstance() != null)
      VideoViewHelper.getInstance().onUploadMicEvent(8, 0, String.valueOf(this.selfUin));
    return 0;
  }

  /**
   * Links this room to another room's user with the given key; the callback gets event 7 only on
   * failure, and without a callback the failure is reported.
   */
  public void startLinkMicToRoom(long paramLong, String paramString1, String paramString2, final BaseLinkMic.ILinkMicEventCallback paramILinkMicEventCallback)
  {
    LogUtil.i("onu|opensdk|AVRoom.Manager", "startLinkMicToRoom aToRoomID=" + paramLong + " aToUin=" + paramString1 + " key=" + paramString2);
    if ((AVContextModel.getInstance().getAVContext() == null) || (AVContextModel.getInstance().getAVContext().getRoom() == null))
      return;
    LogUtil.i("onu|opensdk|AVRoom.Manager", "linkRoom aToRoomID=" + paramLong + " aToUin=" + paramString1 + " key=" + paramString2);
    AVContextModel.getInstance().getAVContext().getRoom().linkRoom(paramLong, paramString1, paramString2, new AVCallback()
    {
      public void onComplete(int paramInt, String paramString)
      {
        LogUtil.i("onu|opensdk|AVRoom.Manager", "startLinkMicToRoom retCode=" + paramInt + " errInfo=" + paramString);
        if ((paramILinkMicEventCallback != null) && (paramInt != 0))
          paramILinkMicEventCallback.onLinkMicEvent(7, paramInt, paramString);
        else if (paramInt != 0)
          AVRoomManager.this.reportLinkMicException(2231207, "startLinkMicToRoom", "errInfo:" + paramString, paramInt);
      }
    });
  }

  /**
   * An anchor's configured anchor role is requested straight after unlinkRoom is issued, without
   * waiting for its result. The unlink result goes to event 8.
   */
  public void stopLinkMicToRoom(final BaseLinkMic.ILinkMicEventCallback paramILinkMicEventCallback)
  {
    LogUtil.i("onu|opensdk|AVRoom.Manager", "stopLinkMicToRoom ");
    // Without a context neither the unlink nor the role change below happens.
    if (AVContextModel.getInstance().getAVContext() == null)
      return;
    if ((AVContextModel.getInstance().getAVContext() != null) && (AVContextModel.getInstance().getAVContext().getRoom() != null))
    {
      LogUtil.i("onu|opensdk|AVRoom.Manager", "unlinkRoom ");
      AVContextModel.getInstance().getAVContext().getRoom().unlinkRoom(new AVCallback()
      {
        public void onComplete(int paramInt, String paramString)
        {
          LogUtil.i("onu|opensdk|AVRoom.Manager", "stopLinkMicToRoom retCode=" + paramInt + " errInfo=" + paramString);
          if (paramILinkMicEventCallback != null)
            paramILinkMicEventCallback.onLinkMicEvent(8, paramInt, paramString);
          if (paramInt != 0)
            AVRoomManager.this.reportLinkMicException(2231207, "stopLinkMicToRoom", "errInfo:" + paramString, paramInt);
        }
      });
    }
    if (this.receiveLinkMic)
    {
      String str = com.tencent.now.app.misc.AVConfig.getRoleName();
      LogUtil.i("onu|opensdk|AVRoom.Manager", "stopLinkMicToRoom changeRole anchor = " + str);
      changeRole(str);
    }
  }

  /**
   * Sends connection success and times measured from the entry start; a time whose end is not
   * after the start is sent as 0. Example: start 1000 and connect end 1350 give 350; an end of 0
   * gives 0.
   */
  public void reportCdnConnInfo()
  {
    // Anchors report only when no entry has been started.
    if ((!this.receiveLinkMic) || (this.enterRoomStartTime <= 0L))
      try
      {
        AVReporterAgent.create(2).put("recordDataName", "CDNConnInfo").put("uin", SystemDictionary.instance().load("uin")).put("player_main_room_id", SystemDictionary.instance().load("player_main_room_id")).put("player_anchor_uin", SystemDictionary.instance().load("player_anchor_uin")).put("cdn_mediatype", 1).put("cdn_connect_success", this.cdnConnectFailed ? 1 : 0).put("cdn_connect_time", this.cdnConnectEndTime > this.enterRoomStartTime ? this.cdnConnectEndTime - this.enterRoomStartTime : 0L).put("cdn_first_frame_time", this.firstFrameTime > this.enterRoomStartTime ? this.firstFrameTime - this.enterRoomStartTime : 0L).put("cdn_response_code", 0).report();
      }
      catch (AVReporterException localAVReporterException)
      {
        Logger.e("onu|opensdk|AVRoom.Manager", localAVReporterException.getMessage());
      }
  }

  /**
   * Runs exitRoom if the instance is ever collected; exceptions are printed and not rethrown.
   */
  protected void finalize()
  {
    try
    {
      exitRoom();
      super.finalize();
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
  }

  /**
   * Link-mic entry for KTV, game and office-room modes. It changes authority, treating 1001 as
   * success, then queues the role through changeRole and can start KTV link-mic. Events 1 and 2
   * both fire right after the authority change, before the role change completes.
   */
  public int changeAuthAndRoleEx(byte[] paramArrayOfByte, final String paramString, final boolean paramBoolean, final BaseLinkMic.ILinkMicEventCallback paramILinkMicEventCallback)
  {
    final String str2 = StringUtils.bytesToHexes(paramArrayOfByte);
    if (this.roomRunning)
    {
      this.linkMicRunning = true;
      LogUtil.i("onu|opensdk|AVRoom.Manager", "changeAuthAndRoleEx " + paramString + " roomSigLen=" + (this.roomSig != null ? this.roomSig.length : 0) + " dstroomSigLen=" + (paramArrayOfByte != null ? paramArrayOfByte.length : 0));
      AVCallback localCallback = new AVCallback()
      {
        public void onComplete(int paramInt, String paramString1)
        {
          int i = 0;
          LogUtil.i("onu|opensdk|AVRoom.Manager", "changeAuthAndRoleEx " + paramString + " retCode=" + paramInt + " errInfo=" + paramString1);
          // 1001 (repeated operation) counts as success
          if ((paramInt != 0) && (paramInt != 1001))
            i = paramInt;
          if (paramILinkMicEventCallback != null)
            paramILinkMicEventCallback.onLinkMicEvent(1, i, paramString1);
          // Event 1 carries 0 for both 0 and 1001; failures are reported with the raw code.
          if (i == 0)
          {
            AVRoomManager.this.changeRole(paramString);
            // Stored for onRoomReady, which restores this role after a re-entry.
            AVRoomManager.this.pendingRole = paramString;
            // When the flag is set, the KTV link-mic controller starts whatever the live type.
            if (paramBoolean)
              AudienceKTVLinkMicLogic.getInstance().getController().startLinkMic();
            if (paramILinkMicEventCallback != null)
              paramILinkMicEventCallback.onLinkMicEvent(2, i, paramString1);
            return;
          }
          AVRoomManager.this.reportLinkMicException(2231207, "changeAuthAndRoleEx failed:" + str2, paramString1, paramInt);
        }
      };
      if ((AVContextModel.getInstance().getAVContext() != null) && (AVContextModel.getInstance().getAVContext().getRoom() != null))
      {
        if (paramArrayOfByte != null)
        {
          AVContextModel.getInstance().getAVContext().getRoom().changeAuthority(-1L, paramArrayOfByte, paramArrayOfByte.length, localCallback);
          this.lastRoomSig = paramArrayOfByte;
        }
        else
        {
          AVContextModel.getInstance().getAVContext().getRoom().changeAuthority(-1L, this.roomSig, this.roomSig.length, localCallback);
          this.lastRoomSig = this.roomSig;
        }
      }
      return 0;
    }
    LogUtil.e("onu|opensdk|AVRoom.Manager", "changeAuthAndRole err mRoomRunning=" + this.roomRunning);
    reportLinkMicException(2231207, "changeAuthAndRole", "changeAuthAndRole err mRoomRunning=" + this.roomRunning, -1);
    if (paramILinkMicEventCallback != null)
      paramILinkMicEventCallback.onLinkMicEvent(2, -1000, "please retry!");
    return 0;
  }

  /**
   * Resets the send volume and sets whether link-mic is in effect, which onRoomReady reads after a
   * re-entry.
   */
  public void setLinkMicStatus(boolean paramBoolean)
  {
    this.sendVolume = 0L;
    this.audioFrameCount = 0;
    this.linkMicRunning = paramBoolean;
    LogUtil.i("onu|opensdk|AVRoom.Manager", "setLinkMicStatus mLinkMicRunning=" + this.linkMicRunning);
  }

  /**
   * Forgets the requested link-mic user and resets the remote view list to the anchor alone.
   */
  public void resetRecvLinkMicUin()
  {
    this.linkMicRequestUin = "";
    LogUtil.i("onu|opensdk|AVRoom.Manager", "mRoomVideoReceiver resetRemoteViewList  mAnchorUin=" + this.anchorUin);
    if (this.roomReceiver != null)
      this.roomReceiver.resetRemoteViewList(String.valueOf(this.anchorUin));
    LogUtil.i("onu|opensdk|AVRoom.Manager", "resetRecvLinkMicUin mLinkMicRequestUin=" + this.linkMicRequestUin);
  }

  public boolean hasRemoteView(String paramString)
  {
    return this.roomReceiver.hasView(paramString);
  }

  /**
   * Asks the receiver for the view key built from the anchor and this user; empty without a
   * receiver.
   */
  public String getRemoteViewKey()
  {
    RoomReceiver localRoomReceiver = this.roomReceiver;
    String str = "";
    if (localRoomReceiver != null)
      str = this.roomReceiver.getViewKey(String.valueOf(this.anchorUin), String.valueOf(this.selfUin));
    return str;
  }

  /**
   * Accepting a user's audio unmutes all received audio, and refusing one mutes it all, through
   * the same receiver calls as stream events 5 and 6.
   */
  public int enableRecvAudio(String paramString, boolean paramBoolean)
  {
    LogUtil.i("onu|opensdk|AVRoom.Manager", "enableRecvAudio   aUin=" + paramString + " aEnable=" + paramBoolean);
    if (paramBoolean)
    {
      this.roomReceiver.onStreamEvent(5, paramString, true);
      this.roomReceiver.muteAudio(false);
    }
    else
    {
      this.roomReceiver.onStreamEvent(6, paramString, false);
      this.roomReceiver.muteAudio(true);
    }
    return 0;
  }

  /**
   * Runs after a successful entry. It refreshes the renderer and network type, sets up anchor or
   * audience streams, starts the session through onRoomEnter, and restores link-mic if it was
   * running before the re-entry.
   */
  private void onRoomReady()
  {
    updateVideoRender();
    this.retryEnterRoomCount = 0;
    int i = Util.getNetWorkType(this.context);
    QLog.d("onu|opensdk|AVRoom.Manager", 0, " connectionReceiver getNetWorkType = " + i);
    if ((AVContextModel.getInstance().getAVContext() != null) && (AVContextModel.getInstance().getAVContext().getRoom() != null))
      AVContextModel.getInstance().getAVContext().getRoom().setNetType(i);
    // The audio data callback manager is bound to the new context on each entry.
    OpenSdkAudioDataCallbackManager.getInstance().init(AVContextModel.getInstance().getAVContext(), false);
    if (this.receiveLinkMic)
      setupAnchorStreams();
    else
      setupAudienceStreams();
    onRoomEnter();
    // linkMicRunning survives retries but not exitRoom, so a restore happens only after a
    // reconnect inside the same session.
    if (this.linkMicRunning)
    {
      LogUtil.e("onu|opensdk|AVRoom.Manager", "onEnterRoomComplete restore.linkmic ");
      AVView localAVView = new AVView();
      localAVView.videoSrcType = 1;
      // This user's own camera view is requested again before the link-mic role is restored.
      this.roomReceiver.requestView(AVContextModel.getInstance().getStartParam().identifier, localAVView, false);
      // The role is set ahead of the SDK answer, and the stored signature and role are replayed
      // through the method for the live type.
      this.currentRole = this.pendingRole;
      if ((!isKtvLive()) && (!isGameLive()) && (!isOfficeRoomLive()))
        changeAuthAndRole(this.lastRoomSig, this.pendingRole, null);
      else
        changeAuthAndRoleEx(this.lastRoomSig, this.pendingRole, true, null);
    }
  }

  /**
   * The speaker follows the speaker device's running state, forced on for media callback type 1.
   * Type 1 routes video through the register manager; any other type uses remotePreviewCallback.
   * Audio callbacks are registered for sources 2 and 5.
   */
  private void setupAudienceStreams()
  {
    boolean bool = AVMediaFoundation.getInstance(1).getDeviceManager().getSpeaker().isRunning();
    if (com.tencent.now.app.misc.AVConfig.getMediaCallbackType() == 1)
      bool = true;
    if ((AVContextModel.getInstance().getAVContext() != null) && (AVContextModel.getInstance().getAVContext().getAudioCtrl() != null))
      AVContextModel.getInstance().getAVContext().getAudioCtrl().enableSpeaker(bool, new AVAudioCtrl.EnableSpeakerCompleteCallback()
      {
        public void onComplete(boolean paramBoolean, int paramInt)
        {
          super.onComplete(paramBoolean, paramInt);
          LogUtil.i("onu|opensdk|AVRoom.Manager", "1111 enableSpeaker b=" + paramBoolean + " i=" + paramInt);
        }
      });
    if ((AVContextModel.getInstance().getAVContext() != null) && (AVContextModel.getInstance().getAVContext().getVideoCtrl() != null))
    {
      AVContextModel.getInstance().getAVContext().getVideoCtrl().enableExternalCapture(false, false, new AVVideoCtrl.EnableExternalCaptureCompleteCallback());
      if (com.tencent.now.app.misc.AVConfig.getMediaCallbackType() == 1)
        AudioVideoRegisterCallbackManager.getInstance().registerToOpenSdk();
      else
        AVContextModel.getInstance().getAVContext().getVideoCtrl().setRemoteVideoPreviewCallbackWithByteBuffer(this.remotePreviewCallback);
    }
    if ((AVContextModel.getInstance().getAVContext() != null) && (AVContextModel.getInstance().getAVContext().getAudioCtrl() != null))
    {
      int i1 = AVContextModel.getInstance().getAVContext().getAudioCtrl().registAudioDataCallbackWithByteBuffer(2, this.audioDataCallback);
      int i2 = AVContextModel.getInstance().getAVContext().getAudioCtrl().registAudioDataCallbackWithByteBuffer(5, this.audioDataCallback);
      LogUtil.i("onu|opensdk|AVRoom.Manager", " registerAudioNetStream = " + i2 + " registerAudioSender=" + i1);
    }
  }

  /**
   * The anchor path enables mic and speaker to match the microphone device, forced on for callback
   * type 1. It also sets local and remote video callbacks and registers audio callbacks for
   * sources 2 and 5.
   */
  private void setupAnchorStreams()
  {
    boolean bool = AVMediaFoundation.getInstance(1).getDeviceManager().getMicrophone().isMicEnabled();
    if (com.tencent.now.app.misc.AVConfig.getMediaCallbackType() == 1)
      bool = true;
    // In KTV, game and office-room modes the mic and external capture are not turned on here;
    // link-mic logic handles them.
    if ((AVContextModel.getInstance().getAVContext() != null) && (AVContextModel.getInstance().getAVContext().getAudioCtrl() != null) && (!isKtvLive()) && (!isGameLive()) && (!isOfficeRoomLive()))
      AVContextModel.getInstance().getAVContext().getAudioCtrl().enableMic(bool, new AVAudioCtrl.EnableMicCompleteCallback());
    if ((AVContextModel.getInstance().getAVContext() != null) && (AVContextModel.getInstance().getAVContext().getAudioCtrl() != null))
      AVContextModel.getInstance().getAVContext().getAudioCtrl().enableSpeaker(bool, new AVAudioCtrl.EnableSpeakerCompleteCallback()
      {
        public void onComplete(boolean paramBoolean, int paramInt)
        {
          super.onComplete(paramBoolean, paramInt);
          LogUtil.i("onu|opensdk|AVRoom.Manager", "1010 enableSpeaker b=" + paramBoolean + " i=" + paramInt);
        }
      });
    if ((AVContextModel.getInstance().getAVContext() != null) && (AVContextModel.getInstance().getAVContext().getVideoCtrl() != null))
    {
      if ((!isKtvLive()) && (!isGameLive()) && (!isOfficeRoomLive()))
        AVContextModel.getInstance().getAVContext().getVideoCtrl().enableExternalCapture(true, true, new AVVideoCtrl.EnableExternalCaptureCompleteCallback()
        {
          public void onComplete(boolean paramBoolean, int paramInt)
          {
            super.onComplete(paramBoolean, paramInt);
            LogUtil.i("onu|opensdk|AVRoom.Manager|MediaPESdk", "  enableExternalCapture b=" + paramBoolean + " i=" + paramInt);
          }
        });
      // The local preview callback is set on the anchor path only.
      AVContextModel.getInstance().getAVContext().getVideoCtrl().setLocalVideoPreviewCallbackWithByteBuffer(this.localPreviewCallback);
      if (com.tencent.now.app.misc.AVConfig.getMediaCallbackType() == 1)
        AudioVideoRegisterCallbackManager.getInstance().registerToOpenSdk();
      else
        AVContextModel.getInstance().getAVContext().getVideoCtrl().setRemoteVideoPreviewCallbackWithByteBuffer(this.remotePreviewCallback);
    }
    if ((AVContextModel.getInstance().getAVContext() != null) && (AVContextModel.getInstance().getAVContext().getAudioCtrl() != null))
    {
      int i1 = AVContextModel.getInstance().getAVContext().getAudioCtrl().registAudioDataCallbackWithByteBuffer(2, this.audioDataCallback);
      int i2 = AVContextModel.getInstance().getAVContext().getAudioCtrl().registAudioDataCallbackWithByteBuffer(5, this.audioDataCallback);
      LogUtil.i("onu|opensdk|AVRoom.Manager", " registerAudioNetStream = " + i2 + " registerAudioSender=" + i1);
    }
  }

  /**
   * Runs after a successful in-place switch: it reapplies audience media settings and callbacks
   * for the new room without forcing the speaker on for callback type 1, then starts the session
   * through onRoomEnter.
   */
  private void onSwitchRoomDone()
  {
    updateVideoRender();
    int i = Util.getNetWorkType(this.context);
    QLog.d("onu|opensdk|AVRoom.Manager", 0, " connectionReceiver getNetWorkType = " + i);
    if ((AVContextModel.getInstance().getAVContext() != null) && (AVContextModel.getInstance().getAVContext().getRoom() != null))
      AVContextModel.getInstance().getAVContext().getRoom().setNetType(i);
    boolean bool = AVMediaFoundation.getInstance(1).getDeviceManager().getSpeaker().isRunning();
    if ((AVContextModel.getInstance().getAVContext() != null) && (AVContextModel.getInstance().getAVContext().getAudioCtrl() != null))
      AVContextModel.getInstance().getAVContext().getAudioCtrl().enableSpeaker(bool, new AVAudioCtrl.EnableSpeakerCompleteCallback()
      {
        public void onComplete(boolean paramBoolean, int paramInt)
        {
          super.onComplete(paramBoolean, paramInt);
          LogUtil.i("onu|opensdk|AVRoom.Manager", "1212 enableSpeaker b=" + paramBoolean + " i=" + paramInt);
        }
      });
    if ((AVContextModel.getInstance().getAVContext() != null) && (AVContextModel.getInstance().getAVContext().getVideoCtrl() != null))
    {
      AVContextModel.getInstance().getAVContext().getVideoCtrl().enableExternalCapture(false, false, new AVVideoCtrl.EnableExternalCaptureCompleteCallback());
      if (com.tencent.now.app.misc.AVConfig.getMediaCallbackType() == 1)
        AudioVideoRegisterCallbackManager.getInstance().registerToOpenSdk();
      else
        AVContextModel.getInstance().getAVContext().getVideoCtrl().setRemoteVideoPreviewCallbackWithByteBuffer(this.remotePreviewCallback);
    }
    if ((AVContextModel.getInstance().getAVContext() != null) && (AVContextModel.getInstance().getAVContext().getAudioCtrl() != null))
    {
      int j = AVContextModel.getInstance().getAVContext().getAudioCtrl().registAudioDataCallbackWithByteBuffer(2, this.audioDataCallback);
      int k = AVContextModel.getInstance().getAVContext().getAudioCtrl().registAudioDataCallbackWithByteBuffer(5, this.audioDataCallback);
      LogUtil.i("onu|opensdk|AVRoom.Manager", " registerAudioNetStream = " + k + " registerAudioSender=" + j);
    }
    onRoomEnter();
  }

  /**
   * Passes frame monitor events to eventCallback as event 2 with the monitor's id, in normal live
   * mode only.
   */
  class FrameMonitorListener
    implements VideoFrameMonitor.IVideoFrameListener
  {
    FrameMonitorListener()
    {
    }

    public void onEvent(int paramInt1, int paramInt2)
    {
      if ((!AVRoomManager.this.isKtvLive()) && (!AVRoomManager.this.isGameLive()) && (!AVRoomManager.this.isOfficeRoomLive()) && (AVRoomManager.this.eventCallback != null))
      {
        LogUtil.i("onu|opensdk|AVRoom.Manager", "VideoFrameListener onEvent eventId=" + paramInt1);
        AVRoomManager.this.eventCallback.onAVEvent(2, paramInt1);
      }
    }
  }

  /**
   * Callback for code that must know when a room entry or switch has completed.
   */
  public static abstract interface IAVRoomListener
  {
    public abstract void onRoomEntered();
  }
}
