/*
 * Fetches a user's medal wall and wears or removes medals through asynchronous CsTask requests on
 * command 25961, using sub-command 1 for the list and 2 for wear changes. Each response is decoded
 * from protobuf into MedalInfo and UserInfo objects and handed to a listener. On the success path
 * the listener gets the server retcode; on failure it gets a fixed local code: -100 for a channel
 * error, -101 for a timeout and -102 for an undecodable body. The class keeps no state between
 * calls.
 */
package com.tencent.now.noble.datacenter;

import com.tencent.component.core.log.LogUtil;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.noble.MedalWallProto;
import com.tencent.now.noble.datacenter.data.MedalInfo;
import com.tencent.now.noble.datacenter.data.UserInfo;
import com.tencent.now.noble.datacenter.listener.IMedalListListener;
import com.tencent.now.noble.datacenter.listener.IOperateMedalListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 勋章中心，勋章相关服务逻辑
 */
public class MedalCenter {

    private static final String TAG = "NobleMedalCenter";

    /**
     * Passes uin unchanged to requestMedalList, so 0 asks for the current user's own wall.
     */
    public void fetchMedalList(long uin, final IMedalListListener listener) {
        requestMedalList(uin, listener);
    }

    /**
     * 获取指定用户的勋章列表信息
     * @param uin 指定的用户账号，为0则表示拉取自己的勋章列表
     * @param listener 勋章获取后的回调监听
     */
    private void requestMedalList(final long uin, final IMedalListListener listener) {
        MedalWallProto.GetMedalWallListReq req = new MedalWallProto.GetMedalWallListReq();
        // Only a positive uin sets targetUid; for 0 the field stays unset. A negative uin also
        // leaves it unset, but unlike 0 it is not treated as the current user when parsing.
        if (uin > 0) {
            req.targetUid.set(uin);
        }
        LogUtil.i(TAG, "start fetch medal list, uin = " + uin);
        new CsTask()
                .setCmd(25961)
                .setSubCmd(1)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] rsp) {
                        // A null body triggers no listener call at all, unlike the error and
                        // timeout paths.
                        if (rsp != null) {
                            MedalWallProto.GetMedalWallListRsp pbRsp = new MedalWallProto.GetMedalWallListRsp();
                            try {
                                pbRsp.mergeFrom(rsp);
                                // Defaults to -1 so that a response without retcode is reported as
                                // a failure rather than as success.
                                int retCode = -1;
                                if (pbRsp.retcode.has()) {
                                    retCode = pbRsp.retcode.get();
                                }
                                LogUtil.i(TAG, "start fetch medal result, retCode = " + retCode + ", uin = " + uin);
                                // On any nonzero retcode the listener receives only the code, and
                                // all data arguments are null.
                                if (retCode != 0) {
                                    if (listener != null) {
                                        listener.onMedalListFetched(retCode, null,
                                                null, null, null);
                                    }
                                } else {
                                    MedalInfo nobleMedal = null;
                                    // The noble medal is tagged with type -1, activity medals with
                                    // 2 and fans medals with 4; isSelf is true on every medal only
                                    // when uin is 0.
                                    if (pbRsp.noble_medal.has()) {
                                        nobleMedal = parseMedalInfo(pbRsp.noble_medal,
                                                -1, uin == 0);
                                    }
                                    List<MedalInfo> activeMedalList = parseMedalList(
                                            pbRsp.activity_medal_list, 2, uin == 0);
                                    List<MedalInfo> fansMedalList = parseMedalList(pbRsp.fans_medal_list,
                                            4, uin == 0);
                                    // medalCount is not read from the response; it is built by
                                    // adding the parsed medals to the value a new UserInfo starts
                                    // with. Example: a noble medal, 3 activity medals and 2 fans
                                    // medals add 1 + 3 + 2 = 6.
                                    UserInfo userInfo = parseUserInfo(pbRsp);
                                    if (nobleMedal != null) {
                                        userInfo.medalCount++;
                                    }
                                    // Either list may be null when the response has nothing of
                                    // that kind, so each is checked before counting.
                                    if (activeMedalList != null) {
                                        userInfo.medalCount += activeMedalList.size();
                                    }
                                    if (fansMedalList != null) {
                                        userInfo.medalCount += fansMedalList.size();
                                    }
                                    if (listener != null) {
                                        // Success passes 0; nobleMedal, activeMedalList and
                                        // fansMedalList may each be null when absent from the
                                        // response.
                                        listener.onMedalListFetched(0, userInfo, nobleMedal,
                                                activeMedalList, fansMedalList);
                                    }
                                }
                            } catch (InvalidProtocolBufferMicroException e) {
                                // A malformed body is reported to the listener as -102.
                                LogUtil.logException(e);
                                LogUtil.e(TAG, "fetch medal list InvalidProtocolBufferMicroException, uin = " + uin);
                                if (listener != null) {
                                    listener.onMedalListFetched(-102,
                                            null, null, null, null);
                                }
                            }
                        }
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        LogUtil.e(TAG, "fetch medal list error, uin = " + uin
                                + ", code = " + errorCode + ", msg = " + errorMsg);
                        if (listener != null) {
                            // -100 marks a channel error; the channel's own errorCode is only
                            // logged.
                            listener.onMedalListFetched(-100, null,
                                    null, null, null);
                        }
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        LogUtil.e(TAG, "fetch medal list timeout, uin = " + uin);
                        if (listener != null) {
                            // -101 marks a timeout.
                            listener.onMedalListFetched(-101, null,
                                    null, null, null);
                        }
                    }
                })
                .sendMessage(req);
    }

    /**
     * 解析处勋章用户户信息
     * @param pbRsp 勋章服务返回的包体
     * @return 解析处的用户信息
     */
    private UserInfo parseUserInfo(MedalWallProto.GetMedalWallListRsp pbRsp) {
        // level, point, next_point and logo_url are read without has() checks, so an absent field
        // yields the protobuf default instead of being skipped.
        UserInfo userInfo = new UserInfo();
        userInfo.level = pbRsp.level.get();
        userInfo.point = pbRsp.point.get();
        userInfo.nextPoint = pbRsp.next_point.get();
        userInfo.logoUrl = pbRsp.logo_url.get();
        return userInfo;
    }

    /**
     * Converts a repeated medal field in order and stamps each entry with the same type and isSelf
     * flag. Returns null, not an empty list, when the field reports nothing present, and the
     * caller relies on that null to skip counting.
     */
    private List<MedalInfo> parseMedalList(
            final PBRepeatMessageField<MedalWallProto.MedalInfo> medalList,
            final int medalType, final boolean forSelf) {
        List<MedalInfo> list = null;
        if (medalList.has()) {
            list = new ArrayList<>();
            for (MedalWallProto.MedalInfo medal : medalList.get()) {
                MedalInfo info = parseMedalInfo(medal, medalType, forSelf);
                list.add(info);
            }
        }
        return list;
    }

    /**
     * Copies only the fields present in the message, so absent ones keep MedalInfo's defaults.
     * Name, description and both image URLs are byte fields decoded as UTF-8. type and isSelf are
     * always overwritten from the arguments.
     */
    private MedalInfo parseMedalInfo(final MedalWallProto.MedalInfo msgPbMedal, final int type, final boolean forSelf) {
        MedalInfo info = new MedalInfo();
        if (msgPbMedal.medal_id.has()) {
            info.id = msgPbMedal.medal_id.get();
        }
        if (msgPbMedal.medal_name.has()) {
            info.name = msgPbMedal.medal_name.get().toStringUtf8();
        }
        if (msgPbMedal.medal_version.has()) {
            info.medalVersion = msgPbMedal.medal_version.get();
        }
        if (msgPbMedal.medal_start_time.has()) {
            info.startTime = msgPbMedal.medal_start_time.get();
        }
        if (msgPbMedal.medal_end_time.has()) {
            info.endTime = msgPbMedal.medal_end_time.get();
        }
        if (msgPbMedal.medal_desc.has()) {
            info.description = msgPbMedal.medal_desc.get().toStringUtf8();
        }
        if (msgPbMedal.medal_index.has()) {
            // worn is true only when medal_index is exactly 1; any other value, such as 0 or 2,
            // reads as not worn.
            info.worn = msgPbMedal.medal_index.get() == 1;
        }
        if (msgPbMedal.medal_level.has()) {
            info.level = msgPbMedal.medal_level.get();
        }
        if (msgPbMedal.medal_uid.has()) {
            info.medalUid = msgPbMedal.medal_uid.get();
        }
        if (msgPbMedal.user_nick.has()) {
            info.userNick = msgPbMedal.user_nick.get();
        }
        if (msgPbMedal.logo_full_url.has()) {
            info.logoFullUrl = msgPbMedal.logo_full_url.get();
        }
        if (msgPbMedal.medal_face_small.has()) {
            info.iconUrl = msgPbMedal.medal_face_small.get().toStringUtf8();
        }
        if (msgPbMedal.medal_face_bigger.has()) {
            info.faceBigUrl = msgPbMedal.medal_face_bigger.get().toStringUtf8();
        }
        info.type = type;
        info.isSelf = forSelf;
        return info;
    }

    /**
     * 佩戴勋章
     * @param medalId 勋章id
     * @param listener 佩戴成功通知监听
     */
    public void adornMedal(final int medalId, IOperateMedalListener listener) {
        // op_type 1 asks the server to put the medal on.
        operateMedal(medalId, listener, 1);
    }

    /**
     * 卸下勋章
     * @param medalId 勋章id
     * @param listener 卸下成功通知监听
     */
    public void unadornMedal(final int medalId, IOperateMedalListener listener) {
        // op_type 0 asks the server to take the medal off.
        operateMedal(medalId, listener, 0);
    }

    /**
     * 佩戴或者卸下勋章
     * @param medalId 勋章id
     * @param listener 勋章操作监听
     * @param operateType 勋章操作类型
     */
    private void operateMedal(final int medalId, final IOperateMedalListener listener, final int operateType) {
        // Wearing and removing share sub-command 2 and differ only in op_type.
        LogUtil.e(TAG, "start operate medal, medalId[" + medalId + "], operateType[" + operateType + "]");
        MedalWallProto.AdornMedalReq req = new MedalWallProto.AdornMedalReq();
        req.medal_id.set(medalId);
        req.op_type.set(operateType);
        new CsTask()
                .setCmd(25961)
                .setSubCmd(2)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] rsp) {
                        // With no listener the response is not decoded at all, and a null body
                        // also produces no callback.
                        if (rsp != null && listener != null) {
                            MedalWallProto.AdornMedalRsp pbRsp = new MedalWallProto.AdornMedalRsp();
                            try {
                                pbRsp.mergeFrom(rsp);
                                int retCode = -1;
                                if (pbRsp.retcode.has()) {
                                    retCode = pbRsp.retcode.get();
                                }
                                LogUtil.i(TAG, "operate medal result, retCode = " + retCode);
                                // Any retcode, including the -1 fallback, is passed through
                                // together with medalId so the caller can match the result to its
                                // request.
                                listener.onOperateCompleted(retCode, medalId);
                            } catch (InvalidProtocolBufferMicroException e) {
                                LogUtil.logException(e);
                                LogUtil.e(TAG, "operate medal InvalidProtocolBufferMicroException, medalId = " + medalId +
                                        ", operateType = " + operateType);
                                listener.onOperateCompleted(-102, medalId);
                            }
                        }
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        LogUtil.e(TAG, "operate medal error, code = " + errorCode
                                + ", msg = " + errorMsg + ", medalId = " + medalId + ", operateType = " + operateType);
                        if (listener != null) {
                            // -100 marks a channel error; the channel's code is only logged.
                            listener.onOperateCompleted(-100, medalId);
                        }
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        LogUtil.e(TAG, "operate medal timeout, medalId = " + medalId
                                + ", operateType = " + operateType);
                        if (listener != null) {
                            // -101 marks a timeout.
                            listener.onOperateCompleted(-101, medalId);
                        }
                    }
                })
                .sendMessage(req);
    }

    /**
     * Does nothing; NobleDataMgr.onDestroy calls it, and no request sent from this class is
     * tracked for cancellation.
     */
    public void release() {

    }
}
