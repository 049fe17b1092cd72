/*
 * Sends the query for users waiting for the mic and passes the result to the view. A reply with
 * ret_code 0 becomes a list of LinkUserInfo, possibly empty. A non-zero code, a parse failure, a
 * send error or a timeout all pass null. release clears the view so a late reply is dropped.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.normal.widget.linklist;

import com.tencent.component.core.log.LogUtil;
import com.tencent.linkmic.LinkMicProto;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;

import java.util.ArrayList;

/**
 * Loads the users waiting for the mic (0x6200 sub 6, the same query the link view models use) and
 * hands them to the list view. A failed load hands null, which keeps the shown list.
 */
public class LinkListPresenter implements IPresenter {
  /**
   * Not final because release nulls it; every callback checks it first.
   */
  private IView view;

  public LinkListPresenter(IView view) {
    this.view = view;
  }

  public void requestLinkList(int roomId, long anchorUid) {
    LinkMicProto.GetApplyForMicDetailReq req = new LinkMicProto.GetApplyForMicDetailReq();
    req.roomid.set(roomId);
    req.anchor_uid.set(anchorUid);
    // 25088 is 0x6200 and sub command 6 selects the apply-for-mic detail query.
    new CsTask().setCmd(25088)
        .setSubCmd(6)
        .setRecvCallback(new OnCsRecv() {
          @Override public void onRecv(byte[] data) {
            // Stays null unless ret_code is 0; a successful reply with no users gives an empty
            // list, not null, so the view can tell "none waiting" from "failed".
            ArrayList<LinkUserInfo> users = null;
            LinkMicProto.GetApplyForMicDetailRsp rsp = new LinkMicProto.GetApplyForMicDetailRsp();
            try {
              rsp.mergeFrom(data);
              if (rsp.ret_code.get() == 0) {
                users = new ArrayList<>();
                for (LinkMicProto.LinkUserInfo info : rsp.link_user_info.get()) {
                  LinkUserInfo user = new LinkUserInfo();
                  user.uin = info.uid.get();
                  user.nickName = info.nick_name.get().toString();
                  // pushUrl carries the user's photo URL here, which the row uses as the avatar.
                  user.pushUrl = info.logo_url.get().toString(); // the row's photo (LinkListAdapter)
                  user.medal = info.medal.get().toString();
                  user.applyTime = info.apply_time.get();
                  user.nobilityLevel = info.nobility_level.get();
                  user.nobilityId = info.nobility_id.get();
                  user.mediaType = info.audience_media_type.get();
                  users.add(user);
                }
              } else {
                LogUtil.e("LinkListPresenter", "requestLinkList error:" + rsp.ret_code.get() + " " + rsp.err_msg.get());
              }
            } catch (InvalidProtocolBufferMicroException e) {
              e.printStackTrace();
            }
            // null after release, so a reply for a closed list is ignored.
            if (view != null) {
              view.setLinkUsers(users);
            }
          }
        })
        .setErrorCallback(new OnCsError() {
          @Override public void onError(int errCode, String errMsg) {
            LogUtil.e("LinkListPresenter", "requestLinkList error:" + errCode + " " + errMsg);
            if (view != null) {
              view.setLinkUsers(null);
            }
          }
        })
        .setTimeoutCallback(new OnCsTimeout() {
          @Override public void onTimeout() {
            if (view != null) {
              view.setLinkUsers(null);
            }
          }
        }).sendMessage(req);
  }

  public void release() {
    view = null;
  }
}
