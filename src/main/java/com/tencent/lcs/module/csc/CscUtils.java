/*
 * Static helpers for the config module. They cover a cached debug check, the storage key for the
 * login config md5, an upgrade detector backed by a stored version code, parsing of the login
 * protobuf reply into an md5 and a ConfigModel, and building the request cookie from the current
 * account. CscCenter uses them when it creates its ConfigCenter and when it handles login.
 */
package com.tencent.lcs.module.csc;

import com.tencent.component.core.multiprocessstorage.MultiProcessStorageCenter;
import android.text.TextUtils;
import android.util.Pair;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.component.interfaces.account.Account;
import com.tencent.component.utils.AppConfig;
import com.tencent.csc.ConfigModel;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.module.account.AccountCenter;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.newlogin.LoginUserInfo;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CscUtils {

    /**
     * Null until the first isDebug call, then holds the resolved answer for the life of the
     * process.
     */
    private static Boolean debugFlag;

    static boolean isDebug() {
        if (debugFlag == null) {
            try {
                // Reads the DEBUG constant of the named BuildConfig class by reflection.
                Class<?> clazz = Class.forName("com.tencent.now.BuildConfig");
                Field field = clazz.getField("DEBUG");
                field.setAccessible(true);
                debugFlag = field.getBoolean(null);
            } catch (Throwable e) {
                String msg = e.getMessage();
                // An error whose message names BuildConfig, such as the class being absent, means
                // debug is false. Any other error falls back to treating every non-release
                // environment as debug.
                if (msg != null && msg.contains("BuildConfig")) {
                    debugFlag = false;
                } else {
                    debugFlag = !AppUtils.config.isReleaseEnv();
                }
            }
        }
        return debugFlag;
    }

    public static String getStorageKey() {
        // Test and production md5s are kept under separate keys so switching environments does not
        // reuse the other one's value.
        return AppUtils.config.isTestEnv() ? "key_csc_m_l" + "_test" :
                "key_csc_m_l";
    }

    /**
     * Whether the LCS service has delivered a login config (it stores that config's md5 under
     * getStorageKey()).
     */
    public static boolean isCscReady() {
        return !TextUtils.isEmpty(MultiProcessStorageCenter.getString(getStorageKey(), ""));
    }

    public static boolean isAppUpgraded() {
        boolean isUpgraded = false;

        int curVersion = AppConfig.getVersionCode();
        int lastVersion = StorageCenter.getInt("version_code", 0);
        LogUtil.e("CscUtils", "[config] [init] isAppUpgrade curVersion " + curVersion
                + " lastVersion " + lastVersion);
        // Any mismatch counts as an upgrade, and the new code is written so later calls return
        // false. For example, stored 0 and current 120 gives true once; after that, 120 is stored.
        if (lastVersion != curVersion) {
            StorageCenter.putInt("version_code", curVersion);

            isUpgraded = true;
        }
        return isUpgraded;
    }

    /**
     * Returns null only when the protobuf cannot be decoded. Otherwise it returns an md5, which is
     * empty if no type-2 item exists, paired with a model that may hold an empty map.
     */
    static Pair<String, ConfigModel> parseLoginResponse(byte[] buffer) {
        String md5 = "";

        LoginUserInfo.ComConfInfoRsp rsp;
        try {
            LoginUserInfo.RspBiz rspBiz = new LoginUserInfo.RspBiz();
            rspBiz.mergeFrom(buffer);
            rsp = rspBiz.rsp_config.get();
        } catch (InvalidProtocolBufferMicroException e) {
            LogUtil.e("CscUtils", "[config] [login] handleLoginSuccess InvalidProtocolBufferMicroException " + e);
            e.printStackTrace();
            return null;
        }

        long uid = rsp.uid.get();
        long bit = rsp.login_control_bit.get();
        LogUtil.e("CscUtils", "[config] [login] handleLoginSuccess start uid " + uid
                + " bits " + bit);
        ConcurrentHashMap<String, JSONObject> confMap = new ConcurrentHashMap<>(50);
        List<LoginUserInfo.ComConfItem> comConfItemList = rsp.rsp_items.get();
        if (comConfItemList != null && !comConfItemList.isEmpty()) {
            for (LoginUserInfo.ComConfItem item : comConfItemList) {
                // Only type-2 items carry config. If several appear, the last one's md5 wins and
                // their pairs merge, with later keys overwriting earlier ones.
                if (item.type.get() == 2) {
                    md5 = item.configMd5.get();
                    LogUtil.e("CscUtils", "[config] [login] handleLoginSuccess md5 " + md5);
                    List<LoginUserInfo.PairMsg> pairList = item.parmlist.get();
                    if (pairList != null && !pairList.isEmpty()) {
                        for (LoginUserInfo.PairMsg pairMsg : pairList) {
                            String key = pairMsg.key.get();
                            String value = pairMsg.value.get();
                            try {
                                // Values that are not JSON objects are logged and left out of the
                                // map instead of failing the whole parse.
                                JSONObject jsonObject = new JSONObject(value);
                                confMap.put(key, jsonObject);

                                LogUtil.e("CscUtils", "[config] [login] success json value : "
                                        + value + " with key : " + key);
                            } catch (JSONException e) {
                                LogUtil.e("CscUtils", "[config] [login] Illegal json value : " + value
                                        + " with key : " + key);
                            }
                        }
                    } else {
                        LogUtil.e("CscUtils", "[config] [login] handleLoginSuccess empty pairList "
                                + pairList);
                    }
                }
            }
        } else {
            LogUtil.e("CscUtils", "[config] [login] handleLoginSuccess empty comConfItemList "
                    + comConfItemList);
        }

        // A model is built from uid and control bits even when no pairs were kept.
        ConfigModel model = new ConfigModel(uid, bit, confMap);
        return new Pair(md5, model);
    }

    static String buildCookie() {
        // Assumes AccountCenter already holds an account with account info; there is no null
        // check.
        Account account = LcsRuntime.getInstance().getComponent(AccountCenter.class).getAccount();

        // 构造cookie
        StringBuilder sb = new StringBuilder();
        sb.append("uin=o").append(account.getAccountInfo().getUin());
        sb.append(";ilive_uin=").append(account.getAccountInfo().getUid());
        // SigB goes in as lower-case hex, while SigC is decoded as a string with the platform
        // default charset.
        sb.append(";ilive_a2=").append(account.getAccountInfo().getSigB() != null ?
                toHex(account.getAccountInfo().getSigB()) : "");
        sb.append(";ilive_tinyid=").append(account.getAccountInfo().getUserId());
        sb.append(";skey=").append(account.getAccountInfo().getSigC() != null ?
                new String(account.getAccountInfo().getSigC()) : "");
        sb.append(";versioncode=").append(AppConfig.getVersionCode());
        sb.append(";__client_type=").append(AppConfig.getClientType());
        int type = account.getAccountInfo().getAccountType();
        // Type 18 maps to 1; every other type is shifted up by one. For example, type 0 becomes 1
        // and type 3 becomes 4.
        sb.append(";ilive_type=").append(18 == type ? 1 : (type + 1));
        // Only accounts of type 18 get the extra original_id, original_key taken from SigA, and
        // the fixed key type 37.
        if (18 == account.getAccountInfo().getAccountType()) {
            sb.append(";original_id="
                    + (account.getAccountInfo().getAccountType() == 0 ? account.getAccountInfo().getUin() + ""
                    : account.getAccountInfo().getUin()));
            sb.append(";original_key=" + account.getAccountInfo().getSigA());
            sb.append(";original_key_type=" + "37");
        }
        return sb.toString();
    }

    private static String toHex(byte[] buf) {
        if (buf == null) {
            return "";
        }
        // Emits two lower-case hex digits per byte. For example, 0x0a gives "a", which is padded
        // to "0a", and byte -1 masks to 0xff and gives "ff".
        StringBuilder result = new StringBuilder(2 * buf.length);
        for (byte aBuffer : buf) {
            int intVal = aBuffer & 0xff;
            String hexStr = Integer.toHexString(intVal);
            if (hexStr.length() == 1) {
                result.append('0');
            }
            result.append(hexStr);
        }
        return result.toString();
    }
}
