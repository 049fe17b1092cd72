/*
 * Sends the start or switch live status request over the CS channel (cmd 0x5001) and runs a
 * repeating heartbeat (cmd 0x5002, subcmd 1). startLive sends subcmd 19, and switchLive stops the
 * heartbeat and sends subcmd 20; both send only when AVMediaFoundation.sdkType is 1. A successful
 * subcmd 19 response starts the heartbeat. Each beat then reschedules itself on the UI thread
 * after heartbeatIntervalMs, a value the server's hb_interval can change. stopHeartbeat removes
 * the pending beat, which was posted with this controller as the handler key.
 */
package com.tencent.extroom.room.service.logic.avmgr;

import android.os.Build;
import android.os.SystemClock;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.AppConfig;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.extroom.room.service.basicservice.IMicAVService;
import com.tencent.extroom.room.service.basicservice.IProtoRspCallback;
import com.tencent.extroom.room.service.logic.roomstatus.IRoomProvider;
import com.tencent.ilive_start_live_opensdk.ilive_start_live_opensdk;
import com.tencent.linkmic.MediaHeartBeat.LinkMicMediaHeartBeat;
import com.tencent.mediasdk.common.AVMediaFoundation;
import com.tencent.mediasdk.interfaces.CommonParam;
import com.tencent.mediasdk.opensdk.Roles;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.misc.AVConfig;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.qt.framework.network.Network;

public class HeartCtroller implements ThreadCenter.HandlerKeyable {
  private IRoomProvider roomProvider;
  private IMicAVService micAVService;

  /**
   * Milliseconds between beats, 1000 until a response carries hb_interval in seconds; for example,
   * 3 becomes 3000. It is cast to int when posted.
   */
  private long heartbeatIntervalMs = 1000;
  /**
   * Passed as the key for the capture parameters whose size is reported as resolution.
   */
  private String uin;

  public HeartCtroller(IMicAVService micAVService, IRoomProvider roomProvider,String uid) {
    this.roomProvider = roomProvider;
    this.micAVService = micAVService;
    this.uin = uid;
  }

  /**
   * Each run sends a beat and then posts itself again, so the loop keeps going until stopHeartbeat
   * removes the pending post. The interval is read at each post, so a server update takes effect
   * from the next scheduling.
   */
  private Runnable heartbeatRunnable = new Runnable() {
    @Override
    public void run() {
      sendHeartbeat();
      ThreadCenter.postDelayedUITask(HeartCtroller.this, heartbeatRunnable, (int) heartbeatIntervalMs);
    }
  };

  /**
   * Sends one beat at once and schedules the next, rather than waiting a full interval for the
   * first.
   */
  public void startHeartbeat() {
    LogUtil.i("GameAVLogic|HeartCtroller", "startHeartbeat:");
    sendHeartbeat();
    ThreadCenter.postDelayedUITask(this, heartbeatRunnable, (int) heartbeatIntervalMs);
  }

  /**
   * 字节数组转化成为16进制字符串
   */
  private static String toHexString(byte[] s) {
    String str = "";
    // Null or empty input gives null, not an empty string.
    if (s == null || s.length <= 0) {
      return null;
    }
    StringBuilder st = new StringBuilder("");
    for (int n = 0; n < s.length; n++) {
      // Masking with 0xFF turns a signed byte into 0–255, so -1 gives "ff". A single digit is
      // zero-padded, so 10 gives "0a" and each byte takes exactly two characters.
      String hexStr = Integer.toHexString(s[n] & 0xFF);
      if (hexStr.length() < 2) {
        st.append(0);
      }
      st.append(hexStr);
    }
    str = st.toString();
    return str;
  }

  /**
   * 开播/停播与 UserID 之间的关系维护,通知逻辑层服务器更新数据
   */
  private void requestStartOrCloseLive(final int subcmd, byte[] sig, final IProtoRspCallback<Integer> callback, int retType) {
    // Fills a ChangeAnchorStatusReq from the room provider, device and network state, then sends
    // it. Only subcmd 19 reports back through the callback; other subcmds are only logged.
    LogUtil.i("GameAVLogic|HeartCtroller", "requestStartOrCloseLiveForOpenSdk,subCmd:" + subcmd);
    ilive_start_live_opensdk.ChangeAnchorStatusReq req = new ilive_start_live_opensdk.ChangeAnchorStatusReq();
    req.roomid.set((int) roomProvider.getDuration());
    req.master_anchor.set(roomProvider.getUserId());
    req.client_type.set(AppConfig.getClientType());
    req.live_type.set(4);
    req.room_game_type.set(roomProvider.getRoomType());
    req.sdk_type.set(1);
    // usersig is sent only when a sig is given, encoded as lowercase hex.
    if (sig != null) {
      String sigStr = toHexString(sig);
      req.usersig.set(sigStr);
    }
    ilive_start_live_opensdk.Extinfo extinfo = new ilive_start_live_opensdk.Extinfo();
    extinfo.phone_type.set(Build.MODEL);
    extinfo.client_version.set(DeviceUtils.getVersionName());
    ilive_start_live_opensdk.Resolution resolution = new ilive_start_live_opensdk.Resolution();
    // Capture parameters are looked up by uin and the root AV config string; their height and
    // width go into the reported resolution.
    CommonParam.CaptureParameter para = Roles.getCaptureParameter(uin, AVConfig.getRootConfig().toString());
    resolution.height.set(para.height);
    resolution.width.set(para.width);
    extinfo.resolution.set(resolution);
    extinfo.content_type.set(roomProvider.getRoomType());
    extinfo.net_type.set(Network.getInstance().getNetworkType());
    req.extinfo.set(extinfo);
    // av_type ends as the current role when retType is -1 (startLive passes -1). Otherwise it is
    // the caller's target type, as switchLive passes.
    req.av_type.set(roomProvider.getRole());
    if (retType == -1) {
      req.av_type.set(roomProvider.getRole());
    } else {
      req.av_type.set(retType);
    }
    CsTask task = new CsTask().setCmd(0x5001).setSubCmd(subcmd).setRecvCallback(new OnCsRecv() {
      @Override public void onRecv(byte[] data) {
        ilive_start_live_opensdk.ChangeAnchorStatusRsp rsp = new ilive_start_live_opensdk.ChangeAnchorStatusRsp();
        try {
          rsp.mergeFrom(data);
          int ret = rsp.result.get();
          LogUtil.i("GameAVLogic|HeartCtroller", "0x5001 result " + ret);
          // Only subcmd 19 starts the heartbeat or calls back. A subcmd 20 response is only
          // logged, so switchLive's callback is not invoked here.
          if (subcmd == 19) {
            // 申请上麦
            if (ret == 0) {
              // 起开心跳
              startHeartbeat();
              if (callback != null) {
                // Success reports code 0 with 0. Every failure path below reports -103 with -1.
                callback.onEvent(0, "上麦请求成功:"+ret, 0);
              }
            } else {
                if (callback != null) {
                  callback.onEvent(-103, "上麦请求失败:"+ret, -1);
                }
            }
          }
          LogUtil.i("GameAVLogic|HeartCtroller", "requestStartOrCloseLiveForOpenSdk|onRecv|ret=" + ret + ",subCmd=" + subcmd);
        } catch (Exception e) {
          LogUtil.e("GameAVLogic|HeartCtroller", "0x5001, " + subcmd + " " + e.getMessage());
        }
      }
    }).setErrorCallback(new OnCsError() {
      @Override public void onError(int errCode, String msg) {
        LogUtil.i("GameAVLogic|HeartCtroller", "requestStartOrCloseLiveForOpenSdk|onError| errCode=" + errCode + ", msg=" + msg + ",subCmd=" + subcmd
        );
        // Errors and timeouts reach the callback only for subcmd 19.
        if (subcmd == 19) {
          // 申请上麦
          if (callback != null) {
            callback.onEvent(-103, msg + ": "+ errCode, -1);
          }
        }
      }
    }).setTimeoutCallback(new OnCsTimeout() {
      @Override public void onTimeout() {
        LogUtil.i("GameAVLogic|HeartCtroller", "requestStartOrCloseLiveForOpenSdk,onTimeout:");
        if (subcmd == 19) {
          // 申请上麦
          if (callback != null) {
            callback.onEvent(-103, "上麦请求onTimeout:", -1);
          }
        }
      }
    });
    task.send(req.toByteArray());
  }

  public void startLive(byte[] sig, final IProtoRspCallback<Integer> callback) {
    int SUBCMD = 19;//开播
    if (AVMediaFoundation.sdkType == 1)
      requestStartOrCloseLive(SUBCMD, sig, callback, -1);
  }

  public void switchLive(byte[] sig, final IProtoRspCallback<Integer> callback, int toAVtype) {
    // The heartbeat stops before the switch request, and nothing in this class restarts it after a
    // subcmd 20 response.
    stopHeartbeat();
    int SUBCMD = 20;
    if (AVMediaFoundation.sdkType == 1)
      requestStartOrCloseLive(SUBCMD, sig, callback, toAVtype);
  }

  public void stopHeartbeat() {
    LogUtil.i("GameAVLogic|HeartCtroller", "cancelHeartbeat:");
    ThreadCenter.removeUITask(this, heartbeatRunnable);
  }

  private void sendHeartbeat() {
    LinkMicMediaHeartBeat.SendHeartBeatReq req = new LinkMicMediaHeartBeat.SendHeartBeatReq();
    req.roomid.set((int) roomProvider.getDuration());
    req.client_type.set(AppConfig.getClientType());
    req.live_type.set(4);
    req.sdk_type.set(AVMediaFoundation.sdkType);
    req.master_uin.set(roomProvider.getUserId());
    long timePassed = SystemClock.uptimeMillis();
    // Stream data from the mic AV service is copied into vinfo when present; without it the beat
    // goes out with no vinfo.
    byte[] hb = micAVService.getStreamData();
    if (hb != null) {
      req.vinfo.set(ByteStringMicro.copyFrom(hb));
    }

    CsTask task = new CsTask().setCmd(0x5002).setSubCmd(0x01).setRecvCallback(
        new OnCsRecv() {
          @Override public void onRecv(byte[] data) {
            LinkMicMediaHeartBeat.SendHeartBeatRsp rsp = new LinkMicMediaHeartBeat.SendHeartBeatRsp();
            try {
              rsp.mergeFrom(data);
              // The interval changes only for a present hb_interval of at least 1. An absent field
              // or 0 keeps the current value.
              if (rsp.hb_interval.has() && rsp.hb_interval.get() >= 1) {
                heartbeatIntervalMs = 1000 * rsp.hb_interval.get();
                return;
              }
            } catch (InvalidProtocolBufferMicroException e) {
              // A malformed response leaves the interval unchanged.
              ThrowableExtension.printStackTrace(e);
            }
          }
        })
        .setErrorCallback(new OnCsError() {
          @Override public void onError(int code, String msg) {
            // Errors and timeouts are only logged. The beat loop keeps running, because
            // rescheduling does not depend on any response.
            LogUtil.i("GameAVLogic|HeartCtroller", "sendHeartbeat,onError,code,msg:" + code + "," + msg);
          }
        })
        .setTimeoutCallback(new OnCsTimeout() {
          @Override public void onTimeout() {
            LogUtil.i("GameAVLogic|HeartCtroller", "sendHeartbeat,onTimeout:");
          }
        });
    task.send(req.toByteArray());
  }

}
