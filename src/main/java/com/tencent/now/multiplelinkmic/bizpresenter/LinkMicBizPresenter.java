/*
 * Main presenter behind ILinkMicBizPresenter. The constructor builds the push presenter and a
 * TrpcCsTask. init lazily creates the middle-platform proto (wired to that task), the push adapter
 * and the user manager, and hooks pushEvent into the push presenter. State reaches listeners along
 * two paths, the reply to requestLinkMicState and server pushes through pushEvent, and both end in
 * notifyStateChanged; video broadcasts go to the user manager instead. init must run before
 * requestLinkMicState, updateLinkMicState, quitLinkMic or any push, because those use
 * middlePlatformProto and userMgr without a null check.
 */
package com.tencent.now.multiplelinkmic.bizpresenter;

import android.content.Context;
import android.support.annotation.VisibleForTesting;
import android.view.ViewGroup;

import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.module.room.VideoBroadcastEventNew;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.multiplelinkmic.R;
import com.tencent.now.multiplelinkmic.bizinterface.ILinkMicBizPresenter;
import com.tencent.now.multiplelinkmic.bizinterface.ILinkMicStateListener;
import com.tencent.now.multiplelinkmic.datamodel.LinkMicMiddlePlatformProto;
import com.tencent.now.multiplelinkmic.datamodel.OnCsCallback;
import com.tencent.now.multiplelinkmic.datamodel.OnILiveCsRecv;
import com.tencent.now.multiplelinkmic.datamodel.TrpcCsTask;
import com.tencent.now.multiplelinkmic.datamodel.adapter.LinkMicPushAdapter;
import com.tencent.now.multiplelinkmic.datamodel.adapter.LinkMicPushAdapterImpl;
import com.tencent.now.multiplelinkmic.datamodel.push.LinkMicPushEvent;
import com.tencent.now.multiplelinkmic.datamodel.push.LinkMicPushPresenter;
import com.tencent.now.multiplelinkmic.invite.widget.InviteWidgetController;
import com.tencent.now.multiplelinkmic.invited.logic.InvitedPresenter;
import com.tencent.now.multiplelinkmic.user.ILinkMicUserMgr;
import com.tencent.now.multiplelinkmic.user.LinkMicUserManager;
import com.tencent.now.pb.linkmic.ext.nano.LinkMicQuitRsp;
import com.tencent.now.util.pangolin.MonitorLog;
import com.tencent.qui.NowDialogUtil;

import java.util.ArrayList;

/**
 * biz layer-main presenter
 */

public class LinkMicBizPresenter implements ILinkMicBizPresenter {

  /**
   * Set only by init with a non-null argument, so a later call with null keeps the earlier
   * context.
   */
  @VisibleForTesting
  Context context;

  protected LinkMicMiddlePlatformProto middlePlatformProto;
  protected TrpcCsTask csTask;
  protected InvitedPresenter invitedPresenter;

  protected ArrayList<ILinkMicStateListener> stateListeners;
  protected LinkMicPushPresenter pushPresenter;
  protected ILinkMicUserMgr userMgr;
  protected InviteWidgetController inviteWidget;
  protected LinkMicPushAdapter pushAdapter;

  /**
   * Built eagerly so that release can call pushPresenter.release even when init never ran; csTask
   * is the task later shared with the proto.
   */
  public LinkMicBizPresenter() {
    pushPresenter = new LinkMicPushPresenter();
    csTask = new TrpcCsTask();
  }

  @Override
  public void init(Context context) {
    if (context != null) {
      this.context = context;
    }

    if (middlePlatformProto == null) {
      middlePlatformProto = new LinkMicMiddlePlatformProto();
    }

    // Runs on every init, so a proto set beforehand through the protected field is also wired to
    // csTask.
    middlePlatformProto.setCsTask(csTask);

    if (pushAdapter == null) {
      pushAdapter = new LinkMicPushAdapterImpl();
    }

    // pushEvent has a field initializer, which Java runs before the constructor body, so it is
    // already non-null here.
    pushPresenter.setEventListener(pushEvent);
    pushPresenter.setAdapter(pushAdapter);

    if (userMgr == null) {
      userMgr = new LinkMicUserManager();
      // Receives this.context, which is still null if init has only ever been given null.
      userMgr.init(this.context);
    }
  }

  @Override
  public void setRootView(ViewGroup mediaRootView, ViewGroup bizRootView) {
    LogUtil.i("MultiLinkMic|LinkMicBiz", "setRootView root mediaRootView = " + mediaRootView
        + "bizRootView = " + bizRootView);
    // Before init, userMgr is null and the containers are dropped; only the log records the call.
    if (userMgr != null) {
      userMgr.setContainers(mediaRootView, bizRootView);
    }
  }

  @Override
  public void initInviteWidget(ViewGroup viewGroup, long anchorUid) {
    // A null group skips the widget but still creates the invited presenter; each call with a
    // non-null group builds a new controller.
    if (viewGroup != null) {
      inviteWidget = new InviteWidgetController(context, viewGroup);
      inviteWidget.init(anchorUid);
    }
    // Created once, so only the first call's anchorUid reaches InvitedPresenter.
    if (invitedPresenter == null) {
      invitedPresenter = new InvitedPresenter();
      invitedPresenter.init(anchorUid);
    }
  }

  @Override
  public boolean requestLinkMicState(long anchoidUid, long roomid) {
    boolean ret = false;
    LogUtil.i("MultiLinkMic|LinkMicBiz", "requestLinkMicState anchoidUid = " + anchoidUid);
    // A true result means the request was sent, not that it was answered. roomid is only checked
    // here, because getLinkMicState receives just the anchor uid. For example, (100, 0) returns
    // false and logs paramInvalid.
    if (anchoidUid != 0 && roomid != 0) {
      middlePlatformProto.getLinkMicState(anchoidUid, new OnILiveCsRecv() {
        @Override
        public void onRecv(ILinkMicStateListener.LinkMicChangeInfo changeInfo) {
          // A null reply is logged with an empty info string and is still forwarded to listeners.
          new MonitorLog()
              .setModule("mul_link_mic")
              .appendKey("LinkMicBiz.onGetLinkMicStateRecv")
              .appendPair("info", changeInfo == null ? "" : changeInfo.toString())
              .flush();
          notifyStateChanged(changeInfo);
        }
      });
      ret = true;
    } else {
      new MonitorLog()
          .setModule("mul_link_mic")
          .appendKey("LinkMicBiz.requestLinkMicState.paramInvalid")
          .appendPair("roomid", Long.valueOf(roomid))
          .appendPair("anchorUid", Long.valueOf(anchoidUid))
          .flush();
    }

    return ret;
  }

  @Override
  public boolean updateLinkMicState(ILinkMicStateListener.LinkMicChangeInfo linkMicChangeInfo) {
    return userMgr.refreshUserList(linkMicChangeInfo);
  }

  @Override
  public void addStateListener(ILinkMicStateListener listener) {
    // The list is created lazily and accepts duplicates, so a listener added twice is called twice
    // and needs two removals.
    if (stateListeners == null) {
      stateListeners = new ArrayList<>();
    }
    stateListeners.add(listener);
  }

  @Override
  public void removeStateListener(ILinkMicStateListener listener) {
    if (stateListeners != null) {
      stateListeners.remove(listener);
    }
  }

  @Override
  public void quitLinkMic(final long anchorUid) {
    // Nothing happens when there is no linked user. Confirming the dialog sends the quit request
    // and marks the state stopped at once, without waiting for the server reply.
    if (userMgr.hasLinkMicUser()) {
      NowDialogUtil.createDialog(
          AppRuntime.getActivityMgr().getTopAliveActivity(), null, context.getString(R.string.confirm_quit_tips),
          "取消",
          "确定", null, (di, i) -> {
            sendQuitRequest(anchorUid);
            // 本地直接置连麦状态为关闭
            userMgr.setStateStopped();
          }
      ).show();
    }
  }

  @Override
  public void release() {
    // Listeners are cleared first, so replies that arrive after release reach nobody. userMgr is
    // destroyed but kept, so a later init will not recreate it.
    if (stateListeners != null) {
      stateListeners.clear();
    }

    pushPresenter.release();

    if (invitedPresenter != null) {
      invitedPresenter.destroy();
      invitedPresenter = null;
    }

    if (inviteWidget != null) {
      inviteWidget.onDestroy();
      inviteWidget = null;
    }

    if (userMgr != null) {
      userMgr.destroy();
    }
  }

  @Override
  public void onResume() {
    if (inviteWidget != null) {
      inviteWidget.onResume();
    }
  }

  @Override
  public void setRecording(boolean recording) {
    if (inviteWidget != null) {
      inviteWidget.setRecord(recording);
    }

    // Dispatched on every call, whether or not an invite widget exists.
    ExtensionData extensionData = new ExtensionData();
    extensionData.putInt("cmd", 1);
    extensionData.putBoolean("recording", recording);
    ExtensionCenter.dispatch("mul_link_external_state_extension", extensionData);
  }

  /**
   * Bridges the push presenter to this class: state pushes share the listener path, and video
   * broadcasts go straight to userMgr.
   */
  protected LinkMicPushEvent pushEvent = new LinkMicPushEvent() {
    @Override
    public void onLinkMicStateChanged(ILinkMicStateListener.LinkMicChangeInfo linkMicChangeInfo) {
      notifyStateChanged(linkMicChangeInfo);
    }

    @Override
    public void onVideoBroadcast(VideoBroadcastEventNew broadcastEvent) {
      userMgr.refreshAnchorVideoState(broadcastEvent);
    }
  };

  protected void notifyStateChanged(ILinkMicStateListener.LinkMicChangeInfo linkMicChangeInfo) {
    if (stateListeners != null) {
      // Loops over the live list, so a listener must not add or remove listeners inside its
      // callback, or the ArrayList iterator throws ConcurrentModificationException.
      for (ILinkMicStateListener temp : stateListeners) {
        temp.onLinkMicStateChanged(linkMicChangeInfo);
      }
    }
  }

  protected void sendQuitRequest(final long anchorUid) {
    middlePlatformProto.quitLinkMic(anchorUid, new OnCsCallback<LinkMicQuitRsp>() {
      @Override
      public void onSuccess(LinkMicQuitRsp response) {
        // Only a non-null response with retCode 0 is logged; any other reply is dropped. Neither
        // outcome changes local state, which the dialog has already set to stopped.
        if (response != null && response.retCode == 0) {
          new MonitorLog()
              .setModule("mul_link_mic")
              .appendKey("LinkMicBiz.quit")
              .appendPair("anchorUin", Long.valueOf(anchorUid))
              .flush();
        }
      }

      @Override
      public void onError(int errCode, String errMsg) {
        new MonitorLog()
            .setModule("mul_link_mic")
            .appendKey("LinkMicBiz.quitError")
            .appendPair("errCode", Integer.valueOf(errCode))
            .appendPair("errMsg", errMsg)
            .flush();
      }
    });
  }

}
