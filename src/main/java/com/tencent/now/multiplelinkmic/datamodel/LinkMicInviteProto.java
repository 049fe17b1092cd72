/*
 * Client for the link-mic invite service. Each public method fills one protobuf nano request,
 * serializes it, and sends it through the injected ICSTask under a tRPC name built from the proxy,
 * the service and a method suffix. Replies come back on a ChannelCallback, are parsed into the
 * matching response type, and are passed to the caller's OnCsCallback. Transport errors reach
 * onError, but timeouts and unparseable replies both arrive as onSuccess(null), so callers must
 * null-check the response. setCsTask has to be called before any request, because with no task set
 * the methods send nothing and never call back.
 */
package com.tencent.now.multiplelinkmic.datamodel;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.pb.linkmic.ext.nano.LinkMicInviteInfoGetReq;
import com.tencent.now.pb.linkmic.ext.nano.LinkMicInviteInfoGetRsp;
import com.tencent.now.pb.linkmic.ext.nano.LinkMicInviteReplyReq;
import com.tencent.now.pb.linkmic.ext.nano.LinkMicInviteReplyRsp;
import com.tencent.now.pb.linkmic.ext.nano.LinkMicInviteReq;
import com.tencent.now.pb.linkmic.ext.nano.LinkMicInviteRsp;
import com.tencent.now.pb.linkmic.ext.nano.LinkMicInviteSwitchReq;
import com.tencent.now.pb.linkmic.ext.nano.LinkMicInviteSwitchRsp;

public class LinkMicInviteProto {

  static final String TAG = LinkMicInviteProto.class.getSimpleName();
  /**
   * Prefix of every request name; it is joined to the command with a dot.
   */
  private final String proxyName = "ilive.commproxy.trpc";
  /**
   * Service part of the name; each method appends "-" and its own method suffix.
   */
  private final String serviceName = "ilive-ilive_link_mic_logic_svr-ilive_link_mic_logic_svr";
  /**
   * Transport for all requests. It is null until setCsTask is called, and while it is null every
   * request method returns without sending or calling back.
   */
  protected ICSTask csTask;

  public LinkMicInviteProto() {
  }

  public void setCsTask(ICSTask csTask) {
    this.csTask = csTask;
  }

  /**
   * Asks for the invite state of one anchor. The full name sent is
   * ilive.commproxy.trpc.ilive-ilive_link_mic_logic_svr-ilive_link_mic_logic_svr-LinkMicInviteInfoGet.
   */
  public void getInviteStatusInfo(long anchorUid, final OnCsCallback<LinkMicInviteInfoGetRsp> callback) {
    final LinkMicInviteInfoGetReq req = new LinkMicInviteInfoGetReq();
    req.anchorUid = anchorUid;
    byte[] reqBytes = MessageNano.toByteArray(req);
    String cmd = serviceName + "-" + "LinkMicInviteInfoGet";
    if (csTask != null) {
      csTask.sendByName(proxyName + "." + cmd, reqBytes , new ChannelCallback() {
        @Override
        public void onRecv(byte[] data) {
          try {
            LinkMicInviteInfoGetRsp rsp = LinkMicInviteInfoGetRsp.parseFrom(data);
            if (callback != null) {
              callback.onSuccess(rsp);
            }
          } catch (InvalidProtocolBufferNanoException e) {
            // A malformed reply is not reported as an error; the caller gets onSuccess(null), the
            // same as on a timeout.
            LogUtil.e(TAG, "InvalidProtocolBufferNanoException e = " + e.getMessage());
            if (callback != null) {
              callback.onSuccess(null);
            }
          }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
          // Transport errors are the only case passed on to callback.onError, with the original
          // code and message.
          LogUtil.i(TAG, "getInviteStatusInfo error code = " + errorCode + " msg = " + errorMsg);
          if (callback != null) {
            callback.onError(errorCode, errorMsg);
          }
        }

        @Override
        public void onTimeout() {
          // A timeout carries no code, so it is folded into onSuccess(null) and looks the same as
          // a parse failure.
          LogUtil.i(TAG, "getInviteStatusInfo onTimeOut ");
          if (callback != null) {
            callback.onSuccess(null);
          }
        }
      });
    }
  }

  /**
   * Sends an invite from anchorUid to each uid in inviteAnchorUid, with inviteState copied into
   * the request as given. Reply handling matches getInviteStatusInfo.
   */
  public void sendInviteRequest(long anchorUid, long[] inviteAnchorUid, int inviteState, final OnCsCallback<LinkMicInviteRsp> callback) {

    final LinkMicInviteReq req = new LinkMicInviteReq();
    req.anchorUid = anchorUid;
    req.inviteAnchorUid = inviteAnchorUid;
    req.inviteState = inviteState;

    byte[] reqBytes = MessageNano.toByteArray(req);
    String cmd = serviceName + "-" + "LinkMicInvite";
    if (csTask != null) {
      csTask.sendByName(proxyName + "." + cmd, reqBytes, new ChannelCallback() {
        @Override
        public void onRecv(byte[] data) {
          try {
            LinkMicInviteRsp rsp = LinkMicInviteRsp.parseFrom(data);
            if (callback != null) {
              callback.onSuccess(rsp);
            }
          } catch (InvalidProtocolBufferNanoException e) {
            LogUtil.e(TAG, "InvalidProtocolBufferNanoException e = " + e.getMessage());
            if (callback != null) {
              callback.onSuccess(null);
            }
          }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
          LogUtil.i(TAG, "sendInviteRequest error code = " + errorCode + " msg = " + errorMsg);
          if (callback != null) {
            callback.onError(errorCode, errorMsg);
          }
        }

        @Override
        public void onTimeout() {
          LogUtil.i(TAG, "sendInviteRequest onTimeOut ");
          if (callback != null) {
            callback.onSuccess(null);
          }
        }
      });
    }
  }

  /**
   * Answers invites from the anchors in sendInviteAnchorUid; replayState is stored in the
   * request's replyState field. Errors, timeouts and parse failures follow the same mapping as the
   * other methods.
   */
  public void replyInviteRequest(long anchorUid, long[] sendInviteAnchorUid, int replayState, final OnCsCallback<LinkMicInviteReplyRsp> callback) {

    final LinkMicInviteReplyReq req = new LinkMicInviteReplyReq();
    req.anchorUid = anchorUid;
    req.sendInviteAnchorUid = sendInviteAnchorUid;
    req.replyState = replayState;

    byte[] reqBytes = MessageNano.toByteArray(req);
    String cmd = serviceName + "-" + "LinkMicInviteReply";
    if (csTask != null) {
      csTask.sendByName(proxyName + "." + cmd, reqBytes , new ChannelCallback() {
        @Override
        public void onRecv(byte[] data) {
          try {
            LinkMicInviteReplyRsp rsp = LinkMicInviteReplyRsp.parseFrom(data);
            if (callback != null) {
              callback.onSuccess(rsp);
            }
          } catch (InvalidProtocolBufferNanoException e) {
            LogUtil.e(TAG, "InvalidProtocolBufferNanoException e = " + e.getMessage());
            if (callback != null) {
              callback.onSuccess(null);
            }
          }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
          LogUtil.i(TAG, "replayInviteRequest error code = " + errorCode + " msg = " + errorMsg);
          if (callback != null) {
            callback.onError(errorCode, errorMsg);
          }
        }

        @Override
        public void onTimeout() {
          LogUtil.i(TAG, "replayInviteRequest onTimeOut ");
          if (callback != null) {
            callback.onSuccess(null);
          }
        }
      });
    }
  }

  /**
   * Sets the invite switch for anchorUid to swtichState through the LinkMicInviteSwitch method. A
   * null callback is allowed; the result is then dropped.
   */
  public void sendLinkSwitchRequest(long anchorUid, int swtichState, final OnCsCallback<LinkMicInviteSwitchRsp> callback) {

    final LinkMicInviteSwitchReq req = new LinkMicInviteSwitchReq();
    req.anchorUid = anchorUid;
    req.switchState = swtichState;

    byte[] reqBytes = MessageNano.toByteArray(req);
    String cmd = serviceName + "-" + "LinkMicInviteSwitch";
    if (csTask != null) {
      csTask.sendByName(proxyName + "." + cmd, reqBytes , new ChannelCallback() {
        @Override
        public void onRecv(byte[] data) {
          try {
            LinkMicInviteSwitchRsp rsp = LinkMicInviteSwitchRsp.parseFrom(data);
            if (callback != null) {
              callback.onSuccess(rsp);
            }
          } catch (InvalidProtocolBufferNanoException e) {
            LogUtil.e(TAG, "InvalidProtocolBufferNanoException e = " + e.getMessage());
            if (callback != null) {
              callback.onSuccess(null);
            }
          }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
          LogUtil.i(TAG, "sendLinkSwitchRequest error code = " + errorCode + " msg = " + errorMsg);
          if (callback != null) {
            callback.onError(errorCode, errorMsg);
          }
        }

        @Override
        public void onTimeout() {
          LogUtil.i(TAG, "sendLinkSwitchRequest onTimeOut ");
          if (callback != null) {
            callback.onSuccess(null);
          }
        }
      });
    }
  }
}
