/*
 * Holds the notify selection as process-wide statics shared with QQNotifyPortalActivity, and
 * persists it per account through StoreMgr under keys formed from a constant plus the account uid.
 * init loads the saved count, wording and type once per process, guarded by isInit, resets the UIN
 * fields and deletes temporary data; saveNotify writes the statics back. Notified UINs go through
 * QQNotifyFriendsDataMgr rather than StoreMgr. The remaining methods read and clear per-account
 * first-time flags that default to true.
 */
package com.tencent.now.app.start;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.litelive.app.qqnotify.QQNotiyUinEntry;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.start.logic.QQNotifyFriendsDataMgr;
import com.tencent.now.app.start.logic.QQTempDataMgr;

import java.util.List;

public class QQNotifyUtil {

    public static final String IS_FIRST_LIVE_VIDEO = "is_first_live_video";
    /**
     * The SELECTED_* keys are intent extras exchanged with the web selector page in
     * QQNotifyPortalActivity.
     */
    public static final String SELECTED_UINS_JSON_ARRAY = "selected_uins_json_array";
    public static final String NOTIFY_UINS = "notify_uins";
    public static final String NOTIFY_COUNT = "notify_count";
    public static final String NOTIFY_TYPE = "notify_type";
    public static final String NOTIFY_WORDING = "notify_wording";
    public static final String SELECTED_UINS = "selected_uins";
    public static final String SELECTED_WORDING = "selected_wording";
    public static final String SELECTED_COUNT = "selected_count";

    public static String sSelectedUinJsonArray = "[]";
    public static String sSelectedUin = "";
    public static String sSelectedWordingText = "";
    public static int sSelectedCount = 0;
    public static int sNotifyType = QQNotifyPortalActivity.NOTIFY_NONE;
    public static boolean isInit = false;


    private static final String IS_FIRST_NOTIFY_ALL = "is_first_notify_all";
    private static final String IS_SHOW_NOTIFY_QQ_FRIEND = "is_show_notify_qq_friend";

    /**
     * Once isInit is true, later calls do nothing, so the statics are not reloaded from the store
     * for the rest of the process.
     */
    public static void init() {
        if (!isInit) {
            sSelectedUinJsonArray = "[]";
            sSelectedUin = "";
            sSelectedCount = getNotifyCount();
            sSelectedWordingText = getNotifyWording();
            sNotifyType = getNotifyType();
            deleteTemp();
            isInit = true;
        }
    }

    /**
     * The selected JSON array is not persisted here. The count is written under the NOTIFY_COUNT
     * key, which getNotifyCount reads back.
     */
    public static void saveNotify() {
        saveNotifyUins(sSelectedUin);
        saveSelectedCount(sSelectedCount);
        saveNotifyWording(sSelectedWordingText);
        saveNotifyType(sNotifyType);
    }

    /**
     * Leaves sNotifyType and isInit untouched.
     */
    public static void clear() {
        sSelectedUinJsonArray = "[]";
        sSelectedUin = "";
        sSelectedWordingText = "";
        sSelectedCount = 0;
    }

    public static void clearSelected() {
        sSelectedUinJsonArray = "[]";
        saveSelectedUinsJsonArray(sSelectedUinJsonArray);
    }

    /**
     * Failures are logged and swallowed, so init always goes on to set isInit.
     */
    public static void deleteTemp() {
        try {
            AppRuntime.getComponent(QQTempDataMgr.class).deleteAll();
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * Joins the UINs with commas and drops the trailing one, so [1, 2] gives "1,2". An empty list
     * makes deleteCharAt(-1) throw, which the catch turns into "", as it does for any failure in
     * the data manager.
     */
    public static String getNotifyUins() {
        StringBuffer buff = new StringBuffer();
        try {
            List<QQNotiyUinEntry> list = AppRuntime.getComponent(QQNotifyFriendsDataMgr.class)
                    .getLastNotifyUins();
            for (QQNotiyUinEntry entry : list) {
                buff.append(entry.getUin()).append(",");
            }
            buff.deleteCharAt(buff.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return buff.toString();
    }

    public static void saveNotifyUins(String content) {
        try {
            AppRuntime.getComponent(QQNotifyFriendsDataMgr.class).saveNotifyUins(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String getSelectedUinsJsonArray() {
        // Appending the uid keeps each account's value separate; "[]" is returned when nothing has
        // been saved.
        return StoreMgr.getString(
                SELECTED_UINS_JSON_ARRAY + AppRuntime.getAccountInfo().getUid(), "[]");
    }

    private static void saveSelectedUinsJsonArray(String data) {
        StoreMgr.saveString(SELECTED_UINS_JSON_ARRAY + AppRuntime.getAccountInfo().getUid(), data);
    }


    private static String getNotifyWording() {
        return StoreMgr.getString(NOTIFY_WORDING + AppRuntime.getAccountInfo().getUid(), "");
    }

    private static void saveNotifyWording(String content) {
        StoreMgr.saveString(NOTIFY_WORDING + AppRuntime.getAccountInfo().getUid(), content);
    }

    private static int getNotifyCount() {
        return StoreMgr.getInt(NOTIFY_COUNT + AppRuntime.getAccountInfo().getUid(), 0);
    }

    private static void saveSelectedCount(int count) {
        StoreMgr.saveInt(NOTIFY_COUNT + AppRuntime.getAccountInfo().getUid(), count);
    }

    private static int getNotifyType() {
        return StoreMgr.getInt(NOTIFY_TYPE + AppRuntime.getAccountInfo().getUid(),
                QQNotifyPortalActivity.NOTIFY_NONE);
    }

    private static void saveNotifyType(int type) {
        StoreMgr.saveInt(NOTIFY_TYPE + AppRuntime.getAccountInfo().getUid(), type);
    }

    public static void setNotShowNotifyQQFriend() {
        StoreMgr.saveBoolean(IS_SHOW_NOTIFY_QQ_FRIEND + AppRuntime.getAccountInfo().getUid(), false);
    }

    public static boolean isFirstShowNotifyQQFriend() {
        // True only while the flag has not been cleared by setNotShowNotifyQQFriend and the
        // account type is 0.
        return StoreMgr
                       .getBoolean(IS_SHOW_NOTIFY_QQ_FRIEND + AppRuntime.getAccountInfo().getUid(), true)
                && AppRuntime.getAccountInfo().getAccountType() == 0;

    }

    public static boolean getIsFirstNotifyAll() {
        return StoreMgr.getBoolean(IS_FIRST_NOTIFY_ALL + AppRuntime.getAccountInfo().getUid(), true);
    }

    public static void setNotIsFirstNotifyAll() {
        StoreMgr.saveBoolean(IS_FIRST_NOTIFY_ALL + AppRuntime.getAccountInfo().getUid(), false);
    }

    public static boolean getIsFirstLive() {
        return StoreMgr.getBoolean(IS_FIRST_LIVE_VIDEO + AppRuntime.getAccountInfo().getUid(), true);
    }

    public static void setNotFirstLive() {
        StoreMgr.saveBoolean(IS_FIRST_LIVE_VIDEO + AppRuntime.getAccountInfo().getUid(), false);
    }
}
