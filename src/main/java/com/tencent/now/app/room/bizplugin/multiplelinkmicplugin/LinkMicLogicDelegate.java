/*
 * Owns the link-mic presenter for one room and ties it to room data, an extension channel and
 * network events. init creates the presenter once, subscribes the state listener, registers the
 * extension, requests the current state and sets up the network eventor. It must run before the
 * other methods, which use the presenter, roomContext or eventor without checks. State changes
 * from the presenter are stamped with the room's main room id and anchor uid and handed back to
 * it. release removes the listener, the extension and the eventor's handlers.
 */
package com.tencent.now.app.room.bizplugin.multiplelinkmicplugin;

import android.content.Context;
import android.support.annotation.VisibleForTesting;
import android.view.ViewGroup;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.extension.ExtensionBaseImpl;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.AppConfig;
import com.tencent.now.app.userinfomation.miniusercrad.CommonMiniUserDialogHandle;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.network.NetworkChangeEvent;
import com.tencent.now.multiplelinkmic.bizinterface.ILinkMicBizPresenter;
import com.tencent.now.multiplelinkmic.bizinterface.ILinkMicStateListener;
import com.tencent.now.multiplelinkmic.bizpresenter.LinkMicBizPresenter;

public class LinkMicLogicDelegate{

  @VisibleForTesting
  ILinkMicBizPresenter presenter;
  RoomContext roomContext;
  /**
   * Set from the activity lifecycle; while true, network changes do not trigger a refresh.
   */
  private boolean paused = false;
  private Eventor eventor;

  public void init(Context context, RoomContext roomContext) {
    this.roomContext = roomContext;
    // A presenter that is already set, such as one injected by a test, is kept and not initialised
    // again.
    if (presenter == null) {
      presenter = new LinkMicBizPresenter();
      presenter.init(context);
      presenter.addStateListener(stateListener);
    }
    registerExtension();
    refresh();
    initEventor();
  }

  void attachViews(ViewGroup rootView, ViewGroup inviteView){
    presenter.setRootView(rootView, inviteView);
  }

  public void refresh(){
    // Asks the presenter for the link state of this room's anchor and main room.
    presenter.requestLinkMicState(roomContext.getAnchorUid(), roomContext.getMainRoomId());
  }

  void attachUserView(ViewGroup parent, long uid) {
    presenter.initInviteWidget(parent, uid);
  }

  public void release(){
    if (presenter != null) {
      presenter.removeStateListener(stateListener);
      presenter.release();
    }
    unregisterExtension();
    eventor.removeAll();
  }

  /**
   * Asks the presenter to quit link mic for the room's anchor.
   */
  public void syncRoomId() {
    if (presenter != null) {
      presenter.quitLinkMic(roomContext.getAnchorUid());
    }

  }

  public void setPaused(boolean paused) {
    this.paused = paused;
  }

  protected ILinkMicStateListener stateListener = new ILinkMicStateListener() {
    @Override
    public void onLinkMicStateChanged(LinkMicChangeInfo changeInfo) {
      onStateChanged(changeInfo);
    }
  };

  /**
   * A null change is passed on as is; otherwise its room id and anchor uid are overwritten with
   * this room's values.
   */
  protected void onStateChanged(ILinkMicStateListener.LinkMicChangeInfo stateChangeInfo){
    LogUtil.i("LinkMicLogicDelegate", "onStateChange");
    if (stateChangeInfo != null) {
      stateChangeInfo.roomId = roomContext.getMainRoomId();
      stateChangeInfo.anchorUid = roomContext.getAnchorUid();
    }
    if (presenter != null) {
      presenter.updateLinkMicState(stateChangeInfo);
    }
  }

  /**
   * Handles "multi_link_regin_option" messages: operate_type 1 opens the mini user card for the
   * given uid, and any other type is ignored.
   */
  final protected ExtensionBaseImpl extension = new ExtensionBaseImpl() {
    @Override
    public void process(ExtensionData extensionData) {
      int operateType = extensionData.getInt("operate_type", 0);
      Long uid = extensionData.getLong("uid", 0L);
      switch (operateType) {
        case 1:
          showUserDialog(uid);
          break;
      }
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {

    }
  };

  protected void registerExtension() {
    extension.register("multi_link_regin_option");
  }

  protected void unregisterExtension() {
    extension.unRegister();
  }


  /**
   * Forwards to the presenter's onResume.
   */
  protected void stopPresenter() {
    if (presenter != null) {
      presenter.onResume();
    }
  }

  protected void showUserDialog(Long uid) {
    CommonMiniUserDialogHandle.showMiniCard(uid, AppConfig.getCardType(), roomContext);
  }

  /**
   * Maps the flag onto the presenter's recording state; this is separate from the paused field
   * that gates network refreshes.
   */
  protected void setPresenterPaused(boolean paused){
    presenter.setRecording(paused);
  }

  private void initEventor(){
    eventor = new Eventor();
    eventor.addOnEvent(new OnEvent(){

      @Override
      public void onRecv(Object event) {
        NetworkChangeEvent changeEvent = (NetworkChangeEvent)event;
        onNetworkChanged(changeEvent);
      }

      public void onNetworkChanged(NetworkChangeEvent event) {
        // Refreshes on a network change only when the event does not mark the network closed and
        // the room is not paused.
        if (!event.closed && !paused) {
          refresh();
        }
      }
    });
  }

}
