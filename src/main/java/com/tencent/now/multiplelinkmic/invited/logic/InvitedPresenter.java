/*
 * Works only when the viewer is the room's own anchor. In that case init registers a logic
 * extension and a channel push receiver, then fetches the invite list. Every push about this
 * anchor, and every successful reply, triggers a full refetch rather than a local change. Each
 * fetch replaces inviteInfo with a new object and dispatches it to the UI extension. The UI calls
 * back through the logic extension with an ExtensionData whose "cmd" picks a reply or a query, and
 * a query is answered by writing into that same ExtensionData. destroy unregisters the extension
 * and removes the push receiver.
 */
package com.tencent.now.multiplelinkmic.invited.logic;

import android.content.Context;
import android.os.Bundle;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.tencent.component.core.extension.ExtensionBaseImpl;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.channel.AFChannelPush2Pull;
import com.tencent.now.multiplelinkmic.datamodel.LinkMicInviteProto;
import com.tencent.now.multiplelinkmic.datamodel.OnCsCallback;
import com.tencent.now.multiplelinkmic.datamodel.TrpcCsTask;
import com.tencent.now.multiplelinkmic.invited.data.InviteInfo;
import com.tencent.now.pb.linkmic.ext.nano.AnchorInfo;
import com.tencent.now.pb.linkmic.ext.nano.LinkMicInviteEvent;
import com.tencent.now.pb.linkmic.ext.nano.LinkMicInviteInfoGetRsp;
import com.tencent.now.pb.linkmic.ext.nano.LinkMicInviteItem;
import com.tencent.now.pb.linkmic.ext.nano.LinkMicInviteReplyRsp;

/**
 * The invited anchor's side of multi-link-mic: keeps the invites this anchor received (fetched
 * from the invite service at start and on every invite push for this anchor), shows them through
 * the "invite_list_ui_extension" (InvitedView), and answers the view's "invite_list_logic_extension"
 * commands: 1 accept and 2 refuse the item (reply state 0 / 1, as the inviter reads it), 4 query
 * the current invites.
 */
public class InvitedPresenter {

  private static final String TAG = "InvitedPresenter";
  /**
   * Push command number this receiver subscribes to on the push channel.
   */
  private static final int PUSH_CMD = 0xde;

  private long anchorUid;
  /**
   * fetchInvites replaces this object and never mutates it, so a list handed out through cmd 4 is
   * a snapshot of that moment.
   */
  private InviteInfo inviteInfo = new InviteInfo();
  LinkMicInviteProto inviteProto = new LinkMicInviteProto();
  private Channel.PushReceiver pushReceiver;

  private ExtensionBaseImpl logicExtension = new ExtensionBaseImpl() {
    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void process(ExtensionData data) {
      // A missing cmd reads as 0 and, like any value other than 1, 2 or 4, is ignored.
      int cmd = data.getInt("cmd", 0);
      if (cmd == 4) {
        // The answer goes back in the caller's own ExtensionData under "data".
        data.put("data", inviteInfo);
      } else if (cmd == 1 || cmd == 2) {
        Object item = data.get("data");
        if (item instanceof InviteInfo.InviteItem) {
          // cmd 1 becomes reply state 0 and cmd 2 becomes reply state 1; data of any other type is
          // ignored silently.
          reply((InviteInfo.InviteItem) item, cmd == 1 ? 0 : 1);
        }
      }
    }

    @Override
    public void onDestroy() {
    }
  };

  public InvitedPresenter() {
    // The CS task must be in place before any request goes through inviteProto, so the constructor
    // sets it.
    inviteProto.setCsTask(new TrpcCsTask());
  }

  /**
   * Only the room's own anchor can be invited: for others nothing is fetched or registered.
   */
  public void init(long anchorUid) {
    // Stored even when the early return follows, so anchorUid always holds the uid from the last
    // init.
    this.anchorUid = anchorUid;
    if (AppRuntime.getAccountInfo().getUid() != anchorUid) {
      return;
    }
    logicExtension.register("invite_list_logic_extension");
    pushReceiver = new Channel.PushReceiver(PUSH_CMD, (int cmd, byte[] data, Bundle ext) -> onPush(data));
    AppRuntime.getComponent(AFChannelPush2Pull.class).addPushReceiver(pushReceiver);
    // The receiver is registered before the first fetch, so a push that arrives during it still
    // triggers a refetch.
    fetchInvites();
  }

  public void destroy() {
    logicExtension.unRegister();
    if (pushReceiver != null) {
      AppRuntime.getComponent(AFChannelPush2Pull.class).removePushReceiver(pushReceiver);
      pushReceiver = null;
    }
  }

  private void onPush(byte[] data) {
    try {
      LinkMicInviteEvent event = LinkMicInviteEvent.parseFrom(data);
      // Pushes for other anchors are ignored; nothing in the event is used beyond the receiving
      // anchor's uid.
      if (event.receiveAnchor != null && event.receiveAnchor.anchorUid == anchorUid) {
        fetchInvites();
      }
    } catch (InvalidProtocolBufferNanoException e) {
      LogUtil.e(TAG, "parse invite push error " + e);
    }
  }

  private void reply(InviteInfo.InviteItem item, int replyState) {
    inviteProto.replyInviteRequest(anchorUid, new long[] {item.anchorId}, replyState,
        new OnCsCallback<LinkMicInviteReplyRsp>() {
          @Override
          public void onSuccess(LinkMicInviteReplyRsp rsp) {
            // Logs -1 when the response is null; the refetch runs whatever retCode is, so the list
            // follows the server's state.
            LogUtil.i(TAG, "reply " + replyState + " to " + item.anchorId + " ret=" + (rsp == null ? -1 : rsp.retCode));
            fetchInvites();
          }

          @Override
          public void onError(int errorCode, String errorMsg) {
            LogUtil.e(TAG, "reply error " + errorCode + " " + errorMsg);
          }
        });
  }

  private void fetchInvites() {
    inviteProto.getInviteStatusInfo(anchorUid, new OnCsCallback<LinkMicInviteInfoGetRsp>() {
      @Override
      public void onSuccess(LinkMicInviteInfoGetRsp rsp) {
        // Drops responses for another anchor, such as one that arrives after init was called again
        // with a different uid.
        if (rsp == null || rsp.anchorUid != anchorUid) {
          return;
        }
        InviteInfo info = new InviteInfo();
        if (rsp.linkMicInviteInfo != null) {
          for (LinkMicInviteItem received : rsp.linkMicInviteInfo.receiveList) {
            AnchorInfo sender = received.sendAnchor;
            // Entries without a sending anchor are skipped; the rest keep the server's order.
            if (sender == null) {
              continue;
            }
            InviteInfo.InviteItem item = new InviteInfo.InviteItem();
            item.anchorId = sender.anchorUid;
            item.nickName = sender.nickName;
            item.headUrl = sender.headImgUrl;
            info.items.add(item);
          }
        }
        inviteInfo = info;
        ExtensionData data = new ExtensionData();
        // An empty list dispatches cmd 2 with no data; otherwise cmd 1 carries the new InviteInfo.
        if (info.items.isEmpty()) {
          data.put("cmd", 2);
        } else {
          data.put("cmd", 1);
          data.put("data", info);
        }
        ExtensionCenter.dispatch("invite_list_ui_extension", data);
      }

      @Override
      public void onError(int errorCode, String errorMsg) {
        // A failed fetch keeps the previous inviteInfo and sends nothing to the UI.
        LogUtil.e(TAG, "fetch invites error " + errorCode + " " + errorMsg);
      }
    });
  }
}
