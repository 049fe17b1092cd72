/*
 * Decides whether a URL may be used, based on a list of host suffixes that must use https. The
 * list is read once from a bundled JSON array and cached in static fields.
 */
package com.tencent.now.app.web.util;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.hy.common.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查url的host是否命中强制https的host
 */
public class HttpsHelper {
    private static String TAG = "HttpsHelper";

    /**
     * Set after the first load attempt even when the file is missing or malformed, so the file is
     * read at most once per process.
     */
    private static boolean initialized = false;
    private static List<String> forceHttpsHosts = new ArrayList<>();

    public static boolean shouldUseHttps(String url) {
        boolean should = false;
        if (!TextUtils.isEmpty(url)) {
            loadForceHttpsHosts();
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (TextUtils.isEmpty(host)) {
                should = false;
            } else {
                if (DebugSwitch.disableHttpsCheck) {
                    should = true;
                } else {
                    boolean isForceHost = matchesForceHttpsHost(host);
                    if (isForceHost) {
                        should = url.startsWith("https://");
                    } else {
                        should = true;
                    }
                }
            }
        }
        return should;
    }

    /**
     * Matches by suffix: a host "m.a.com" matches the entry "a.com". Empty entries are skipped so
     * they cannot match every host.
     */
    private static  boolean matchesForceHttpsHost(String host) {
        for (String s : forceHttpsHosts) {
            if (!TextUtils.isEmpty(s)) {
                if (host.endsWith(s)) return true;
            }
        }
        return false;
    }

    /**
     * Synchronized so concurrent first calls load the list only once. A malformed entry stops the
     * loop, keeping the hosts read before it.
     */
    public static synchronized void loadForceHttpsHosts() {
        if (!initialized) {
            Object o = FileUtils.loadJsonFromFile("2322", "force_https_host.json");
            if (o instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) o;
                for (int i = 0, N = jsonArray.length(); i < N; i++) {
                    try {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        forceHttpsHosts.add(jsonObject.getString("host"));
                    } catch (JSONException e) {
                        LogUtil.logException(TAG, e);
                        break;
                    }
                }
            }
            initialized = true;
        }
    }
}
