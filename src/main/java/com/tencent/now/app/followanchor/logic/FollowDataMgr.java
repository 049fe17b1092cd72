/*
 * Builds one listen-list request for the current user and sends it over the CS channel (command
 * 0x218, sub-command 23). The answer arrives on one of three callbacks. A received answer is
 * parsed into follow items in the server's order and passed to onDataReady; a parse failure or
 * channel error goes to onError, and a timeout to onTimeOut. Set the listener before the answer
 * comes: each callback checks it for null and drops the result otherwise.
 */
package com.tencent.now.app.followanchor.logic;

import com.qt.qq.anchorfollow.AnchorFollowProtos;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.followanchor.entity.SecondEntranceFollowItem;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the anchors the current user follows (the user's listen list, type 1) and hands them on
 * as follow items, each with its room and the room's type.
 */
public class FollowDataMgr {

  private static final String TAG = "FollowDataMgr";

  /**
   * Holds a single listener; setting another replaces it, and setting null drops every later
   * result.
   */
  private OnDataReadyListener listener;

  public void setOnDataReadyListener(OnDataReadyListener listener) {
    this.listener = listener;
  }

  public void requestData() {
    AnchorFollowProtos.UserListenListReq req = new AnchorFollowProtos.UserListenListReq();
    // Needs a logged-in user, since the current user's uin is read directly to choose whose list
    // is fetched.
    req.uin.set(UserManager.getInstance().getCurrentUser().getUin());
    req.type.set(1);
    // Only the first page is asked for (start 0, size 20); nothing here requests later pages, so
    // anchors beyond that page are not fetched.
    req.start.set(0);
    req.size.set(20);
    new CsTask().setCmd(0x218).setSubCmd(23)
        .setRecvCallback(new OnCsRecv() {
          @Override
          public void onRecv(byte[] data) {
            AnchorFollowProtos.UserListenListRsp rsp = new AnchorFollowProtos.UserListenListRsp();
            try {
              rsp.mergeFrom(data);
            } catch (InvalidProtocolBufferMicroException e) {
              LogUtil.logException(e);
              // A parse failure is reported as code -1 with "parse error", and no items are
              // delivered.
              if (listener != null) {
                listener.onError(-1, "parse error");
              }
              return;
            }
            List<SecondEntranceFollowItem> items = new ArrayList<>();
            // Each user entry becomes one item, with its name and cover decoded from UTF-8 bytes.
            // An empty list in the answer yields an empty item list for onDataReady, not an error.
            for (AnchorFollowProtos.UserInfo info : rsp.userInfoList.get()) {
              SecondEntranceFollowItem item = new SecondEntranceFollowItem();
              item.setAnchorId(info.uin.get());
              item.setNickname(info.nick_name.get().toStringUtf8());
              item.setCoverUrl(info.head_url.get().toStringUtf8());
              item.setRoomType(info.room_type.get());
              item.setRoomId(info.room_id.get());
              items.add(item);
            }
            LogUtil.i(TAG, "follow list size " + items.size());
            if (listener != null) {
              listener.onDataReady(items);
            }
          }
        })
        .setTimeoutCallback(new OnCsTimeout() {
          @Override
          public void onTimeout() {
            if (listener != null) {
              listener.onTimeOut();
            }
          }
        })
        .setErrorCallback(new OnCsError() {
          @Override
          public void onError(int code, String msg) {
            if (listener != null) {
              listener.onError(code, msg);
            }
          }
        })
        .sendMessage(req);
  }

  public interface OnDataReadyListener {
    void onDataReady(List<SecondEntranceFollowItem> itemList);

    void onTimeOut();

    void onError(int code, String msg);
  }
}
