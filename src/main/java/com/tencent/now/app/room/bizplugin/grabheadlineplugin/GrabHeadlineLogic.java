/*
 * Keeps the headline view in step with the shared GrabHeadlineDataMgr. init finds and prepares the
 * view, points the data manager at the anchor, registers the listener and then fetches; each
 * message then refreshes the view. unInit removes the listener before tearing the manager down and
 * drops the view.
 */
package com.tencent.now.app.room.bizplugin.grabheadlineplugin;

import android.content.Context;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.bizplugin.grabheadlineplugin.View.GrabHeadlineMsgView;
import com.tencent.now.app.room.bizplugin.grabheadlineplugin.data.GrabHeadlineDataMgr;
import com.tencent.now.app.room.bizplugin.grabheadlineplugin.data.GrabHeadlineMsg;
import com.tencent.now.app.room.bizplugin.grabheadlineplugin.data.IGrabHeadlineMsgListener;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.room.R;

/**
 * Starts the headline data for the room's anchor and refreshes the headline view whenever a
 * headline message arrives (fetched at init or pushed).
 */
public class GrabHeadlineLogic extends BaseRoomLogic {

  private GrabHeadlineMsgView msgView;

  private final IGrabHeadlineMsgListener msgListener = new IGrabHeadlineMsgListener() {
    @Override
    public void onHeadlineMsg(GrabHeadlineMsg msg) {
      // msgView is nulled in unInit, so a message that arrives afterwards is ignored rather than
      // touching a released view.
      if (msgView != null) {
        msgView.updateUI();
      }
    }
  };

  @Override
  public void init(Context context, RoomContext roomContext) {
    super.init(context, roomContext);
    msgView = (GrabHeadlineMsgView) findViewById2(R.id.grab_headline_msg_view);
    msgView.initViews();
    GrabHeadlineDataMgr dataMgr = AppRuntime.getComponent(GrabHeadlineDataMgr.class);
    dataMgr.init(roomContext.getAnchorUid());
    // Registering before fetchHeadlineMsg lets a fetched result that is reported through listeners
    // reach this one.
    dataMgr.addHeadlineMsgListener(msgListener);
    dataMgr.fetchHeadlineMsg();
  }

  @Override
  public void unInit() {
    GrabHeadlineDataMgr dataMgr = AppRuntime.getComponent(GrabHeadlineDataMgr.class);
    // The listener is removed first so the manager's own teardown cannot call back into this
    // logic.
    dataMgr.removeHeadlineMsgListener(msgListener);
    dataMgr.unInit();
    msgView = null;
    super.unInit();
  }
}
