/*
 * Static helpers for the package: preference access through Constant.prefs, logging routed to the
 * reporter, worker and main-thread dispatch, conversion between JSON and string maps for parcels,
 * and an HTTP GET helper. requestCgi builds the query string on a worker and sends it with OkHttp.
 * It unpacks a gzip body by hand and delivers parsed JSON to the callback on the main thread. The
 * preference, dispatch and request helpers need ConfigCenter.init to have run first.
 */
package com.tencent.csc;

import android.content.SharedPreferences;
import android.util.Pair;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.log.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

import talvarix.internal.ConfigProviderQuery;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    /**
     * One pool is shared by every client requestCgi builds, so connections are reused although
     * each call creates a new OkHttpClient.
     */
    private static ConnectionPool connectionPool = new ConnectionPool();


    static void saveDebugLog(String response) {
        appendToFile(response);
    }

    /**
     * Example: uid 42 gives __special__query__md5__uid__42, or the same with _test in test mode;
     * removeSpecialKeys matches the shared prefix, so it removes both forms.
     */
    public static String buildQueryKey(long uid) {
        String key = "__special__query__md5__uid__" + uid;
        if (Constant.testMode) {
            key = key + "_test";
        }
        return key;
    }

    public static HashMap<String, String> toStringMap(Map<String, JSONObject> configs) {
        // A null input gives null, not an empty map.
        HashMap<String, String> map = null;
        if (configs != null) {
            map = new HashMap<>(configs.size());
            for (Map.Entry<String, JSONObject> entry : configs.entrySet()) {
                map.put(entry.getKey(), entry.getValue().toString());
            }
        }
        return map;
    }

    static ConcurrentHashMap<String, JSONObject> toJsonMap(HashMap<String, String> map) {
        ConcurrentHashMap<String, JSONObject> jsonMap = null;
        if (map != null) {
            jsonMap = new ConcurrentHashMap<>(map.size());
            JSONObject tmp;
            // The try wraps the whole loop, so one unparsable value stops the conversion and only
            // the entries parsed before it are returned, in the HashMap's unspecified order.
            try {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    tmp = new JSONObject(entry.getValue());
                    jsonMap.put(entry.getKey(), tmp);
                }
            } catch (JSONException e) {
                ThrowableExtension.a(e);
            }
        }
        return jsonMap;
    }


    /**
     * The callback runs on the main thread only for status 200 with a body that parses as JSON;
     * any failure is logged and the callback is never called.
     */
    public static void requestCgi(final String url, final Map<String, String> params, final ConfigProviderQuery.JsonResponseCallback callback) {
        Utils.runOnWorker(new Runnable() {
            @Override
            public void run() {

                try {
                    StringBuilder sb = new StringBuilder(url);
                    Utils.log("cscUtils", sb.toString());
                    if ((params != null) && (!params.isEmpty())) {
                        sb.append("?");
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            // Keys go in raw and values are form-encoded in UTF-8. Example: url u
                            // with a = x y becomes u?a=x+y&, and the trailing ampersand is then
                            // cut.
                            sb.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8")).append("&");
                        }
                        String tmpStr = sb.substring(0, sb.length() - 1);
                        sb = new StringBuilder(tmpStr);
                    }

                    String cookie = Constant.cookie;
                    // OkHttp rejects a null header value, so without setCookie the outer catch
                    // logs the error and nothing is sent. Setting Accept-Encoding here also turns
                    // off OkHttp's own gzip handling, which is why onResponse unpacks gzip by
                    // hand.
                    final Request request = new Request.Builder().url(sb.toString())
                            .addHeader("Referer", "https://live.example")
                            .addHeader("Cookie", cookie)
                            .addHeader("Accept-Encoding", "gzip")
                            .build();

                    new OkHttpClient.Builder().connectionPool(connectionPool).build().newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException exception) {
                            Utils.log("cscUtils", "[config] [cgi] okHttpClient call onFailure exception : " + exception);
                            ThrowableExtension.a(exception);
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            try {
                                if (response.code() == 200) {
                                    String body = null;
                                    /*gzip compat*/
                                    String encoding = response.header("content-encoding");
                                    if (encoding != null) {
                                        Utils.log("cscUtils", "[config] [cgi] response encoding : " + encoding);
                                        // The match is case-sensitive; any value other than
                                        // exactly gzip is read as plain text.
                                        switch (encoding) {
                                            case "gzip":
                                                body = readGzipStream(response.body().byteStream());
                                                break;
                                            default:
                                                body = response.body().string();
                                        }
                                    } else {
                                        Utils.log("cscUtils", "[config] [cgi] response header content-encoding null ");
                                        body = response.body().string();
                                    }
                                    Utils.log("cscUtils", "[config] [cgi] response length : " + body.length());
                                    /*save raw*/
                                    if (Constant.debug) {
                                        // In debug mode each raw body is appended to a file
                                        // through appendToFile.
                                        Utils.saveDebugLog(body);
                                    }
                                    final JSONObject object = new JSONObject(body);
                                    Utils.runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onResponse(object);
                                        }
                                    });

                                } else {
                                    Utils.log("cscUtils", "[config] [cgi] response fail StatusCode : " + response.code());
                                }
                            } catch (Exception e) {
                                Utils.log("cscUtils", "[config] [cgi] onResponse exception : " + e);
                                ThrowableExtension.a(e);
                            } finally {
                                // Closing in finally releases the connection on every path,
                                // including non-200 and parse errors.
                                response.close();
                            }
                        }
                    });
                } catch (Exception e) {
                    Utils.log("cscUtils", "[config] [cgi] request exception : " + e);
                    ThrowableExtension.a(e);
                }
            }
        });
    }

    /**
     * A newline is appended after every line, so a non-empty result ends with one and CRLF endings
     * become LF; JSON parsing ignores this whitespace.
     */
    private static String readGzipStream(InputStream is) throws IOException {
        GZIPInputStream gZIPInputStream = new GZIPInputStream(is);
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(gZIPInputStream, "UTF-8"));
        StringBuilder realResponse = new StringBuilder();
        String line;
        while ((line = bufferedReader.readLine()) != null) {
            realResponse = realResponse.append(line).append("\n");
        }
        is.close();
        return realResponse.toString();
    }


    /**
     * Appends the body plus CRLF to a fixed file, creating its folders first; failures are logged
     * and close errors are ignored.
     */
    private static void appendToFile(String body) {
        if (body == null) {
            return;
        }

        FileWriter fw = null;
        try {
            File file = new File("/sdcard/example/app/csc/data.txt");
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            fw = new FileWriter(file, true);
            fw.write(body + "\r\n");
        } catch (Exception e) {
            ThrowableExtension.a(e);
            Utils.log("cscUtils", "[config] [save] error " + e.getMessage());
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (Exception e1) {
                }
            }
        }
    }

    public static void log(String tag, String msg) {
        // With a reporter set, messages go only to it and not to the local log.
        if (Constant.reporter != null) {
            Constant.reporter.reportEvent(tag, msg);
        } else {
            LogUtil.i(tag, msg);
        }
    }

    public static void reportPair(String tag, Pair<String, String> pair) {
        List<Pair<String, String>> list = new ArrayList<>(1);
        list.add(pair);
        // Needs a reporter; Constant.reporter is used without a null check.
        Constant.reporter.reportEventList(tag, list);
    }

    public static void runOnWorker(Runnable runnable) {
        // Needs the pool from ConfigCenter.init; after release the null pool throws
        // NullPointerException.
        Constant.workerPool.execute(runnable);
    }

    static void runOnMainThread(Runnable runnable) {
        Constant.mainHandler.post(runnable);
    }


    static void putLong(String key, long val) {
        SharedPreferences.Editor editor = Constant.prefs.edit();
        editor.putLong(key, val);
        // apply updates the in-memory values at once and writes to disk in the background.
        editor.apply();
    }

    public static long getLong(String key, long defaultVal) {
        return Constant.prefs.getLong(key, defaultVal);
    }

    public static void putString(String key, String val) {
        SharedPreferences.Editor editor = Constant.prefs.edit();
        editor.putString(key, val);
        editor.apply();
    }

    public static String getString(String key) {
        // A missing key gives an empty string, not null.
        return Constant.prefs.getString(key, "");
    }

    static void removeSpecialKeys() {
        SharedPreferences.Editor editor = Constant.prefs.edit();
        // Edits are staged and applied only at commit, so removing inside the loop does not
        // disturb the map being iterated.
        Map<String, ?> map = Constant.prefs.getAll();

        String tmpKey;
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            tmpKey = entry.getKey();
            if (tmpKey.startsWith("__special__query__md5__uid__")) {
                Utils.log("cscUtils", "[config] [init] remove sp " + tmpKey + ": " + entry.getValue().toString());
                editor.remove(entry.getKey());
            }
        }
        // commit writes synchronously, so the keys are gone before clearLocalData continues with
        // the database.
        editor.commit();
    }
}
