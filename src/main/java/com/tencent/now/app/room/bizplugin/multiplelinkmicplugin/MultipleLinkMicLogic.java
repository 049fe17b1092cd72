/*
 * Room logic that creates a LinkMicLogicDelegate and forwards lifecycle and plugin calls to it.
 * init attaches the delegate to the preloaded video view, the link-mic stub and the invite widget
 * for the effective anchor. Pause stops network-triggered refreshes; resume lifts that block and
 * refreshes at once.
 */
package com.tencent.now.app.room.bizplugin.multiplelinkmicplugin;

import android.content.Context;
import android.support.annotation.VisibleForTesting;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.avmgr.AVPreloadManager;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.room.R;

public class MultipleLinkMicLogic extends BaseRoomLogic{

  @VisibleForTesting
  LinkMicLogicDelegate delegate = new LinkMicLogicDelegate();

  @Override
  public void onActivityPause() {
    super.onActivityPause();
    delegate.setPaused(true);
  }

  @Override
  public void onActivityStop() {
    super.onActivityStop();
  }

  @Override
  public void onActivityResume() {
    super.onActivityResume();
    delegate.setPaused(false);
    delegate.refresh();
  }

  @Override
  public void init(Context context, RoomContext room) {
    super.init(context, room);
    ViewGroup lolipopStub = (ViewGroup) findViewById2(R.id.multi_linkmic_viewstub);
    // The video view from the AV preload manager serves as the presenter's root view.
    FrameLayout video = AppRuntime.getComponent(AVPreloadManager.class).getVideoView(getActivity());

    delegate.init(getActivity(), room);
    delegate.attachViews(video, lolipopStub);
    delegate.attachUserView((ViewGroup) findViewById2(R.id.multiple_link_invite), room.getEffectiveAnchorId());

  }

  void release(){
    delegate.release();
  }

  void stopPresenter(){
    delegate.stopPresenter();
  }

  void syncRoomId(){
    delegate.syncRoomId();
  }

  /**
   * Drives the presenter's recording state, not the delegate's pause flag.
   */
  void setPaused(boolean paused){
    delegate.setPresenterPaused(paused);
  }

}
