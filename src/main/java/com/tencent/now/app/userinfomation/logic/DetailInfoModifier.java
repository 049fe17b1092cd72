/*
 * Builds a profile-change request from only the values a caller supplies and reports the server's
 * answer through the notification center. Each public entry point fills a basic-info and a
 * detail-info message, using fillBasic for the fields they share. It then hands both to send, or
 * for pictures straight to sendRequest with its own handler. sendRequest adds the current
 * account's user id and login key, sends the task, and turns a reply, timeout or error into one
 * onResult call; the handler decides which event is posted. Nothing is kept between calls, so each
 * call is an independent request.
 */
package com.tencent.now.app.userinfomation.logic;

import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.AppConfig;
import com.tencent.component.utils.HexUtils;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.hy.kernel.account.ModifyAccountEvent;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.newuserinfo.NewUserCenterInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.userinfomation.event.ModifyUserDetailInfoEvent;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;

import java.util.List;

/**
 * Sends one's own profile changes (ChangePersonalInfoReq, 0x1772/2). Only the given values go out:
 * null strings and the value -100 leave a field unchanged. The outcome is posted as a
 * ModifyAccountEvent carrying the caller's state (pictures: a ModifyUserDetailInfoEvent), with the
 * server's result and message, -1 on timeout and -2 on error.
 */
public class DetailInfoModifier
{
    private static final String TAG = "DetailInfoModifier";
    /**
     * Marker for the int and long fields; since -100 means "leave unchanged", that exact value can
     * never be sent as a gender, mood, constellation or fan group number.
     */
    public static final int UNCHANGED = -100;

    public void modifyInfo(String nick, String signature, int gender, int mood, int constellation, String hometown, String school)
    {
        // Posts its ModifyAccountEvent with state -1.
        modifyDetailInfo(nick, signature, gender, mood, constellation, hometown, school, -1);
    }

    public void modifyDetailInfo(String nick, String signature, int gender, int mood, int constellation, String hometown, String school, int state)
    {
        NewUserCenterInfo.UserBasicInfo basicInfo = new NewUserCenterInfo.UserBasicInfo();
        NewUserCenterInfo.UserDetailInfo detailInfo = new NewUserCenterInfo.UserDetailInfo();
        // Gender goes through fillBasic with the fan group set to UNCHANGED, so this path never
        // writes fan_qun.
        fillBasic(basicInfo, nick, signature, gender, UNCHANGED);
        if (mood != UNCHANGED)
            detailInfo.make_friend_mood.set(mood);
        if (constellation != UNCHANGED)
            detailInfo.constellation.set(constellation);
        if (hometown != null)
            detailInfo.qq_home_town.set(hometown);
        if (school != null)
            detailInfo.school.set(school);
        send(basicInfo, detailInfo, state);
    }

    /**
     * birthday is the packed date (year in the high two bytes, then month and day) as hex text.
     */
    public void modifyProfileInfo(String nick, String signature, long fansGroup, String age, String birthday, int gender, int mood,
                                  int constellation, String hometown, String school, String company, int state)
    {
        NewUserCenterInfo.UserBasicInfo basicInfo = new NewUserCenterInfo.UserBasicInfo();
        NewUserCenterInfo.UserDetailInfo detailInfo = new NewUserCenterInfo.UserDetailInfo();
        // Unlike modifyDetailInfo, this passes the fan group number on, and fillBasic sets it
        // whenever it is not -100.
        fillBasic(basicInfo, nick, signature, gender, fansGroup);
        if (age != null)
            detailInfo.age.set(age);
        if (birthday != null)
        {
            // The hex text is parsed as a long and narrowed to int, which keeps the low 32 bits;
            // text that is empty or not hex throws NumberFormatException here, before anything is
            // sent.
            int packed = (int) Long.parseLong(birthday, 16);
            // Writes the four bytes from high to low: for "07E40C1F" the packed value 0x07E40C1F
            // becomes the bytes 0x07, 0xE4, 0x0C, 0x1F.
            detailInfo.bytes_birthday.set(ByteStringMicro.copyFrom(new byte[] {(byte) (packed >> 24), (byte) (packed >> 16), (byte) (packed >> 8), (byte) packed}));
        }
        if (mood != UNCHANGED)
            detailInfo.make_friend_mood.set(mood);
        if (constellation != UNCHANGED)
            detailInfo.constellation.set(constellation);
        if (hometown != null)
            detailInfo.hometown.set(hometown);
        if (school != null)
            detailInfo.school.set(school);
        if (company != null)
            detailInfo.company.set(company);
        send(basicInfo, detailInfo, state);
    }

    public void modifySignature(String signature)
    {
        // Every other field is left unchanged, so only the basic signature is set, and the event
        // carries state -1.
        modifyDetailInfo(null, signature, UNCHANGED, UNCHANGED, UNCHANGED, null, null, -1);
    }

    public void modifyCompany(String company)
    {
        // Only company is set; the posted ModifyAccountEvent carries state 9.
        modifyProfileInfo(null, null, UNCHANGED, null, null, UNCHANGED, UNCHANGED, UNCHANGED, null, null, company, 9);
    }

    public void modifyFansGroupNumber(long number)
    {
        // Only fan_qun is set; passing -100 as number would send a request that changes nothing.
        modifyProfileInfo(null, null, number, null, null, UNCHANGED, UNCHANGED, UNCHANGED, null, null, null, -1);
    }

    /**
     * A non-null avatar (with its hd form, or the avatar again when hdAvatar is null) changes the
     * head; pictures replace the picture wall.
     */
    public void modifyPictures(String avatar, String hdAvatar, List<String> pictures, final int nextStep, final Runnable successCallback)
    {
        NewUserCenterInfo.UserBasicInfo basicInfo = new NewUserCenterInfo.UserBasicInfo();
        NewUserCenterInfo.UserDetailInfo detailInfo = new NewUserCenterInfo.UserDetailInfo();
        // TextUtils.isEmpty treats an empty string like null, so "" also leaves the head as it is,
        // and headChanged stays false.
        final boolean headChanged = !TextUtils.isEmpty(avatar);
        if (headChanged)
        {
            basicInfo.user_logo_url.set(ByteStringMicro.copyFromUtf8(avatar));
            // Both URLs are sent as UTF-8 bytes; when hdAvatar is null, the hd URL repeats the
            // normal one.
            basicInfo.user_logo_url_hd.set(ByteStringMicro.copyFromUtf8(hdAvatar != null ? hdAvatar : avatar));
        }
        if (pictures != null)
            detailInfo.pic_urls.set(pictures);
        sendRequest(basicInfo, detailInfo, new ResultHandler()
        {
            @Override
            public void onResult(int code, String message)
            {
                // headChanged, nextStep and successCallback are captured when the call is made and
                // travel with the result; the callback is only placed in the event, not run here.
                ModifyUserDetailInfoEvent event = new ModifyUserDetailInfoEvent();
                event.resultCode = code;
                event.resultMessage = message;
                event.headChanged = headChanged;
                event.nextStep = nextStep;
                event.successCallback = successCallback;
                NotificationCenter.getInstance().post(event);
            }
        });
    }

    /**
     * Each value is written only when it differs from its no-change marker (null or -100); a call
     * with everything unchanged leaves basicInfo empty apart from the user id that sendRequest
     * adds later.
     */
    private void fillBasic(NewUserCenterInfo.UserBasicInfo basicInfo, String nick, String signature, int gender, long fansGroup)
    {
        if (nick != null)
            basicInfo.user_nick.set(nick);
        if (signature != null)
            basicInfo.signature.set(ByteStringMicro.copyFromUtf8(signature));
        if (gender != UNCHANGED)
            basicInfo.user_gender.set(gender);
        if (fansGroup != UNCHANGED)
            basicInfo.fan_qun.set(fansGroup);
    }

    private void send(NewUserCenterInfo.UserBasicInfo basicInfo, NewUserCenterInfo.UserDetailInfo detailInfo, final int state)
    {
        sendRequest(basicInfo, detailInfo, new ResultHandler()
        {
            @Override
            public void onResult(int code, String message)
            {
                // Every handled outcome posts one event, success or not, so listeners must check
                // resultCode: the server result, -1 or -2.
                ModifyAccountEvent event = new ModifyAccountEvent();
                event.resultCode = code;
                event.resultMessage = message;
                event.state = state;
                NotificationCenter.getInstance().post(event);
            }
        });
    }

    /**
     * Keeps sendRequest independent of the event type: send maps results to ModifyAccountEvent,
     * and modifyPictures maps them to ModifyUserDetailInfoEvent.
     */
    private interface ResultHandler
    {
        void onResult(int code, String message);
    }

    private void sendRequest(NewUserCenterInfo.UserBasicInfo basicInfo, NewUserCenterInfo.UserDetailInfo detailInfo, final ResultHandler handler)
    {
        LogUtil.i(TAG, "modify profile");
        NewUserCenterInfo.ChangePersonalInfoReq req = new NewUserCenterInfo.ChangePersonalInfoReq();
        // The user id is written into the caller's basicInfo just before sending, so the builders
        // never set it themselves.
        basicInfo.user_id.set(AppRuntime.getAccountInfo().getUserId());
        req.user_basic_info.set(basicInfo);
        req.user_detail_info.set(detailInfo);
        NewUserCenterInfo.A2Key a2 = new NewUserCenterInfo.A2Key();
        int type = AppRuntime.getAccountInfo().getAccountType();
        // Account type 0 signs with the uin and the sigB ticket as hex text, and type 1 with the
        // open id and access token; any other type leaves the A2Key empty, but it is still
        // attached.
        if (type == 0)
        {
            a2.original_id.set(ByteStringMicro.copyFromUtf8(String.valueOf(AppRuntime.getAccountInfo().getUin())));
            if (AppRuntime.getAccountInfo().getSigB() != null)
                a2.original_key.set(ByteStringMicro.copyFromUtf8(HexUtils.bytesToHex(AppRuntime.getAccountInfo().getSigB())));
            a2.original_key_type.set(8);
            a2.original_auth_appid.set(AppConfig.getQQAppId());
            a2.original_id_type.set(1);
        } else if (type == 1)
        {
            a2.original_id.set(ByteStringMicro.copyFromUtf8(String.valueOf(AppRuntime.getAccountInfo().getOpenId())));
            if (AppRuntime.getAccountInfo().getAccessToken() != null)
                a2.original_key.set(ByteStringMicro.copyFromUtf8(AppRuntime.getAccountInfo().getAccessToken()));
            a2.original_key_type.set(AppConfig.getWxKeyType());
            a2.original_auth_appid.set(AppConfig.getOpenAuthAppId());
            a2.original_id_type.set(2);
        }
        req.a2.set(a2);
        // 6002 is 0x1772; together with sub command 2 this addresses the ChangePersonalInfo
        // request.
        new CsTask().setCmd(6002).setSubCmd(2).setRecvCallback(new OnCsRecv()
        {
            @Override
            public void onRecv(byte[] data)
            {
                try
                {
                    NewUserCenterInfo.ChangePersonalInfoRsp rsp = new NewUserCenterInfo.ChangePersonalInfoRsp();
                    // If the reply cannot be parsed, or the handler throws, the exception is only
                    // logged and no event is posted for this request.
                    rsp.mergeFrom(data);
                    LogUtil.i(TAG, "modify result " + rsp.result.get());
                    handler.onResult(rsp.result.get(), rsp.error_msg.get());
                } catch (Exception e)
                {
                    LogUtil.logException(e);
                }
            }
        }).setTimeoutCallback(new OnCsTimeout()
        {
            @Override
            public void onTimeout()
            {
                LogUtil.i(TAG, "modify timeout");
                // A timeout carries no message, so listeners get -1 with a null resultMessage.
                handler.onResult(-1, null);
            }
        }).setErrorCallback(new OnCsError()
        {
            @Override
            public void onError(int errCode, String msg)
            {
                LogUtil.i(TAG, "modify error " + errCode);
                // The transport's errCode is only logged; listeners see -2 together with the
                // transport's message.
                handler.onResult(-2, msg);
            }
        }).sendMessage(req);
    }
}
