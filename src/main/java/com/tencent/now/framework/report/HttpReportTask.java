/*
 * Sends a ReportTask's Bundle as one HTTP GET report. The URL carries the table id, the business
 * id, a JSON array of field names and a matching JSON array of values. Before sending, the task
 * adds room data and common client fields, and it normally waits for a QIMEI id from UserAction,
 * resuming on the UI thread. setSendImmediately(true) skips that wait and sends with whatever
 * qimei holds. Results are logged only outside the release environment.
 */
package com.tencent.now.framework.report;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.beacon.event.UserAction;
import com.tencent.beacon.qimei.IAsyncQimeiListener;
import com.tencent.beacon.qimei.Qimei;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.AppConfig;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.hy.common.utils.CgiHelper;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.domain.DomainDictionary;

import java.net.URLEncoder;

import org.json.JSONObject;

public class HttpReportTask extends ReportTask {
    private static final String TAG = HttpReportTask.class.getSimpleName();

    /**
     * Stays empty until the asynchronous QIMEI callback fills it; once it is non-empty, later send
     * calls on this instance go straight to doSend.
     */
    protected String qimei;
    protected String startSrc;
    protected boolean sendImmediately;

    public HttpReportTask() {
        super();
        qimei = "";
        startSrc = "";
        sendImmediately = false;
    }

    public HttpReportTask setSendImmediately(boolean now) {
        this.sendImmediately = now;
        return this;
    }

    @Override
    public void send() {
        try {
            // With sendImmediately set, qimei is still "" unless it was filled earlier, so the
            // report carries an empty qimei.
            if (sendImmediately) {
                doSend();
            } else {
                if (!TextUtils.isEmpty(qimei))
                    doSend();
                else
                    UserAction.a(new IAsyncQimeiListener() {
                        @Override
                        public void a(final Qimei qimei) {
                            ThreadCenter.postUITask(new Runnable() {
                                @Override
                                public void run() {
                                    if (qimei != null)
                                        HttpReportTask.this.qimei = qimei.a();
                                    if (HttpReportTask.this.qimei == null)
                                        HttpReportTask.this.qimei = "";
                                    doSend();
                                }
                            });
                        }
                    });
            }
        } catch (Exception e) {
            Log.i(TAG, e.getMessage());
        }
    }

    protected void doSend() {
        if (!AppUtils.config.isReleaseEnv())
            Log.i(TAG, "QIMEI=" + qimei);
        // qimei must be in the bundle before buildUrl runs, because buildUrl turns every bundle
        // key into a field.
        bundle.putString("qimei", qimei);
        String url = buildUrl();
        if (!AppUtils.config.isReleaseEnv())
            Log.i(TAG, url);
        CgiHelper.requestCgi(
                url,
                null,
                new CgiHelper.OnCgiResponse() {

                    @Override
                    public void onSuccess(JSONObject ret) {
                        if (!AppUtils.config.isReleaseEnv())
                            Log.i(TAG, "ret=" + ret.toString());
                    }

                    @Override
                    public void onError(int errcode) {
                        if (!AppUtils.config.isReleaseEnv())
                            Log.i(TAG, "errcode=" + errcode);
                    }
                });
    }

    protected String buildUrl() {

        // Room data goes in first, so a common field with the same name, written next, replaces
        // it.
        AppRuntime.getComponent(RoomReportMgr.class).addRoomReportData(bundle);
        fillCommonFields();

        String url = DomainDictionary.getDomainUrl("http_report") + "?";

        // tid and bid select the target table and business, falling back to these defaults when
        // absent, and both are left out of the field lists.
        String tableId = bundle.getString("tid", "personal_live_base");
        String busiId = bundle.getString("bid", "b_sng_im_personal_live");
        String fields = "[";
        String paramsVal = "[[";
        int i = 0;
        // Keys and values are appended in the same loop, so position n in fields always matches
        // position n in datas. Example: {a:"1", b:"x"} yields fields ["a","b"] and datas
        // [["1","x"]], in whatever order keySet returns.
        for (String key : bundle.keySet()) {
            {
                if (TextUtils.isEmpty(key))
                    continue;
                if (key.equalsIgnoreCase("tid"))
                    continue;
                if (key.equalsIgnoreCase("bid"))
                    continue;
                if (i != 0) {
                    fields += ",";
                    paramsVal += ",";
                }
                fields += JSONObject.quote(key);
                // JSONObject.quote escapes quotes and backslashes, so each name and value stays a
                // valid JSON string; values are read through getString with "" as the default.
                paramsVal += JSONObject.quote(bundle.getString(key, ""));
                i++;
            }
        }
        fields += "]";
        paramsVal += "]]";
        // 全部使用get方法,拼接参数
        url += "table_id=" + tableId;
        url += "&busi_id=" + busiId;
        try {
            url += "&fields=" + URLEncoder.encode(fields, "UTF-8");
        } catch (Exception e) {
            Log.i(TAG, e.getMessage());
            // If UTF-8 encoding throws, the raw JSON is appended unencoded.
            url += "&fields=" + fields;
        }
        try {
            url += "&datas=" + URLEncoder.encode(paramsVal, "UTF-8");
        } catch (Exception e) {
            Log.i(TAG, e.getMessage());
            url += "&datas=" + paramsVal;
        }
        url += "&pr_t=ts";

        return url;
    }

    protected void fillCommonFields() {
        bundle.putString("appid", String.valueOf(AppConfig.getAppId()));
        bundle.putString("installsrc", DeviceUtils.getChannel());
        bundle.putString("startsrc", startSrc);
        bundle.putString("platform", "Android");

        if (AppRuntime.getAccountInfo() != null) {
            bundle.putString("uin_type", String.valueOf(AppRuntime.getAccountInfo().getAccountType()));
            bundle.putString("uin", String.valueOf(AppRuntime.getAccountInfo().getUin()));
        }

        // The imei field is added only when no permission is needed, and it is "" if reading the
        // device id throws.
        if (!DeviceUtils.isPermissionNeeded()) {
            String imei = "";
            try {
                imei = DeviceUtils.getDeviceId();
            } catch (Exception ignored) {
                Log.i(TAG, "no phone permission");
            }
            bundle.putString("imei", imei);
        }

        // A missing build property is reported as "unknown" rather than left out.
        String device = Build.MODEL;
        if (device == null) {
            device = "unknown";
        }
        bundle.putString("device", device);

        String osversion = android.os.Build.VERSION.RELEASE;
        if (osversion == null) {
            osversion = "unknown";
        }
        bundle.putString("osversion", osversion);

        String rom = android.os.Build.MANUFACTURER;
        if (rom == null) {
            rom = "unknown";
        }
        bundle.putString("rom", rom);

        bundle.putString("clientversion", String.valueOf(DeviceUtils.getVersionCode()));
        bundle.putString("clientbuild", DeviceUtils.getVersionName());

        // Milliseconds since the epoch, stored as a string.
        bundle.putString("reporttime", String.valueOf(System.currentTimeMillis()));
    }
}
