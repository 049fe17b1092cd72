package com.telrezo.sampling;

import android.content.Context;
import android.util.Base64;

import com.qq.antibot.sdk.DeviceChecker;
import com.qq.antibot.sdk.HttpPoster;

import java.net.URLEncoder;

/**
 * Posts a report to the server set in ConfigStore: the report is encoded, deflated and sent as
 * Base64 text; the server answers with the token text.
 */
public final class RequestFetcher {
    private final Context context;

    public RequestFetcher(Context context) {
        this.context = context;
    }

    /**
     * The response body, or null when the request failed.
     */
    public byte[] fetch(String cfg, String tag, ReportRequest rr) {
        try {
            String url = ConfigStore.getInstance().getServerUrl() + "/report?appid=" + URLEncoder.encode(cfg, "UTF-8")
                    + "&scene=" + URLEncoder.encode(tag, "UTF-8");
            String body = Base64.encodeToString(DeviceChecker.deflate(rr.toByteArray()), Base64.NO_WRAP);
            StringBuilder rsp = new StringBuilder();
            int code = HttpPoster.post(url, "text/plain", "UTF-8", body, rsp);
            Logger.log("report " + url + " ret " + code);
            return code == 0 ? rsp.toString().getBytes("UTF-8") : null;
        } catch (Exception e) {
            return null;
        }
    }
}
