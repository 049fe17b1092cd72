/*
 * Sends three protobuf requests over CsTask: a batch fetch of user profiles, a change to the
 * logged-in account's detail info, and a check of the account's auth status. Each request has its
 * own command and subcommand, and its reply comes back in a callback rather than as a return
 * value. Replies are parsed there, and the results are broadcast through NotificationCenter, with
 * EventCenter also used after a profile fetch. queryUserInfo is the UserProfile entry point and
 * forwards to fetchUserInfos, whose reply handleUserInfoRsp turns into User objects. The class
 * keeps no per-request fields, and each call builds its own task and callbacks.
 */
package com.tencent.hy.kernel.account;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.AppConfig;
import com.tencent.component.utils.HexUtils;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.hy.common.event.QueryUserInfoEvent;
import com.tencent.hy.common.service.QTService;
import com.tencent.hy.kernel.net.MessageHandler;
import com.tencent.income.InCome;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.newuserinfo.NewUserCenterInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.common.widget.avatar.AvatarUtils;
import com.tencent.now.app.userinfomation.data.ConfirmStatusData;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.report.realtime.RTReportTask;
import com.tencent.user.profile.UserProfileProtocol;

import java.util.ArrayList;
import java.util.List;

public class SimpleUserProfile extends QTService implements UserProfile, MessageHandler {

    /**
     * Both values are public static and not final, so any caller can change them; defaultScene
     * matches scene 0 in fetchUserInfos.
     */
    public static int noneValue = -1;
    public static int defaultScene = 0;

    public SimpleUserProfile() {
    }

    @Override
    public void release() {
        super.release();
    }

    /**
     * Passes from_scene 0, so the request is sent with from_scene left unset.
     */
    @Override
    public void queryUserInfo(final int scene, long roomid, int roomtype, long... uins) {
        fetchUserInfos(scene, roomid, roomtype, 0, uins);
    }

    /**
     * Builds one request entry per uin, sends the batch and returns at once; the users arrive
     * later as a BatchQueryUserInfoEvent. An empty uins array still sends a request, with an empty
     * list.
     */
    public void fetchUserInfos(final int scene, long roomid, int roomtype, int from_scene, long... uins) {
        UserProfileProtocol.BatchGetUserInfosReq batch_req = new UserProfileProtocol.BatchGetUserInfosReq();
        List<UserProfileProtocol.OneUidReqInfo> uin_req_infos = new ArrayList<UserProfileProtocol.OneUidReqInfo>();
        for (int i = 0; i < uins.length; i++) {
            UserProfileProtocol.OneUidReqInfo info = new UserProfileProtocol.OneUidReqInfo();
            info.uid.set(uins[i]);
            // Every uin in the batch gets the same client_type, taken from roomtype.
            info.client_type.set(roomtype);
            uin_req_infos.add(info);
        }
        batch_req.uin_req_info.set(uin_req_infos);

        // tlv ids requested for each scene
        List<Integer> tids = new ArrayList<Integer>();
        // The scene picks which tlv ids are asked for. Scene 2 asks for the union of scenes 0 and
        // 1 plus id 12, and any other scene sends an empty id list.
        switch (scene) {
            // By the parser below, ids 8, 5 and 7 fill the head url, head key and timestamp.
            case 0:
                tids.add(8);
                tids.add(5);
                tids.add(7);
                break;
            // Ids 1, 2, 3, 4 and 11 fill name, gender, signature, explicit uid and session id; id
            // 10 has no case in handleUserInfoRsp, so its value is ignored.
            case 1:
                tids.add(1);
                tids.add(2);
                tids.add(3);
                tids.add(4);
                tids.add(10);
                tids.add(11);
                break;
            case 2:
                tids.add(1);
                tids.add(2);
                tids.add(3);
                tids.add(8);
                tids.add(5);
                tids.add(4);
                tids.add(7);
                tids.add(10);
                tids.add(12);
                tids.add(11);
                break;
            default:
                break;
        }
        batch_req.tids.set(tids);
        batch_req.roomid.set(roomid);
        // Only a positive from_scene is sent; 0 or a negative value leaves the field absent.
        if (from_scene > 0) {
            batch_req.from_scene.set(from_scene);
        }
        // The error and timeout callbacks only log, so for a failed batch no event reaches
        // listeners.
        new CsTask().setCmd(16403).setSubCmd(9)
                .setErrorCallback(new OnCsError() {

                    @Override
                    public void onError(int errCode, String msg) {
                        if (NetworkUtil.isNetworkAvailable()) {
                        }
                        LogUtil.e("SimpleUserProfile", "0x4301 0x9 error");
                    }
                }).setTimeoutCallback(new OnCsTimeout() {

                    @Override
                    public void onTimeout() {
                        LogUtil.e("SimpleUserProfile", "0x4301 0x9 TimeOut");
                    }
                }).setRecvCallback(new OnCsRecv() {

                    @Override
                    public void onRecv(byte[] data) {
                        // scene is captured from this call, so each reply is tagged with the scene
                        // of its own request even when several batches are in flight.
                        handleUserInfoRsp(scene, data);
                    }
                }).sendMessage(batch_req);
    }

    /**
     * Parses a batch reply into User objects and posts them. A failure result or unparsable bytes
     * produce no user event.
     */
    private void handleUserInfoRsp(int scene, byte[] data) {
        UserProfileProtocol.BatchGetUserInfosRsp batch_rsp = new UserProfileProtocol.BatchGetUserInfosRsp();
        try {
            // Malformed bytes throw InvalidProtocolBufferMicroException, which the catch below
            // only prints.
            batch_rsp.mergeFrom(data);
            int code = batch_rsp.result.get();
            if (code == 0) {
                BatchQueryUserInfoEvent tevent = new BatchQueryUserInfoEvent();
                // queryType lets listeners tell which field set (scene) the users were fetched
                // with.
                tevent.queryType = scene;
                List<User> users = new ArrayList<User>();
                User user;
                List<UserProfileProtocol.UserTlvInfo> infos = batch_rsp.infos.get();
                // Builds one User per returned info, in the order the server sent them.
                for (UserProfileProtocol.UserTlvInfo info : infos) {
                    user = new User();
                    user.setUin(info.uid.get());
                    // Vip info comes from extra_info through AvatarUtils, apart from the tlv list.
                    user.setVipInfo(AvatarUtils.getVipInfo(info.extra_info.get()));
                    List<UserProfileProtocol.tlv> list = info.tlvs.get();
                    // Tlvs are applied in order, so a repeated id overwrites the earlier value,
                    // and ids without a case fall to default and are skipped.
                    for (UserProfileProtocol.tlv tlv : list) {
                        switch (tlv.tid.get()) {
                            case 2:
                                // Numeric tlvs carry a long in value; gender narrows it to int
                                // before Gender.valueOf.
                                Gender gender = Gender.valueOf((int) tlv.value.get());
                                user.setGender(gender);
                                break;
                            case 1:
                                // String tlvs carry bytes in str_value, decoded here as UTF-8.
                                String name = tlv.str_value.get().toStringUtf8();
                                user.setName(name);
                                break;
                          case 3: {
                                String signature = tlv.str_value.get().toStringUtf8();
                                user.setSignature(signature);
                                break;
                            }
                          case 12:
                              String name_rem = tlv.str_value.get().toStringUtf8();
                              user.setExtraName(name_rem);
                              break;
                          case 4:
                              long explicit_uid = tlv.value.get();
                              user.setExplicitUid(explicit_uid);
                              break;
                            case 5:
                                String headkey = tlv.str_value.get().toStringUtf8();
                                user.setHeadKey(headkey);
                                break;
                            case 8:
                                String headurl = tlv.str_value.get().toStringUtf8();
                                user.setHeadUrl(headurl);
                                break;
                            case 7:
                                long timestamp = tlv.value.get();
                                user.setTimestamp(timestamp);
                                break;
                            case 11:
                                long sessionId = tlv.value.get();
                                user.setSessionId(sessionId);
                                break;
                            default:
                                break;
                        }
                    }
                    users.add(user);
                }
                tevent.users = users;
                // The full user list goes through NotificationCenter, then a QueryUserInfoEvent
                // built with no arguments is posted on EventCenter.
                NotificationCenter.getInstance().post(tevent);
                EventCenter.post(new QueryUserInfoEvent());
            } else {
                // On a non-zero result, logs it and sends a real-time report with that result as
                // the error id; no event is posted.
                LogUtil.e("SimpleUserProfile", "0x4301 0x9 code= " + batch_rsp.result.get());
                new RTReportTask().setAttrId(2231186).setCmd(16403).setSubCmd(9).setErrorId(batch_rsp.result.get())
                        .addParam("desc", "pull personal info failed").send();
            }
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a change of the current account's detail info and returns true once the request is
     * handed to sendMessage. The outcome arrives later as a ModifyAccountEvent.
     */
    public boolean modifyDetailInfo(NewUserCenterInfo.UserDetailInfo detailInfo) {
        LogUtil.i("SimpleUserProfile", "modifyDetailInfo");
        NewUserCenterInfo.ChangePersonalInfoReq req = new NewUserCenterInfo.ChangePersonalInfoReq();
        NewUserCenterInfo.UserBasicInfo basic_info = new NewUserCenterInfo.UserBasicInfo();
        // The basic info carries only the current account's user id; the changes are in
        // detailInfo.
        basic_info.user_id.set(AppRuntime.getAccountInfo().getUserId());
        req.user_basic_info.set(basic_info);
        req.user_detail_info.set(detailInfo);

        // The account type picks the credential. Type 0 uses the uin and sigB with key type 8 and
        // id type 1, and type 1 uses the openId and access token with id type 2. Any other type
        // sends an empty A2Key.
        int type = AppRuntime.getAccountInfo().getAccountType();
        NewUserCenterInfo.A2Key a2 = new NewUserCenterInfo.A2Key();
        if (type == 0) {
            a2.original_id.set(ByteStringMicro.copyFromUtf8(String.valueOf(AppRuntime.getAccountInfo().getUin())));
            // Without sigB, original_key stays unset while the other A2 fields are still filled.
            if (AppRuntime.getAccountInfo().getSigB() != null) {
                a2.original_key.set(ByteStringMicro.copyFromUtf8(HexUtils.bytesToHex(AppRuntime.getAccountInfo().getSigB())));
            }
            a2.original_key_type.set(8);
            a2.original_auth_appid.set(AppConfig.getQQAppId());
            a2.original_id_type.set(1);
        } else if (type == 1) {
            a2.original_id.set(ByteStringMicro.copyFromUtf8(String.valueOf(AppRuntime.getAccountInfo().getOpenId())));
            if (AppRuntime.getAccountInfo().getAccessToken() != null) {
                // The token's bytes are turned into hex text, which is then stored as UTF-8 bytes.
                a2.original_key.set(ByteStringMicro.copyFromUtf8(HexUtils.bytesToHex(AppRuntime.getAccountInfo().getAccessToken().getBytes())));
            }
            a2.original_key_type.set(AppConfig.getWxKeyType());
            a2.original_auth_appid.set(AppConfig.getOpenAuthAppId());
            a2.original_id_type.set(2);
        }
        req.a2.set(a2);


        // Listeners read resultCode: the server's result on a reply, -1 on timeout and -2 on a
        // channel error.
        new CsTask().setCmd(6002)
                    .setSubCmd(2)
                    .setRecvCallback(new OnCsRecv() {

                        @Override
                        public void onRecv(byte[] data) {
                            LogUtil.i("SimpleUserProfile", "response modifyDetailInfo");
                            try {
                                NewUserCenterInfo.ChangePersonalInfoRsp rsp = new NewUserCenterInfo.ChangePersonalInfoRsp();
                                // A reply that fails to parse is caught below and only logged, so
                                // no ModifyAccountEvent is posted for it.
                                rsp.mergeFrom(data);
                                ModifyAccountEvent tevent = new ModifyAccountEvent();
                                tevent.resultCode = rsp.result.get();
                                // resultMessage is filled only on this reply path; timeout and
                                // error events leave it unset.
                                tevent.resultMessage = rsp.error_msg.get();
                                NotificationCenter.getInstance().post(tevent);
                            } catch (Exception e) {
                                LogUtil.logException(e);
                            }
                        }
                    }).setTimeoutCallback(new OnCsTimeout() {

                        @Override
                        public void onTimeout() {
                            LogUtil.i("SimpleUserProfile", "onTimeout modifyDetailInfo");
                            ModifyAccountEvent tevent = new ModifyAccountEvent();
                            tevent.resultCode = -1;
                            NotificationCenter.getInstance().post(tevent);
                        }
                    }).setErrorCallback(new OnCsError() {

                        @Override
                        public void onError(int errCode, String msg) {
                            LogUtil.i("SimpleUserProfile", "onError modifyDetailInfo");
                            ModifyAccountEvent tevent = new ModifyAccountEvent();
                            tevent.resultCode = -2;
                            NotificationCenter.getInstance().post(tevent);
                        }
                    })
                    .sendMessage(req);
        return true;
    }

    /**
     * Asks the server for the current account's auth status with a request that has no fields set.
     * Only a successful reply posts a ConfirmStatusData.
     */
    public void checkConfirmStatus(){
        InCome.GetUserAuthInfoReq request = new InCome.GetUserAuthInfoReq();
        new CsTask().setCmd(16409)
                    .setSubCmd(2)
                    .setRecvCallback(new OnCsRecv() {
                        
                        @Override
                        public void onRecv(byte[] data) {
                            InCome.GetUserAuthInfoRsp rsp = new InCome.GetUserAuthInfoRsp();
                            try {
                                rsp.mergeFrom(data);
                                ConfirmStatusData confirmStatusData = new ConfirmStatusData();
                                // A missing errCode, a non-zero errCode, a channel error and a
                                // timeout all only log, so listeners see nothing in those cases.
                                if (rsp.errCode.has()) {
                                    if (rsp.errCode.get() != 0) {
                                        LogUtil.i("SimpleUserProfile", "checkConfirmStatus, errorCode=" + rsp.errCode.get());
                                    } else {
                                        // On success ageConfirmed is always true, and each other
                                        // flag is true only when its status field equals exactly
                                        // 1, so 0 or 2 give false. reason takes phoneNum.
                                        confirmStatusData.ageConfirmed = true;
                                        confirmStatusData.nicknameConfirmed = rsp.phoneAuthStatus.get() == 1;
                                        confirmStatusData.avatarConfirmed = rsp.idcardAuthStatus.get() == 1;
                                        confirmStatusData.signConfirmed = rsp.weiboAuthStatus.get() == 1;
                                        confirmStatusData.reason = rsp.phoneNum.get();
                                        NotificationCenter.getInstance().post(confirmStatusData);
                                        LogUtil.i("SimpleUserProfile", "checkConfirmStatus, phoneAuthStatus:" + rsp.phoneAuthStatus.get() +
                                                "idCardConfirm:" + rsp.idcardAuthStatus.get() + "weiboAuthStatus:" + rsp.weiboAuthStatus.get() + "phoneNum:" + rsp.phoneNum.get());
                                    }
                                } else {
                                    LogUtil.i("SimpleUserProfile", "don't has errorCode");
                                }
                            } catch (InvalidProtocolBufferMicroException e) {
                                e.printStackTrace();
                            }
                        }
                    }).setErrorCallback(new OnCsError() {

                        @Override
                        public void onError(int errCode, String msg) {
                            LogUtil.e("SimpleUserProfile", "checkConfirmStatus, onError");
                        }
                    }).setTimeoutCallback(new OnCsTimeout() {

                        @Override
                        public void onTimeout() {
                            LogUtil.e("SimpleUserProfile", "checkConfirmStatus, onTimeout");
                        }
                    }).sendMessage(request);
      }
}
