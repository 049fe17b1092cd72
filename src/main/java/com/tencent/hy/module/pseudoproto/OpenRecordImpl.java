/*
 * Opens a record web page. Every request parameter is copied into the bundle as a string, and the
 * target URL is rebuilt from them. If the URL isn't http or https, or its host isn't allowed, the
 * page is not opened. Otherwise the source and cover fields are normalized, the go-back flag is
 * carried over and the web activity starts. Every path returns true.
 */
package com.tencent.hy.module.pseudoproto;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.web.RecordWebActivity;
import com.tencent.now.app.web.StartWebViewHelper;

import java.util.Map;

public class OpenRecordImpl implements Processor {

    @Override
    public boolean process(Map<String, String> extra, Bundle bundle) {
        // origin records whether the caller supplied a bundle; when it did, entries are written
        // into that same bundle.
        final Bundle origin = bundle;
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (extra != null) {
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }

            if (extra.containsKey("url")) {
                StringBuilder sb = new StringBuilder(extra.get("url"));
                for (Map.Entry<String, String> entry : extra.entrySet()) {
                    if (!entry.getKey().equals("url")) {
                        sb.append("&").append(entry.getKey()).append("=").append(entry.getValue());
                    }
                }
                String url = sb.toString();
                bundle.putString("url", url);
                // Only the http: and https: schemes, checked after trimming and lowercasing, get
                // through; anything else is logged and the page isn't opened.
                if (!url.trim().toLowerCase().startsWith("http:")
                        && !url.trim().toLowerCase().startsWith("https:")) {
                    LogUtil.e("OpenRecordImpl", "error open web, contains file:, " + url);
                    return true;
                }
                if (!OpenShortVideoImpl.isAllowedHost(Uri.parse(url.trim()).getHost())) {
                    return true;
                }
            }

            if (extra.containsKey("_from")) {
                String from = extra.get("_from");
                try {
                    // A non-numeric or null _from becomes -2 and replaces the string copied above.
                    bundle.putInt("_from", Integer.parseInt(from));
                } catch (Exception e){
                    bundle.putInt("_from", -2);
                    e.printStackTrace();
                }
            }

            String coverUrl = "";
            if (extra.containsKey("_bkgimageurl")) {
                coverUrl = extra.get("_bkgimageurl");
                bundle.putString("cover_url", coverUrl);
            }
            Log.i("OpenRecordImpl", "coverUrl is " + coverUrl);

            if (extra.containsKey("cover_url")) {
                String coverUrl_t = extra.get("cover_url");
                // An empty cover_url falls back to the cover set from _bkgimageurl, or to whatever
                // the bundle already held.
                coverUrl_t = TextUtils.isEmpty(coverUrl_t) ? bundle.getString("cover_url") : coverUrl_t;
                bundle.putString("cover_url", coverUrl_t);
            }
        }
        // 透传禁止返回的参数
        if (origin != null) {
            // Stored as a boolean, false when the caller's bundle lacks it.
            bundle.putBoolean("forbidden_go_back", origin.getBoolean("forbidden_go_back", false));
        }
        startRecordWebActivity(bundle);
        return true;
    }

    private void startRecordWebActivity(Bundle bundle) {
        Intent intent = new Intent(AppRuntime.getContext(), RecordWebActivity.class);
        intent.putExtras(bundle);
        // These two values are put after the bundle, so they override same-named bundle entries.
        intent.putExtra("hide_title_left", true);
        intent.putExtra("progress_visible", false);
        StartWebViewHelper.startWebView(AppRuntime.getContext(), intent);
    }
}
