/*
 * Fetches nickname and avatar key for a batch of uids within one room. requestUserInfos builds one
 * request with an entry per uid and sends it over a lazily created TrpcCsTask. On reply,
 * parseUserInfos turns each returned record into a User, and the list reaches the caller only
 * through UserInfoCallback.
 */
package com.tencent.now.multiplelinkmic.user;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.AppConfig;
import com.tencent.hy.kernel.account.User;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.multiplelinkmic.datamodel.ChannelCallback;
import com.tencent.now.multiplelinkmic.datamodel.ICSTask;
import com.tencent.now.multiplelinkmic.datamodel.TrpcCsTask;
import com.tencent.user.profile.UserProfileProtocol;

import java.util.ArrayList;
import java.util.List;

public class UserInfoHelper {
  /**
   * Created on the first request and reused by later ones; a task set beforehand is kept.
   */
  ICSTask channelTask;

  interface UserInfoCallback {
    /**
     * Receives the parsed list or null; an empty list means the call succeeded but returned no
     * records.
     */
    void onResult(List<User> userInfos);
  }

  /**
   * Request entries follow the order of uids; an empty uid list still sends a request with no
   * entries, and a null callback means the reply is dropped.
   */
  public void requestUserInfos(long roomID, List<Long> uids, final UserInfoCallback callback) {
    if (channelTask == null) {
      channelTask = new TrpcCsTask();
    }

    UserProfileProtocol.BatchGetUserInfosReq batchGetUserInfosReq =
            new UserProfileProtocol.BatchGetUserInfosReq();
    //uin_req_ifno
    List<UserProfileProtocol.OneUidReqInfo> oneUidReqInfo = new ArrayList<>();
    for (int i = 0; i < uids.size(); i++) {
      UserProfileProtocol.OneUidReqInfo oneUidReqInfo2 = new UserProfileProtocol.OneUidReqInfo();
      LogUtil.i("MultiLinkMic|UserInfoHelper","batchGetUserSimpleInfo roomid =" + roomID + " uid=" + uids.get(i));
      oneUidReqInfo2.uid.set(uids.get(i));
      oneUidReqInfo2.client_type.set(AppConfig.getClientType());
      oneUidReqInfo.add(oneUidReqInfo2);
    }

    // Only these two tags are requested, and they are the only two that parseUserInfos reads, into
    // name and head key.
    ArrayList<Integer> tids = new ArrayList<>();
    tids.add(1);// 昵称
    tids.add(5);// 头像key

    batchGetUserInfosReq.uin_req_info.set(oneUidReqInfo);
    batchGetUserInfosReq.tids.set(tids);
    batchGetUserInfosReq.roomid.set(roomID);

    // The callback gets null on error, on timeout and on a missing or nonzero result. It also
    // gets null if the response cannot be parsed.
    channelTask.sendByCommand(16403,
            9,
            batchGetUserInfosReq.toByteArray(),
            new ChannelCallback() {
              @Override public void onRecv(byte[] data) {
                UserProfileProtocol.BatchGetUserInfosRsp rsp =
                        new UserProfileProtocol.BatchGetUserInfosRsp();
                try {
                  // Only a parse failure reaches the catch below; any other exception, from
                  // parsing or from the callback, propagates out of onRecv.
                  rsp = rsp.mergeFrom(data);
                  if(callback != null){
                    callback.onResult(parseUserInfos(rsp));
                  }
                } catch (InvalidProtocolBufferMicroException e) {
                  e.printStackTrace();
                  if(callback != null){
                    callback.onResult(null);
                  }
                }
              }

              @Override public void onError(int error, String errorMsg) {
                LogUtil.e("MultiLinkMic|UserInfoHelper", "getUserInfoError code =" + error + " msg=" + errorMsg);
                if(callback != null){
                  callback.onResult(null);
                }
              }

              @Override public void onTimeout() {
                LogUtil.e("MultiLinkMic|UserInfoHelper", "getUserInfoError onTimeOut");
                if(callback != null){
                  callback.onResult(null);
                }
              }
            });
  }

  protected List<User> parseUserInfos(UserProfileProtocol.BatchGetUserInfosRsp rsp){
    // Returns null when the result field is missing or nonzero; otherwise it returns one User per
    // record, in reply order, with the uin taken from the record uid. Tags other than 1 and 5 are
    // skipped, and a repeated tag overwrites the earlier value. A missing tag leaves that field
    // unset, so a record carrying only tag 1 yields a User with a name and no head key.
    ArrayList<User> listUserInfo = null;
    if(rsp == null || ! rsp.result.has()){
      LogUtil.e("MultiLinkMic|UserInfoHelper", "getUserInfoError rsp == null");
    } else if (rsp.result.get() != 0) {
      LogUtil.e("MultiLinkMic|UserInfoHelper", "getUserInfoError rsp.result = " + rsp.result.get());
    } else {
      listUserInfo = new ArrayList<>();
      for (UserProfileProtocol.UserTlvInfo info : rsp.infos.get()) {
        User userInfo = new User();
        userInfo.setUin(info.uid.get());
        for (UserProfileProtocol.tlv tlv : info.tlvs.get()) {
          switch (tlv.tid.get()) {
            case 1:
              userInfo.setName(tlv.str_value.get().toStringUtf8());
              break;
            case 5:
              userInfo.setHeadKey(tlv.str_value.get().toStringUtf8());
              break;
          }
        }
        LogUtil.i("MultiLinkMic|UserInfoHelper","parseUserinfo name = "+userInfo.name);
        listUserInfo.add(userInfo);
      }
    }

    return listUserInfo;
  }
}
