/*
 * Requests link-mic state, signatures and quit actions over the injected ICSTask, each as a
 * serialized protobuf nano request sent under a tRPC name rooted at the shared proxy. The requests
 * go to three services: the state query to link_mic_svr, quit to the logic service that the invite
 * requests also use, and the signature to its own sig service. The state reply is not handed back
 * raw; toChangeInfo turns it into a LinkMicChangeInfo for OnILiveCsRecv. No request is sent, and
 * no callback fires, until setCsTask has supplied a task.
 */
package com.tencent.now.multiplelinkmic.datamodel;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.multiplelinkmic.bizinterface.ILinkMicStateListener;
import com.tencent.now.multiplelinkmic.user.sig.RequestLinkMicSigCallback;
import com.tencent.now.pb.linkmic.ext.nano.GetMidLinkMicSigReq;
import com.tencent.now.pb.linkmic.ext.nano.GetMidLinkMicSigRsp;
import com.tencent.now.pb.linkmic.ext.nano.LinkMicQuitReq;
import com.tencent.now.pb.linkmic.ext.nano.LinkMicQuitRsp;
import com.tencent.now.pb.nano.LinkConfig;
import com.tencent.now.pb.nano.LinkMicInfoGetReq;
import com.tencent.now.pb.nano.LinkMicInfoGetRsp;
import com.tencent.now.pb.nano.UserPlaceInfo;

import java.util.ArrayList;
import java.util.List;

public class LinkMicMiddlePlatformProto {

  private final String proxyName = "ilive.commproxy.trpc";
  /**
   * Service for the state query, giving the name
   * ilive.commproxy.trpc.ilive-link_mic-link_mic_svr-LinkMicInfoGet.
   */
  private final String linkMicSvrName = "ilive-link_mic-link_mic_svr";
  /**
   * Service for quitLinkMic; it is the same string LinkMicInviteProto uses for its requests.
   */
  private final String logicSvrName = "ilive-ilive_link_mic_logic_svr-ilive_link_mic_logic_svr";

  protected ICSTask csTask;

  public void setCsTask(ICSTask csTask) {
    this.csTask = csTask;
  }

  /**
   * The callback gets null on error, timeout or parse failure.
   */
  public void getLinkMicState(long anchorUid, final OnILiveCsRecv callback) {

    final LinkMicInfoGetReq req = new LinkMicInfoGetReq();
    req.anchorUid = anchorUid;
    byte[] reqBytes = MessageNano.toByteArray(req);
    String cmd = linkMicSvrName + "-" + "LinkMicInfoGet";
    if (csTask != null) {
      csTask.sendByName(proxyName + "." + cmd, reqBytes, new ChannelCallback() {
        @Override
        public void onRecv(byte[] data) {
          try {
            LinkMicInfoGetRsp rsp = LinkMicInfoGetRsp.parseFrom(data);
            // The raw response is converted here, before the callback runs, so callers only ever
            // see a LinkMicChangeInfo or null.
            ILinkMicStateListener.LinkMicChangeInfo info = toChangeInfo(rsp);
            if (callback != null) {
              callback.onRecv(info);
            }
          } catch (InvalidProtocolBufferNanoException e) {
            // Logged; the caller receives null for unparseable data.
            LogUtil.e("LinkMicBizDataProto", "InvalidProtocolBufferNanoException e = " + e.getMessage());
            if (callback != null) {
              callback.onRecv(null);
            }
          }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
          // OnILiveCsRecv has no error method, so the error code and message survive only in this
          // log line.
          LogUtil.i("LinkMicBizDataProto", "requestLinkMicState error code = " + errorCode + " msg = " + errorMsg);
          if (callback != null) {
            callback.onRecv(null);
          }
        }

        @Override
        public void onTimeout() {
          LogUtil.i("LinkMicBizDataProto", "requestLinkMicState onTimeOut ");
          if (callback != null) {
            callback.onRecv(null);
          }
        }
      });
    }
  }

  /**
   * Fetches a link-mic signature for roomId and linkMicId. Unlike the other methods, this one
   * calls the callback without a null check, so callback must be non-null.
   */
  public void getLinkMicSig(long roomId, String linkMicId, final RequestLinkMicSigCallback callback) {
    final GetMidLinkMicSigReq req = new GetMidLinkMicSigReq();
    req.linkMicId = linkMicId;
    req.roomId = roomId;
    byte[] reqBytes = MessageNano.toByteArray(req);
    // Joined with the proxy, this gives
    // ilive.commproxy.trpc.link_mic-live_link_mic_sig-live_link_mic_sig-GetMidLinkMicSig, a
    // different service from the rest of this class.
    String cmd = "link_mic-" + "live_link_mic_sig-live_link_mic_sig-" + "GetMidLinkMicSig";
    if (csTask != null) {
      csTask.sendByName(proxyName + "." + cmd, reqBytes, new ChannelCallback() {
        @Override
        public void onRecv(byte[] data) {
          try {
            GetMidLinkMicSigRsp rsp = GetMidLinkMicSigRsp.parseFrom(data);
            // Only result 0 passes rsp.sig and rsp.imsdkTinyid on. Any other value, for example 5,
            // becomes onRequestError(5, "error!").
            if (rsp.result == 0) {
              callback.onSigReceived(rsp.sig, rsp.imsdkTinyid);
            } else {
              callback.onRequestError(rsp.result, "error!");
            }
          } catch (InvalidProtocolBufferNanoException e) {
            LogUtil.e("LinkMicBizDataProto", "InvalidProtocolBufferNanoException e = " + e.getMessage());
            // Parse failures and timeouts both report code -1 and differ only in the message.
            callback.onRequestError(-1, "parse error");
          }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
          LogUtil.i("LinkMicBizDataProto", "requestLinkMicUserInfo error code = " + errorCode + " msg = " + errorMsg);
          callback.onRequestError(errorCode, errorMsg);
        }

        // A timeout is logged and reported to the callback as an error.
        @Override
        public void onTimeout() {
          LogUtil.i("LinkMicBizDataProto", "requestLinkMicUserInfo onTimeOut ");
          callback.onRequestError(-1, "timeout");
        }
      });
    }

  }

  /**
   * Builds the state info from a LinkMicInfoGetRsp. Only micState 1 maps to state 1; any other
   * value, such as 0 or 2, becomes 0. playType is copied only when linkConfig is present;
   * otherwise it keeps LinkMicChangeInfo's default.
   */
  protected ILinkMicStateListener.LinkMicChangeInfo toChangeInfo(LinkMicInfoGetRsp rsp) {
    ILinkMicStateListener.LinkMicChangeInfo info = new ILinkMicStateListener.LinkMicChangeInfo();
    if (rsp.micState == 1) {
      info.state = 1;
    } else {
      info.state = 0;
    }
    info.anchorUid = rsp.anchorUid;
    info.linkMicId = rsp.linkMicId;
    LinkConfig linkConfig = rsp.linkConfig;
    if (linkConfig != null) {
      info.playType = linkConfig.playType;
    }
    List<ILinkMicStateListener.LinkMicUserNative> list = new ArrayList<>();
    // Each place info becomes one user, with uid taken from uid and the stream id from the place's
    // roomid. Every user gets the same nickname, the response's linkMicId.
    if (rsp.placeInfos != null && rsp.placeInfos.length > 0) {
      for (int i = 0; i < rsp.placeInfos.length; i++) {
        UserPlaceInfo placeInfo = rsp.placeInfos[i];
        ILinkMicStateListener.LinkMicUserNative lmun = new ILinkMicStateListener.LinkMicUserNative();
        lmun.setUid(placeInfo.uid);
        lmun.setStreamId(placeInfo.roomid);
        lmun.setNickName(rsp.linkMicId);
        list.add(lmun);
      }
    }

    info.linkMicList = new ILinkMicStateListener.LinkMicList();
    // When placeInfos is empty or missing, users is left at whatever LinkMicList sets by default,
    // not set to an empty list.
    if (list.size() > 0) {
      info.linkMicList.users = list;
    }
    // Every converted result carries version -1000, whatever the server sent.
    info.linkMicList.version = -1000;
    return info;
  }

  /**
   * Quits link-mic for anchorUid. Errors go to onError, while timeouts and parse failures arrive
   * as onSuccess(null), as in LinkMicInviteProto.
   */
  public void quitLinkMic(long anchorUid, final OnCsCallback<LinkMicQuitRsp> callback) {

    final LinkMicQuitReq req = new LinkMicQuitReq();
    req.anchorUid = anchorUid;

    byte[] reqBytes = MessageNano.toByteArray(req);
    String cmd = logicSvrName + "-" + "LinkMicQuit";
    if (csTask != null) {
      csTask.sendByName(proxyName + "." + cmd, reqBytes, new ChannelCallback() {
        @Override
        public void onRecv(byte[] data) {
          try {
            LinkMicQuitRsp rsp = LinkMicQuitRsp.parseFrom(data);
            if (callback != null) {
              callback.onSuccess(rsp);
            }
          } catch (InvalidProtocolBufferNanoException e) {
            LogUtil.e("LinkMicBizDataProto", "InvalidProtocolBufferNanoException e = " + e.getMessage());
            if (callback != null) {
              callback.onSuccess(null);
            }
          }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
          LogUtil.i("LinkMicBizDataProto", "quitLiveLinkRequest error code = " + errorCode + " msg = " + errorMsg);
          if (callback != null) {
            callback.onError(errorCode, errorMsg);
          }
        }

        @Override
        public void onTimeout() {
          LogUtil.i("LinkMicBizDataProto", "quitLiveLinkRequest onTimeOut ");
          if (callback != null) {
            callback.onSuccess(null);
          }
        }
      });
    }
  }
}
