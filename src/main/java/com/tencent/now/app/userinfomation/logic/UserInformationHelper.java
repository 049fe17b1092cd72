/*
 * Fetches profile fields for a batch of uins in one request and turns each returned entry into a
 * User. Both other overloads end in the list form, which pairs each uin with the client type at
 * the same index. That form attaches the wanted tids and the room id, then sends the task. Each of
 * the task's callbacks makes one listener call: the transport error code, -1, the server's
 * non-zero result, or 0 with the users.
 */
package com.tencent.now.app.userinfomation.logic;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.kernel.account.User;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.user.profile.UserProfileProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the profile service (0x4301/0x9) for the given users' information fields (tlv ids: 1 name,
 * 4 explicit uid, 5 head key, 7 timestamp, 8 head url, 11 session id, 12 remark) and hands the users
 * to the listener. A failed, timed-out or unreadable reply gives a non-zero result and no users.
 */
public class UserInformationHelper {

    /**
     * A successful call gives ret 0 with a list, which may be empty; the other paths give a null
     * list, so callers must check ret before using the list.
     */
    public interface UserInfoListener {
        void onUserInfoResult(int ret, List<User> userList);
    }

    public static void queryUserInfo(List<Integer> tids, UserInfoListener listener, long roomId, int clientType, long... uins) {
        // Gives every uin the same client type, so three uins produce [t, t, t]; with no uins the
        // request carries an empty list.
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < uins.length; i++) {
            types.add(clientType);
        }
        queryUserInfo(tids, listener, roomId, types, uins);
    }

    /**
     * needCache: whether the caller may be answered from a cache; nothing is cached here, the
     * query always goes out.
     */
    public static void queryUserInfo(List<Integer> tids, UserInfoListener listener, long roomId, int clientType, boolean needCache, long... uins) {
        queryUserInfo(tids, listener, roomId, clientType, uins);
    }

    public static void queryUserInfo(List<Integer> tids, final UserInfoListener listener, long roomId, List<Integer> clientTypes, long... uins) {
        UserProfileProtocol.BatchGetUserInfosReq req = new UserProfileProtocol.BatchGetUserInfosReq();
        List<UserProfileProtocol.OneUidReqInfo> infos = new ArrayList<>();
        for (int i = 0; i < uins.length; i++) {
            UserProfileProtocol.OneUidReqInfo info = new UserProfileProtocol.OneUidReqInfo();
            info.uid.set(uins[i]);
            // clientTypes must have at least uins.length entries, or get(i) throws
            // IndexOutOfBoundsException before anything is sent.
            info.client_type.set(clientTypes.get(i));
            infos.add(info);
        }
        req.uin_req_info.set(infos);
        // With tids null, no tid list goes into the request.
        if (tids != null) {
            req.tids.set(tids);
        }
        req.roomid.set(roomId);
        new CsTask().setCmd(0x4301).setSubCmd(0x9)
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int errCode, String msg) {
                        LogUtil.e("UserInformationHelper", "0x4301 0x9 error " + errCode);
                        // The transport's error code is passed through unchanged as ret.
                        listener.onUserInfoResult(errCode, null);
                    }
                }).setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        listener.onUserInfoResult(-1, null);
                    }
                }).setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] data) {
                        UserProfileProtocol.BatchGetUserInfosRsp rsp = new UserProfileProtocol.BatchGetUserInfosRsp();
                        try {
                            rsp.mergeFrom(data);
                        } catch (InvalidProtocolBufferMicroException e) {
                            // An unreadable reply reports -1, the same value as a timeout.
                            listener.onUserInfoResult(-1, null);
                            return;
                        }
                        if (rsp.result.get() != 0) {
                            listener.onUserInfoResult(rsp.result.get(), null);
                            return;
                        }
                        List<User> users = new ArrayList<>();
                        // Users come back in the reply's order, each keyed by its own uid, not by
                        // its position in uins.
                        for (UserProfileProtocol.UserTlvInfo info : rsp.infos.get()) {
                            User user = new User();
                            user.setUin(info.uid.get());
                            for (UserProfileProtocol.tlv tlv : info.tlvs.get()) {
                                // Numeric tids read the value field and text ones decode str_value
                                // as UTF-8; a later tlv with the same tid overwrites the earlier
                                // value.
                                switch (tlv.tid.get()) {
                                    case 1: user.setName(tlv.str_value.get().toStringUtf8()); break;
                                    case 4: user.setExplicitUid(tlv.value.get()); break;
                                    case 5: user.setHeadKey(tlv.str_value.get().toStringUtf8()); break;
                                    case 7: user.setTimestamp(tlv.value.get()); break;
                                    case 8: user.setHeadUrl(tlv.str_value.get().toStringUtf8()); break;
                                    case 11: user.setSessionId(tlv.value.get()); break;
                                    case 12: user.setExtraName(tlv.str_value.get().toStringUtf8()); break;
                                    default: break;
                                }
                            }
                            users.add(user);
                        }
                        listener.onUserInfoResult(0, users);
                    }
                }).sendMessage(req);
    }
}
