/*
 * Runtime component shared by room controllers that talks to the server about operating
 * activities. fetchActInfo sends a pull request and hands the fetch listener either null (no data,
 * nonzero result) or the manager's own notifications list, refilled on every successful reply, and
 * then tells update listeners true when that list is non-empty. A push receiver, added in onCreate
 * and removed in onDestroy, decodes length-prefixed push bodies, drops those whose match_ver is
 * not 1, and forwards the rest first to every push listener, then to every update listener.
 */
package com.tencent.now.app.videoroom.logic;

import android.content.Context;
import android.os.Bundle;

import com.tencent.actpull.pbroomactpull;
import com.tencent.actpush.pbroomactpush;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.hy.common.utils.InBuffer;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.component.Component;

import java.util.ArrayList;
import java.util.List;

public class OperatingActivityMgr implements RuntimeComponent {
  /**
   * Reused for every successful fetch: cleared, refilled and passed to the fetch listener itself,
   * so a listener that keeps it sees it change on the next fetch.
   */
  private List<pbroomactpull.ActNotification> notifications = new ArrayList<pbroomactpull.ActNotification>();

  /**
   * Plain lists: adding a listener twice registers it twice, remove takes out one copy, and null
   * entries are skipped when notifying.
   */
  private List<IPushOperatingActivityListener> pushListeners = new ArrayList<IPushOperatingActivityListener>();

  private List<IOperatingActivityUpdateListener> updateListeners = new ArrayList<IOperatingActivityUpdateListener>();

  public void onCreate(Context paramContext) {
    LogUtil.i("OperatingActivityMgr", "onCreate: addPushReceiver(mACTPushReceiver)");

    Component.chooseChannel(true).addPushReceiver(this.pushReceiver);
  }

  /**
   * Does nothing; the push receiver is set up in onCreate.
   */
  public void init() {
  }

  public void onDestroy() {
    LogUtil.i("OperatingActivityMgr", "onDestroy: removePushReceiver(mACTPushReceiver)");
    Component.chooseChannel(true).removePushReceiver(this.pushReceiver);
  }

  public void addUpdateListener(IOperatingActivityUpdateListener updateListener) {
    updateListeners.add(updateListener);
  }

  public void removeUpdateListener(IOperatingActivityUpdateListener updateListener) {
    updateListeners.remove(updateListener);
  }

  public void addPushListener(IPushOperatingActivityListener listener) {
    pushListeners.add(listener);
  }

  public void removePushListener(IPushOperatingActivityListener listener) {
    pushListeners.remove(listener);
  }

  public CsTask fetchActInfo(final long roomId, final IFetchOperatingActivityListener listener) {
    pbroomactpull.GetActNotificationReq req = new pbroomactpull.GetActNotificationReq();
    // The request field takes an int, so roomId is cast to int.
    req.room_id.set((int) roomId);

    CsTask task = new CsTask().setCmd(1312).setSubCmd(1).setRecvCallback(new OnCsRecv() {
      @Override
      public void onRecv(byte[] data) {
        LogUtil.i("OperatingActivityMgr", "fetchActInfo recv");

        if (data == null) {
          LogUtil.e("OperatingActivityMgr", "fetchActInfo data is null");
          listener.onActInfoFetched(null);
        } else {
          try {
            pbroomactpull.GetActNotificationRsp rsp = new pbroomactpull.GetActNotificationRsp();
            // A parse failure lands in the catch below, which only logs, so the fetch listener is
            // not called.
            rsp.mergeFrom(data);

            if (rsp.result.get() != 0) {
              LogUtil.e("OperatingActivityMgr", "fetchActInfo result:" + rsp.result.get());
              listener.onActInfoFetched(null);
            } else {
              notifications.clear();
              notifications.addAll(rsp.notification.get());

              listener.onActInfoFetched(notifications);

              // Update listeners are told only when the reply holds at least one notification.
              if (notifications.size() != 0) {
                for (IOperatingActivityUpdateListener listener : updateListeners) {
                  if (listener != null) {
                    listener.onActUpdated(true);
                  }
                }
              }
            }
          } catch (Exception e) {
            LogUtil.logException(e);
          }
        }
      }
    }).setTimeoutCallback(new OnCsTimeout() {
      @Override
      public void onTimeout() {
        // Timeout and error only log; the fetch listener gets no call, so the caller's widgets
        // keep their previous state.
        LogUtil.i("OperatingActivityMgr", "fetchActInfo timeout");
      }
    }).setErrorCallback(new OnCsError() {
      @Override
      public void onError(int errCode, String errMsg) {
        LogUtil.i("OperatingActivityMgr", "fetchActInfo error:" + errMsg);
      }
    }).sendMessage(req);
    return task;
  }

  /**
   * Registered for id 252 on the channel chosen with chooseChannel(true).
   */
  private Channel.PushReceiver pushReceiver = new Channel.PushReceiver(252,
      new Channel.OnPush() {
        @Override
        public void onPush(int appid, byte[] data, Bundle ext) {
          try {
            LogUtil.i("OperatingActivityMgr", "mACTPushReceiver onPush cmd = %s", appid);
            pbroomactpush.PushRoomActData pushData = new pbroomactpush.PushRoomActData();
            // The push payload starts with an unsigned int length, read through InBuffer and cast
            // to int to size the buffer, followed by that many bytes of the protobuf body.
            InBuffer inBuffer = new InBuffer(data);
            byte[] body = new byte[(int) inBuffer.readUnsignedInt()];
            inBuffer.readBytes(body);
            pushData.mergeFrom(body);
            // Pushes whose match_ver is not 1 are dropped before any listener hears them.
            if (pushData.match_ver.get() != 1) {
              LogUtil.i("OperatingActivityMgr", "match_ver =" + pushData.match_ver.get());
              return;
            }
            for (IPushOperatingActivityListener listener : pushListeners) {
              if (listener != null) {
                listener.onPushRoomAct(pushData);
              }
            }
            for (IOperatingActivityUpdateListener listener : updateListeners) {
              if (listener != null) {
                // canShow is false only for op_type 2, which the controller also treats as the
                // activity being removed.
                listener.onActUpdated(pushData.op_type.get() != 2);
              }
            }
          } catch (Exception e) {
            LogUtil.logException(e);
          }
        }
      }
  );


  public interface IFetchOperatingActivityListener {
    public void onActInfoFetched(List<pbroomactpull.ActNotification> actNotifications);
  }

  public interface IPushOperatingActivityListener {
    void onPushRoomAct(pbroomactpush.PushRoomActData pushRoomActData);
  }

  public interface IOperatingActivityUpdateListener {
    void onActUpdated(boolean canShow);
  }
}
