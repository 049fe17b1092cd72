package com.tencent.offline.component.update;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.multiprocessstorage.MultiProcessStorageCenter;
import com.tencent.offline.component.IComponent;
import com.tencent.offline.utils.OfflineUtils;
import com.tencent.webview.R;

import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the offline update server (the offline_update_url setting) about one package:
 * GET ?bid=..&version=<local version>, answered with JSON {"code": 0, "version": n, "url": zip
 * address, "frequency": minutes, "disabled": 0|1, "expired": ms}. The answer is kept as the bid's
 * update config.
 */
public class UpdateInfoCheckComponent implements IComponent {
    private static final String TAG = "UpdateInfoCheck";
    private Context context;
    private final OkHttpClient client = new OkHttpClient();

    /** What the server says of one package. */
    public static class UpdateInfo {
        public String bid;
        public int version;
        public String url;

        public boolean hasUpdate(int localVersion) {
            return !TextUtils.isEmpty(url) && version > localVersion;
        }
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void release() {
        context = null;
    }

    /** Blocking: call off the main thread. Null when the server can't be asked. */
    public UpdateInfo check(String bid, String localVersion) {
        if (context == null) {
            return null;
        }
        String url = Uri.parse(context.getString(R.string.offline_update_url)).buildUpon()
                .appendQueryParameter("bid", bid)
                .appendQueryParameter("version", localVersion).build().toString();
        Response response = null;
        try {
            response = client.newCall(new Request.Builder().url(url).build()).execute();
            if (!response.isSuccessful() || response.body() == null) {
                LogUtil.e(TAG, "check " + bid + " http " + response.code());
                return null;
            }
            JSONObject json = new JSONObject(response.body().string());
            if (json.optInt("code", -1) != 0) {
                LogUtil.e(TAG, "check " + bid + " code " + json.optInt("code", -1));
                return null;
            }
            OfflineUtils.saveConfig(bid, json);
            UpdateInfo info = new UpdateInfo();
            info.bid = bid;
            info.version = json.optInt("version", 0);
            info.url = json.optString("url", null);
            return info;
        } catch (Exception e) {
            LogUtil.e(TAG, "check " + bid + " failed: " + e);
            return null;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * Whether a package is to be dropped as out of date (1) or not (0), kept across processes.
     */
    public static class UpdateExpireChecker {
        private static String key(String bid) {
            return "offline_expire_" + bid;
        }

        public static int getExpire(Context context, String bid) {
            return MultiProcessStorageCenter.getInt(key(bid), 0);
        }

        public static void setExpire(Context context, String bid, int expire) {
            MultiProcessStorageCenter.putInt(key(bid), expire);
        }
    }

    public static class Builder {
        private final UpdateInfoCheckComponent component = new UpdateInfoCheckComponent();

        public Builder(Context context) {
            component.setContext(context);
        }

        public UpdateInfoCheckComponent build() {
            return component;
        }
    }
}
