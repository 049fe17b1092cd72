/*
 * Sends link-mic invitation requests and fetches invitation status through a LinkMicInviteProto,
 * which the constructor wires to a new TrpcCsTask. sendInvite and cancelInvite both log the
 * current account uid and the target list to MonitorLog, then call sendInviteRequest with that uid
 * as inviter. The two differ only in the third argument, 0 for sending and 1 for cancelling.
 * Results arrive through the caller's OnCsCallback, and the presenter holds no state beyond the
 * proto.
 */
package com.tencent.now.multiplelinkmic.invite;

import android.support.annotation.VisibleForTesting;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.multiplelinkmic.datamodel.LinkMicInviteProto;
import com.tencent.now.multiplelinkmic.datamodel.OnCsCallback;
import com.tencent.now.multiplelinkmic.datamodel.TrpcCsTask;
import com.tencent.now.pb.linkmic.ext.nano.LinkMicInviteInfoGetRsp;
import com.tencent.now.pb.linkmic.ext.nano.LinkMicInviteRsp;
import com.tencent.now.util.pangolin.MonitorLog;

public class MultiLinkInvitePresenter {

  /**
   * Package-visible for tests, so a stub proto can replace the one built in the constructor.
   */
  @VisibleForTesting
  LinkMicInviteProto inviteProto = null;

  public MultiLinkInvitePresenter() {
    inviteProto = new LinkMicInviteProto();
    TrpcCsTask csTask = new TrpcCsTask();
    inviteProto.setCsTask(csTask);
  }

  /**
   * Passes the link-mic id and callback straight to the proto, without logging.
   */
  public void fetchInviteInfo(long linkmicId,OnCsCallback<LinkMicInviteInfoGetRsp> callback){
    inviteProto.getInviteStatusInfo(linkmicId, callback);
  }

  public void sendInvite(long[] inviteAnchorUidList,
                   OnCsCallback<LinkMicInviteRsp> callback) {
    new MonitorLog().setModule("mul_link_mic")
        .appendKey("MultiLinkInvitePresenter.sendInvite")
        .appendPair("mineAnchor",getMineAnchorUid())
        .appendPair("inviteAnchorUidList",inviteAnchorUidList)
        .flush();
    inviteProto.sendInviteRequest(getMineAnchorUid(),inviteAnchorUidList,0,callback);
  }

  public void cancelInvite(long[] inviteAnchorUidList,
                   OnCsCallback<LinkMicInviteRsp> cb) {
    new MonitorLog().setModule("mul_link_mic")
        .appendKey("MultiLinkInvitePresenter.cancelInvite")
        .appendPair("mineAnchor", AppRuntime.getAccountInfo().getUid())
        .appendPair("inviteAnchorUidList",inviteAnchorUidList)
        .flush();
    inviteProto.sendInviteRequest(getMineAnchorUid(),inviteAnchorUidList,1,cb);
  }

  /**
   * Looked up anew on each call rather than cached.
   */
  private long getMineAnchorUid() {
    return AppRuntime.getAccountInfo().getUid();
  }
}
