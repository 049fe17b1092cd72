/*
 * Runtime component that requests user profile data over the CS channel and caches some replies.
 * requestData builds a personal-info request with login credentials chosen by account type and,
 * depending on type, stores the reply as the current user's data, the anchor's data or the
 * treasure part. getQQProfileInfoData and requestPersonalInfoConfig send simpler requests, the
 * latter also caching the config reply. Each request reports to its listener with true and the
 * parsed reply, or with false and null on send error or timeout. It also holds a recharge jump URL
 * that setRechargeJumpUrl replaces only with non-empty values.
 */
package com.tencent.now.app.videoroom.logic;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.utils.AppConfig;
import com.tencent.component.utils.HexUtils;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.newuserinfo.NewUserCenterInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.report.ReportTask;

public class PersonalDataManager implements RuntimeComponent {

    //当前用户信息
    private NewUserCenterInfo.GetPersonalInfoRsp mineData;
    //主播用户信息
    private NewUserCenterInfo.GetPersonalInfoRsp anchorData;
    //宝箱信息
    private NewUserCenterInfo.Treasure treasure;
    //个人信息可修改字段
    private NewUserCenterInfo.GetChangePersonalInfoConfigRsp personalInfoConfigRsp;
    //充值跳转链接
    private String rechargeJumpUrl = "https://recharge.example/mobile/hybrid/coins.html?_bid=2455&_webviewpreload=1";

    /**
     * Cleared by onCreate, set by onDestroy and cancelRequest.
     */
    private boolean cancelled = false;

    @Override
    public void onCreate(Context context) {
        cancelled = false;
    }

    @Override
    public void onDestroy() {
        // Only mineData is cleared here; anchorData, treasure and the config cache keep their
        // values.
        cancelled = true;
        if (mineData != null) {
            mineData.clear();
            mineData = null;
        }
    }

    /**
     * Returns the instance held by RuntimeCenter, so all callers share the same caches.
     */
    public static PersonalDataManager getInstance() {
        return RuntimeCenter.getComponent(PersonalDataManager.class);
    }

    public interface PersonalQQDataManagerListener {
        void onQQProfileInfo(boolean success, NewUserCenterInfo.GetQQPersonalInfoRsp qqPersonalInfoRsp);
    }

    public interface PersonalInfoConfigListener {
        void onPersonalInfoConfig(boolean success, NewUserCenterInfo.GetChangePersonalInfoConfigRsp personalInfoConfigRsp);
    }

    /**
     * Each listener receives false together with a null reply, so callers must check success
     * before using the reply.
     */
    public interface PersonalDataManagerListener {
        void onPersonalInfo(boolean success, NewUserCenterInfo.GetPersonalInfoRsp rsp);
    }

    /**
     * Returns without calling the listener when no user is logged in (uid 0), after sending a
     * quality report; a caller waiting on the listener gets no reply then.
     */
    public void getQQProfileInfoData(long toUid, final PersonalQQDataManagerListener listener) {
        if (AppRuntime.getAccountInfo().getUid() == 0) {
            LogUtil.e("PersonalDataManager", "user not logined");
            new ReportTask().setTid("personal_live_liveroom_quality").setModule("exception").setAction("uidnull").put("obj1", "getQQProfileInfoData").send();
            return;
        }
        final NewUserCenterInfo.GetQQPersonalInfoReq req = new NewUserCenterInfo.GetQQPersonalInfoReq();
        req.uid.set(toUid);
        new CsTask().setCmd(6002).setSubCmd(3)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] data) {
                        try {
                            NewUserCenterInfo.GetQQPersonalInfoRsp qqPersonalInfoRsp = new NewUserCenterInfo.GetQQPersonalInfoRsp();
                            // A parse failure is only logged and the listener gets no call; the
                            // reply is not cached.
                            qqPersonalInfoRsp.mergeFrom(data);
                            if (listener != null) {
                                listener.onQQProfileInfo(true, qqPersonalInfoRsp);
                            }
                        } catch (InvalidProtocolBufferMicroException e) {
                            LogUtil.logException(e);
                        }
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int i, String s) {
                        LogUtil.e("PersonalDataManager", "send fail, errCode=" + i + "errMsg=" + s);
                        if (listener != null) {
                            listener.onQQProfileInfo(false, null);
                        }
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        LogUtil.e("PersonalDataManager", "timeout");
                        if (listener != null) {
                            listener.onQQProfileInfo(false, null);
                        }
                    }
                })
                .sendMessage(req);

    }

    /**
     * Sends an empty request with no login check; a parsed reply is cached before the listener
     * runs, so getPersonalInfoConfig already returns it inside the callback.
     */
    public void requestPersonalInfoConfig(final PersonalInfoConfigListener listener) {
        final NewUserCenterInfo.GetChangePersonalInfoConfigReq req = new NewUserCenterInfo.GetChangePersonalInfoConfigReq();
        new CsTask().setCmd(6002)
                .setSubCmd(5)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] data) {
                        try {
                            NewUserCenterInfo.GetChangePersonalInfoConfigRsp personalInfoConfigRsp = new NewUserCenterInfo.GetChangePersonalInfoConfigRsp();
                            personalInfoConfigRsp.mergeFrom(data);
                            PersonalDataManager.this.personalInfoConfigRsp = personalInfoConfigRsp;
                            if (listener != null) {
                                listener.onPersonalInfoConfig(true, personalInfoConfigRsp);
                            }
                        } catch (InvalidProtocolBufferMicroException e) {
                            LogUtil.logException(e);
                        }
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int i, String s) {
                        LogUtil.e("PersonalDataManager", "request personal info config, send fail, errCode=" + i + "errMsg=" + s);
                        if (listener != null) {
                            listener.onPersonalInfoConfig(false, null);
                        }
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        LogUtil.e("PersonalDataManager", "request personal info config, timeout");
                        if (listener != null) {
                            listener.onPersonalInfoConfig(false, null);
                        }
                    }
                })
                .sendMessage(req);
    }

    /**
     * bitValue selects the requested fields, refer is sent as given, and type decides which cache,
     * if any, the reply fills.
     */
    public void requestData(int bitValue, int refer, final long toUid, final int type, final PersonalDataManagerListener listener) {
        if (AppRuntime.getAccountInfo().getUid() == 0) {
            LogUtil.e("PersonalDataManager", "user not logined");
            new ReportTask().setTid("personal_live_liveroom_quality").setModule("exception").setAction("uidnull").put("obj1", "requestData").send();
            return;
        }
        final NewUserCenterInfo.GetPersonalInfoReq req = new NewUserCenterInfo.GetPersonalInfoReq();
        req.from_uid.set(AppRuntime.getAccountInfo().getUid());
        req.to_uid.set(toUid);
        req.refer.set(refer);
        // Bits 512, 2048 and 4096 are added with + rather than OR, so if the caller already set
        // one it carries upward: 512 + 512 + 2048 + 4096 = 7168, which has bit 1024 set and bit
        // 512 clear.
        req.bitmap.set(bitValue + 512 + 2048 + 4096);

        int loginType = AppRuntime.getAccountInfo().getAccountType();
        NewUserCenterInfo.A2Key a2Key = new NewUserCenterInfo.A2Key();
        // Account type 0 sends the uin with the hex of sigB and the QQ app id; type 1 sends the
        // openId with the hex of the access token bytes; any other type attaches an empty a2Key.
        if (loginType == 0) {
            a2Key.original_id.set(ByteStringMicro.copyFromUtf8(String.valueOf(AppRuntime.getAccountInfo().getUin())));
            // Without sigB the key is left unset while the id, key type and app id are still
            // filled.
            if (AppRuntime.getAccountInfo().getSigB() != null) {
                a2Key.original_key.set(ByteStringMicro.copyFromUtf8(
                                HexUtils.bytesToHex(AppRuntime.getAccountInfo().getSigB()))
                );
            }
            a2Key.original_key_type.set(8);
            a2Key.original_auth_appid.set(AppConfig.getQQAppId());
            a2Key.original_id_type.set(1);
        } else if (loginType == 1) {
            a2Key.original_id.set(ByteStringMicro.copyFromUtf8(String.valueOf(AppRuntime.getAccountInfo().getOpenId())));
            if (AppRuntime.getAccountInfo().getAccessToken() != null) {
                a2Key.original_key.set(ByteStringMicro.copyFromUtf8(
                                HexUtils.bytesToHex(AppRuntime.getAccountInfo().getAccessToken().getBytes()))
                );
            }
            a2Key.original_key_type.set(AppConfig.getWxKeyType());
            a2Key.original_auth_appid.set(AppConfig.getOpenAuthAppId());
            a2Key.original_id_type.set(2);
        }
        req.a2.set(a2Key);
        // Same command 6002 as the other two requests, told apart by sub command 1, 3 or 5.
        new CsTask().setCmd(6002).setSubCmd(1)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] data) {
                        try {
                            NewUserCenterInfo.GetPersonalInfoRsp rsp = new NewUserCenterInfo.GetPersonalInfoRsp();
                            rsp.mergeFrom(data);

                            // type 0 caches nothing; 1 caches as mineData only when toUid is the
                            // current uid; 2 caches as anchorData; 3 keeps only the reply's
                            // treasure field; other values cache nothing, and the listener is
                            // called in every case.
                            if (type != 0) {
                                if ((1 == type) && (AppRuntime.getAccountInfo().getUid() == toUid)) {
                                    mineData = rsp;
                                } else if (2 == type) {
                                    anchorData = rsp;
                                } else if (3 == type) {
                                    treasure = rsp.treasure;
                                }
                            }

                            if (listener != null) {
                                listener.onPersonalInfo(true, rsp);
                            }
                        } catch (InvalidProtocolBufferMicroException e) {
                            LogUtil.logException(e);
                        }
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int i, String s) {
                        LogUtil.e("PersonalDataManager", "send fail, errCode=" + i + "errMsg=" + s);
                        if (listener != null) {
                            listener.onPersonalInfo(false, null);
                        }
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        LogUtil.e("PersonalDataManager", "timeout");
                        if (listener != null) {
                            listener.onPersonalInfo(false, null);
                        }
                    }
                })
                .sendMessage(req);
    }

    /**
     * Only sets the flag; requests already sent still call their listeners.
     */
    public void cancelRequest() {
        cancelled = true;
    }

    public NewUserCenterInfo.GetPersonalInfoRsp getMineData() {
        return mineData;
    }

    /**
     * Replaces the cached current-user data without a request, for instance with a reply obtained
     * elsewhere.
     */
    public void setmMineUserData(NewUserCenterInfo.GetPersonalInfoRsp data) {
        this.mineData = data;
    }

    public NewUserCenterInfo.GetPersonalInfoRsp getAnchorData() {
        return anchorData;
    }

    public void resetMineData() {
        mineData = null;
    }

    public void resetAnchorData() {
        anchorData = null;
    }

    public NewUserCenterInfo.Treasure getTreasureData() {
        return treasure;
    }

    public NewUserCenterInfo.GetChangePersonalInfoConfigRsp getPersonalInfoConfig() {
        return personalInfoConfigRsp;
    }

    public void setRechargeJumpUrl(String url) {
        // Null or empty input keeps the current URL.
        if (!TextUtils.isEmpty(url)) {
            rechargeJumpUrl = url;
        }
    }

    public String getRechargeJumpUrl() {
        return rechargeJumpUrl;
    }
}
