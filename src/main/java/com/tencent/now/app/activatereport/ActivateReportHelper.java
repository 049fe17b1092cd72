/*
 * Reports device activation to the server with a protobuf request carrying device identifiers,
 * channel and version, and repeats it on each call until a successful reply has been recorded.
 * reportActivation gathers identifiers into a de-duplicated set, fills the request and sends it
 * with a CsTask; only a non-null reply sets the flag in StorageCenter that later calls read to
 * skip the report. The latest task is held in reportTask so that a new call can detach its
 * callbacks before sending again.
 */
package com.tencent.now.app.activatereport;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.appx.utils.impl.oaid.DevicesIDsHelper;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.CTelephoneInfo;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.Config;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.thirdchannelrt.ThirdChannelRt;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ActivateReportHelper {
    private static final String TAG = "ActivateReportHelper";
    /**
     * Key of the flag set after a successful report; in release builds it gates every later call.
     */
    private static final String ACTIVE_PERMISSION_STORAGE_KEY = "ActivateReportHelper_Active_Device";

    /**
     * Most recent send, kept only so cancelReportTask can clear its callbacks.
     */
    private CsTask reportTask = null;

    /**
     * Callbacks of an earlier send are cleared first, so only the newest request can set the
     * stored flag. Outside release builds the stored flag is ignored and the report is sent on
     * every call.
     */
    public void reportActivation() {
        //取消task
        cancelReportTask();
        boolean activeDevice = StorageCenter.getBoolean(ACTIVE_PERMISSION_STORAGE_KEY, false);
        LogUtil.i(TAG, "device is active:" + activeDevice);
        if (!AppUtils.config.isReleaseEnv()) {
            activeDevice = false;
            LogUtil.i(TAG, "is not final release!");
        }
        if (activeDevice) {
            LogUtil.i(TAG, "already active !");
        } else {
            // A set, so an identifier found by several routes is sent once; for example, if IMEI 1
            // equals the GSM device id, adids carries one copy. Every id is upper-cased before
            // adding, so case alone cannot create duplicates.
            Set<String> strAdIds = new HashSet<>();
            ThirdChannelRt.AppActiveReq activeReq = new ThirdChannelRt.AppActiveReq();
            try {
                TelephonyManager tManager = (TelephonyManager) AppRuntime.getContext().getSystemService(Context.TELEPHONY_SERVICE);
                // Device ids are read only with the phone-state permission; without it, only the
                // dual-SIM lookup below can add ids.
                if (ActivityCompat.checkSelfPermission(AppRuntime.getContext(), android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    final String adId = AppUtils.device.getDeviceId3().toUpperCase();
                    activeReq.adid.set(ByteStringMicro.copyFromUtf8(adId.toUpperCase()));
                    strAdIds.add(adId.toUpperCase());
                    // Below API 23 the int overload is called directly; from 23 on it is looked up
                    // by reflection.
                    if (Build.VERSION.SDK_INT < 23) {
                        strAdIds.add(tManager.getDeviceId(TelephonyManager.PHONE_TYPE_GSM).toUpperCase());
                        strAdIds.add(tManager.getDeviceId(TelephonyManager.PHONE_TYPE_CDMA).toUpperCase());
                    } else {
                        // getDeviceId(int) is called through reflection
                        Method method = tManager.getClass().getMethod("getDeviceId", int.class);
                        String deviceId1 = (String) method.invoke(tManager, TelephonyManager.PHONE_TYPE_GSM);
                        strAdIds.add(deviceId1.toUpperCase());
                        String deviceId2 = (String) method.invoke(tManager, TelephonyManager.PHONE_TYPE_CDMA);
                        strAdIds.add(deviceId2.toUpperCase());
                    }
                }
                // 双卡imei查询
                final CTelephoneInfo tInfo = CTelephoneInfo.getInstance(AppRuntime.getContext());
                tInfo.loadImei();
                String s1 = tInfo.getImei1();
                String s2 = tInfo.getImei2();
                LogUtil.i(TAG, " IME1 : " + s1 + '\n' + " IME2 : " + s2 + '\n');
                if (!TextUtils.isEmpty(s1)) {
                    strAdIds.add(s1.toUpperCase());
                }
                if (!TextUtils.isEmpty(s2)) {
                    strAdIds.add(s2.toUpperCase());
                }
            } catch (Exception | NoSuchMethodError e) {
                LogUtil.logException(e);
            }
            // Converted to UTF-8 byte strings for the repeated adids field, in the unspecified
            // iteration order of the HashSet.
            List<ByteStringMicro> allAdIds = new ArrayList<ByteStringMicro>();
            for (String id : strAdIds) {
                allAdIds.add(ByteStringMicro.copyFromUtf8(id));
            }
            activeReq.adids.set(allAdIds);
            // The timestamp is the device wall clock in milliseconds.
            activeReq.timestamp.set(System.currentTimeMillis());
            String qimei = DeviceUtils.getQimei();
            // Optional fields are set only when their value is non-null, so absent ones stay unset
            // in the request.
            if (qimei != null) {
                activeReq.qimei.set(ByteStringMicro.copyFromUtf8(qimei.toUpperCase()));
            }
            String androidId = DeviceUtils.getAndroidId();
            if (androidId != null) {
                activeReq.android_id.set(androidId);
            }
            // 上报OAID设备码
            if (AppRuntime.getContext() != null) {
                DevicesIDsHelper helper = new DevicesIDsHelper();
                String oaid = helper.getOAID(AppRuntime.getContext());
                if (oaid != null) {
                    activeReq.oaid.set(oaid);
                }
                // MAC地址
                String mac = DeviceUtils.getMacAddress(AppRuntime.getContext());
                if (mac != null) {
                    activeReq.mac.set(mac);
                }
            }
            activeReq.version_name.set(BasicUtils.getVersionName());

            String channelId = Config.getChannelId();
            LogUtil.i(TAG, TextUtils.concat("channel: ", channelId).toString());

            activeReq.channel_id.set(channelId);

            // Sent with command 28690, sub-command 5. Timeout and error are only logged, leaving
            // the flag false so the next call reports again.
            reportTask = new CsTask().setCmd(28690).setSubCmd(5).setRecvCallback(new OnCsRecv() {
                @Override
                public void onRecv(byte[] data) {
                    // A null payload does not count as success, so the flag is not set.
                    if (data == null) {
                        LogUtil.e(TAG, "data is null");
                        return;
                    }
                    LogUtil.e(TAG, "active success!!");
                    // The flag is written on the UI thread through ThreadCenter.
                    ThreadCenter.postUITask(new Runnable() {
                        @Override
                        public void run() {
                            StorageCenter.putBoolean(ACTIVE_PERMISSION_STORAGE_KEY, true);
                        }
                    });
                }
            }).setTimeoutCallback(new OnCsTimeout() {
                @Override
                public void onTimeout() {
                    LogUtil.e(TAG, "timeout");
                }
            }).setErrorCallback(new OnCsError() {
                @Override
                public void onError(int code, String msg) {
                    LogUtil.e(TAG, "error code:" + code + " msg:" + msg);
                }
            }).sendMessage(activeReq);
        }
    }

    /**
     * Only detaches callbacks; the task reference stays until the next send replaces it.
     */
    private void cancelReportTask() {
        if (reportTask != null) {
            reportTask.clearCallbacks();
        }
    }
}
