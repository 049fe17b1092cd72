/*
 * Keeps the invite widget in step with the server's list of invites this anchor has sent. A fetch
 * through the presenter happens at init and on resume (only when the room's anchor is the
 * logged-in account), on any received InviteEvent, on a push about this anchor, and 5 seconds
 * after each non-empty result. Each result shows or hides the widget and dispatches invite_state 1
 * or 0 through ExtensionCenter. The requesting flag lets only one fetch run at a time. The push
 * receiver is added in init and removed in onDestroy, which also stops the timer.
 */
package com.tencent.now.multiplelinkmic.invite.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.VisibleForTesting;
import android.view.ViewGroup;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.channel.AFChannelPush2Pull;
import com.tencent.now.multiplelinkmic.datamodel.OnCsCallback;
import com.tencent.now.multiplelinkmic.datamodel.push.IPushReceiver;
import com.tencent.now.multiplelinkmic.datamodel.push.PushCallback;
import com.tencent.now.multiplelinkmic.invite.MultiLinkInvitePresenter;
import com.tencent.now.multiplelinkmic.invite.event.InviteEvent;
import com.tencent.now.multiplelinkmic.widget.MultiLinkToastUtil;
import com.tencent.now.pb.linkmic.ext.nano.LinkMicInviteEvent;
import com.tencent.now.pb.linkmic.ext.nano.LinkMicInviteInfoGetRsp;
import com.tencent.now.util.pangolin.MonitorLog;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * invite widget controller
 */
public class InviteWidgetController implements IPushReceiver, PushCallback {

  final String tag = InviteWidgetController.class.getSimpleName();

  @VisibleForTesting
  Eventor eventor;

  @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
  Context context;

  @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
  ViewGroup container;

  @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
  InviteWidget inviteWidget;

  @VisibleForTesting
  MultiLinkInvitePresenter presenter;

  /**
   * The push command this receiver is registered for; onPush and parseEvent check it again.
   */
  @VisibleForTesting
  final int pushCmd = 0xde;

  @VisibleForTesting
  Channel.PushReceiver pushReceiver;

  /**
   * Set in init; fetch results and pushes for any other anchor are not treated as this room's.
   */
  @VisibleForTesting
  long anchorUid;

  /**
   * The pending 5-second refetch; it is replaced after each non-empty result and disposed on
   * empty, error and destroy.
   */
  @VisibleForTesting
  Disposable timerDisposable;

  /**
   * Calls made while a fetch is outstanding are dropped, not queued; the callbacks clear this
   * flag.
   */
  private boolean requesting = false;

  public InviteWidgetController(Context context, ViewGroup container) {
    // The lambda passes only the matching command on, without its Bundle.
    pushReceiver = new Channel.PushReceiver(pushCmd, (int cmd, byte[] data, Bundle ext) -> {
      if (cmd == pushCmd) {
        onPush(cmd, data);
      }
    });
    this.context = context;
    this.container = container;
    // The widget is created here but not inflated until init.
    this.inviteWidget = createInviteWidget(context, this.container);
    this.presenter = new MultiLinkInvitePresenter();
  }

  /**
   * @param anchorUid 当前进入多人连麦直播间的主播uid
   */
  public void init(long anchorUid) {
    // The view is inflated before any fetch can finish, so a later show has a view to fill.
    inviteWidget.init();
    this.anchorUid = anchorUid;
    // Adds the push receiver field; the callback argument is not used by register.
    register(this);
    // Only the room's own anchor fetches at startup; an InviteEvent can still start a fetch for
    // any anchorUid.
    if (isMineAnchor(this.anchorUid)) {
      requestMultiLinkState();
    }

    // Each object delivered to this listener is cast to InviteEvent and answered with a fetch,
    // which is skipped if one is already running.
    eventor = new Eventor().addOnEvent(new OnEvent() {
      @Override
      public void onRecv(Object o) {
        onInviteEvent((InviteEvent) o);
      }

      void onInviteEvent(InviteEvent hintEvent) {
        LogUtil.d(tag, "InviteEvent received, call requestMultiLinkState...");
        requestMultiLinkState();
      }
    });
  }

  @VisibleForTesting
  boolean isMineAnchor(long anchorUid) {
    // Compares against the uid of the account logged in on this device.
    return anchorUid == AppRuntime.getAccountInfo().getUid();
  }

  public void requestMultiLinkState() {
    if (!requesting) {

      new MonitorLog().setModule("mul_link_mic")
          .appendKey("InviteWidgetController.requestMultiLinkState")
          .appendPair("mineAnchor", anchorUid)
          .flush();

      requesting = true;
      presenter.fetchInviteInfo(anchorUid, new OnCsCallback<LinkMicInviteInfoGetRsp>() {
        @Override
        public void onSuccess(LinkMicInviteInfoGetRsp linkMicInviteInfoGetRsp) {
          // After onDestroy the widget is null, so the result is dropped and requesting stays set.
          if (inviteWidget != null) {
            requesting = false;

            // A null response, or one for a different anchor, is handled like an empty list: hide,
            // state 0, timer stopped.
            if (linkMicInviteInfoGetRsp == null
                || linkMicInviteInfoGetRsp.anchorUid != anchorUid) {
              LogUtil.d(tag, "requestMultiLinkState error, null data returned ");

              inviteWidget.hide();
              setInviteState(0);

              // 取消此前的定时器
              if (timerDisposable != null) {
                timerDisposable.dispose();
              }

              new MonitorLog().setModule("mul_link_mic")
                  .appendKey("InviteWidgetController.requestMultiLinkStateResult")
                  .appendPair("mineAnchor", anchorUid)
                  .appendPair("inviteState", 0)
                  .appendPair("msg", "timeout")
                  .flush();

              return;
            }

            // Example: three sent invites give inviteNum 3, and the widget shows the avatar and
            // nickname of the first receiver in sendList.
            if (linkMicInviteInfoGetRsp.linkMicInviteInfo.sendList.length > 0) {

              int inviteNum =
                  linkMicInviteInfoGetRsp.linkMicInviteInfo.sendList.length;

              String avatarUrl = linkMicInviteInfoGetRsp.linkMicInviteInfo.sendList[0].receiveAnchor.headImgUrl;

              String nickName = linkMicInviteInfoGetRsp.linkMicInviteInfo.sendList[0].receiveAnchor.nickName;

              inviteWidget.show(inviteNum, avatarUrl, nickName);
              setInviteState(1);

              // 此前已有一个定时器，这里取消，重新计时
              if (timerDisposable != null) {
                timerDisposable.dispose();
              }

              // 5秒后再次请求
              timerDisposable = Observable.timer(5, TimeUnit.SECONDS)
                  .subscribe(t -> requestMultiLinkState());

              new MonitorLog().setModule("mul_link_mic")
                  .appendKey("InviteWidgetController.requestMultiLinkStateResult")
                  .appendPair("mineAnchor", anchorUid)
                  .appendPair("inviteState", 1)
                  .appendPair("inviteInfo", linkMicInviteInfoGetRsp.linkMicInviteInfo.sendList)
                  .flush();

            } else {
              LogUtil.d(tag, "requestMultiLinkState successed, sendList length is 0");

              inviteWidget.hide();
              setInviteState(0);

              // 取消此前的定时器
              if (timerDisposable != null) {
                timerDisposable.dispose();
              }

              new MonitorLog().setModule("mul_link_mic")
                  .appendKey("InviteWidgetController.requestMultiLinkStateResult")
                  .appendPair("mineAnchor", anchorUid)
                  .appendPair("inviteState", 0)
                  .appendPair("msg", "requestMultiLinkState successed, sendList length is 0")
                  .flush();
            }
          }
        }

        @Override
        public void onError(int errorCode, String msg) {
          // This is cleared before the widget check, unlike in onSuccess, so later fetches stay
          // possible after a failure.
          requesting = false;

          LogUtil.d(tag, "requestMultiLinkState error, code = " + errorCode + ", msg = " + msg);

          if (inviteWidget != null) {
            inviteWidget.hide();
          }
          setInviteState(0);

          // 取消此前的定时器
          if (timerDisposable != null) {
            timerDisposable.dispose();
          }

          new MonitorLog().setModule("mul_link_mic")
              .appendKey("InviteWidgetController.requestMultiLinkStateResult")
              .appendPair("mineAnchor", anchorUid)
              .appendPair("inviteState", 0)
              .appendPair("code", errorCode)
              .appendPair("msg", msg)
              .flush();
        }
      });
    }
  }

  @VisibleForTesting
  void setInviteState(int state) {
    // Listeners of multi_link_state_changed read invite_state: 1 while an invite is showing, 0
    // otherwise.
    ExtensionData extensionData = new ExtensionData();
    extensionData.putInt("invite_state", state);
    ExtensionCenter.dispatch("multi_link_state_changed", extensionData);
  }


  /**
   * 用于打桩
   */
  @VisibleForTesting
  InviteWidget createInviteWidget(Context context, ViewGroup container) {
    return new InviteWidget(context, container);
  }

  /**
   * Back in the room: the room's own anchor refetches the invite state, as at init.
   */
  public void onResume() {
    // Uses the anchorUid from init, so with no init it compares 0 against the account uid.
    if (isMineAnchor(anchorUid)) {
      requestMultiLinkState();
    }
  }

  public void onDestroy() {
    // init must have run first, because eventor is created only there; setRecord must not be
    // called after this, because it calls the now-null widget.
    inviteWidget.onDestroy();
    context = null;
    container = null;
    inviteWidget = null;
    if (timerDisposable != null) {
      timerDisposable.dispose();
    }
    timerDisposable = null;
    eventor.removeAll();
    eventor = null;
    unregister();
  }

  @Override
  public void register(PushCallback callback) {
    // Pushes reach onPush through the receiver built in the constructor.
    AFChannelPush2Pull channel = AppRuntime.getComponent(AFChannelPush2Pull.class);
    channel.addPushReceiver(pushReceiver);
  }

  @Override
  public void unregister() {
    AFChannelPush2Pull channel = AppRuntime.getComponent(AFChannelPush2Pull.class);
    channel.removePushReceiver(pushReceiver);
  }

  /**
   * 用于打桩
   */
  @VisibleForTesting
  LinkMicInviteEvent parseEvent(int cmd, byte[] data) {
    // Other commands or malformed data return null, and onPush then ignores the push.
    if (cmd == pushCmd) {
      try {
        return LinkMicInviteEvent.parseFrom(data);
      } catch (InvalidProtocolBufferNanoException e) {
        LogUtil.e(tag, "parse multiple link invite push data error." + e.toString());
      }
    }
    return null;
  }

  @Override
  public void onPush(int cmd, byte[] data) {
    LogUtil.d(tag, "invite push onRecv, cmd = " + cmd);

    LinkMicInviteEvent event = parseEvent(cmd, data);

    // Only pushes whose sender is this room's anchor cause a toast or a fetch.
    if (event != null && event.sendAnchor.anchorUid == anchorUid) {

      if(event.type == 2 && event.replyState == 1){
        // 被邀请者返回邀请结果通知，如果拒绝了需要给发送邀请的人toast提示
        // 取前8个字符展示
        String nikeName = event.receiveAnchor.nickName;
        // Example: a 10-character nickname becomes its first 8 characters plus "..."; an exactly
        // 8-character name also gets "..." because the check is >= 8.
        if(nikeName.length() >= 8){
          nikeName = nikeName.substring(0, 8) + "...";
        }
        String toastMessage = nikeName + " 拒绝了你的邀请";
        MultiLinkToastUtil.showAvatarToast(event.receiveAnchor.headImgUrl,
          toastMessage, false, true);

        new MonitorLog().setModule("mul_link_mic")
          .appendKey("InviteWidgetController.receiveInviteReply")
          .appendPair("result", event.replyState == 1 ? "拒绝" : "接受")
          .appendPair("mineAnchor", AppRuntime.getAccountInfo().getUid())
          .appendPair("invitedAnchor", event.receiveAnchor)
          .flush();
      }

      // 刷新邀请状态
      requestMultiLinkState();
    }
  }

  public void openInvitePage() {
    new MonitorLog().setModule("mul_link_mic")
        .appendKey("InviteWidgetController.openInvitePage")
        .appendPair("mineAnchor", AppRuntime.getAccountInfo().getUid())
        .flush();

    // After onDestroy the widget is null, and only the log entry is written.
    if (inviteWidget != null) {
      inviteWidget.openInvitePage();
    }
  }

  public void setRecord(boolean record) {
    inviteWidget.setRecord(record);
  }
}
