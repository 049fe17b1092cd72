/*
 * Reports whether the app may post notifications as an int code, and opens the app's system
 * details page. The check returns 2 below API 19 or on any error. On API 26 and above it returns 0
 * early when the manager's importance is none. Otherwise it asks AppOpsManager through reflection
 * and returns 1 only for MODE_ALLOWED. The reflected class, method and field are kept in static
 * fields after the first lookup, so later calls skip that work.
 */
package com.tencent.component.utils;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.tencent.component.core.log.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 判断当前系统是否已经开启了通知提醒
 * 判断失败时返回2
 */
public class NotificationsUtils {

    private static final String TAG = "NotificationsUtils";

    /**
     * Reflection handles are filled lazily and then reused; each is set on its own, so a failure
     * partway keeps the ones already found.
     */
    private static Class appOpsManagerClass = null;
    private static Method checkOpNoThrowMethod = null;
    private static Field opPostNotificationField = null;
    /**
     * 通过反射AppOpsManager查询notification开关
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static int isNotificationEnabled(Context context) {


        int ret = 2;
        ;//2:未知  1:开启  0:关闭状态

        try {

            //19版本以下没有这个api
            if (Build.VERSION.SDK_INT < 19) {
                LogUtil.i(TAG, "sdk 标识版本不支持");
                return 2;
            }
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // A non-none importance does not settle the answer; it still goes through the ops
                // check below.
                if (notificationManager.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                    return 0;
                }
            }

            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            if (null == appOpsManagerClass) {
                appOpsManagerClass = Class.forName(AppOpsManager.class.getName());
            }
            if (null == checkOpNoThrowMethod) {
                checkOpNoThrowMethod = appOpsManagerClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            }
            if (null == opPostNotificationField) {
                opPostNotificationField = appOpsManagerClass.getDeclaredField("OP_POST_NOTIFICATION");
            }
            // The field is static, so the argument to get is ignored; the boxed value is the op
            // code passed to checkOpNoThrow.
            int opPostNotificationValue = (Integer) opPostNotificationField.get(Integer.class);
            boolean isEnabled = ((Integer) checkOpNoThrowMethod.invoke(mAppOps, opPostNotificationValue, uid, pkg)) == AppOpsManager.MODE_ALLOWED;
            LogUtil.i(TAG, "isNotificationEnabled,  isEnabled: " + isEnabled );
            return isEnabled ? 1 : 0;

        } catch (Throwable e) {
            // Any reflection or service failure ends here, and the method returns ret, which is
            // still 2.
            LogUtil.i(TAG, "isNotificationEnabled, get except, " + e.getMessage());
        }
        return ret;
    }

    //跳转到应用详情设置页面
    public static void openNotificationSettings(Context mContext){
        LogUtil.i(TAG, Build.BRAND);
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The context may not be an activity, and starting an activity from a non-activity context
        // without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
        intent.setData(uri);
        mContext.startActivity(intent);
    }
}
