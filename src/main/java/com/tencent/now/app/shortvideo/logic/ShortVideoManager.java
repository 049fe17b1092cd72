package com.tencent.now.app.shortvideo.logic;

import android.text.TextUtils;
import android.util.Base64;

import com.nostra13.universalfileloader.utils.StorageUtils;
import com.tencent.component.core.log.LogUtil;
import fi.iki.elonen.NanoHTTPD;
import com.tencent.now.app.AppRuntime;

import java.io.File;
import java.io.FileInputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Serves local video files through a localhost HTTP server
 */
public class ShortVideoManager {
    static final String TAG = ShortVideoManager.class.getSimpleName();
    static final String LOCAL_HOST = "127.0.0.1";
    static final int RETRY_TIMES_COUNT = 10;
    /**
     * 30 * 60 * 1000 = 1,800,000 ms, so startUp makes no new attempt for 30 minutes after a start
     * in which every port failed.
     */
    static final long RETRY_TIME_DELAY = 30 * 60 * 1000;
    private static final ShortVideoManager sInstance = new ShortVideoManager();

    /**
     * Set by generatePort on every attempt, and read by translateUrl to build URLs for the server
     * that started.
     */
    int mPort;
    /**
     * Must equal the first URI segment of every request; it is regenerated each time startUp gets
     * past its early returns.
     */
    String mToken;
    NanoHTTPD mServer;
    /**
     * Time of the last fully failed start; the initial 0 lies far in the past, so the first
     * startUp is never held back.
     */
    long sLastErrorTime = 0;

    /**
     * Prefixes that requested paths must start with; each ends in '/', so a sibling directory
     * whose name merely begins the same way does not match.
     */
    List<String> mAllowAccessDirectory = new ArrayList<String>();

    public static ShortVideoManager getInstance() {
        return sInstance;
    }

    private ShortVideoManager() {
        // getExternalFilesDir returns null when shared storage is unavailable; then both entries
        // under it are skipped and only the StorageUtils entry remains.
        File extDir = AppRuntime.getContext().getExternalFilesDir(null);
        if (extDir != null) {
            mAllowAccessDirectory.add(extDir.getAbsolutePath() + "/tencent/now/video/");
        }
        mAllowAccessDirectory.add(StorageUtils.a(AppRuntime.getContext()).getAbsolutePath() + "/");
        if (extDir != null) {
            mAllowAccessDirectory.add(extDir.getAbsolutePath() + "/tencent/now/offline/html5/");
        }
        for (String path : mAllowAccessDirectory) {
            LogUtil.i(TAG, "allow path: " + (path == null ? "" : path));
        }
    }

    /**
     * 验证文件路径
     */
    boolean verifyFilePath(String filePath) {
        // 在可读区域
        if (mAllowAccessDirectory != null && filePath != null && !filePath.contains("../")) {
            // Returns true at the first allowed prefix that filePath starts with; a null path, one
            // containing "../", or no match gives false. Example: with prefix /s/video/,
            // /s/video/a.mp4 passes and /s/videos/a.mp4 fails.
            Iterator<String> i = mAllowAccessDirectory.iterator();
            while (i.hasNext()) {
                String p = i.next();
                if (filePath.startsWith(p)) {
                    return true;
                }
            }
        }
        return false;
    }

    int generatePort() {
        // Math.random() is in [0,1), so the port lies in 40000..49999; it is stored in mPort as
        // well as returned.
        mPort = 40000 + (int) (10000 * Math.random());
        return mPort;
    }

    void generateToken() {
        // Masking with Integer.MAX_VALUE clears the sign bit, keeping the value in 0..7fffffff
        // before it is turned into hex.
        mToken = Integer.toHexString(new SecureRandom().nextInt() & Integer.MAX_VALUE);
    }

    public synchronized void startUp() {
        // Already running: keep the current port and token so URLs already handed out stay valid.
        if (mServer != null && mServer.isAlive()) {
            return;
        }
        // 避免短时间内过多的重试，缓慢重试
        long c = System.currentTimeMillis();
        // The c >= sLastErrorTime test lets a clock set back before the last failure fall through
        // to a new attempt instead of being blocked.
        if (c >= sLastErrorTime && c < sLastErrorTime + RETRY_TIME_DELAY) {
            LogUtil.i(TAG, "retry limit");
            return;
        }
        // A server object that exists but is no longer alive is stopped before being replaced; a
        // failure to stop is only logged.
        if (mServer != null) {
            try {
                mServer.stop();
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
        // The token changes on each start, so URLs built before this point no longer match in
        // serve.
        generateToken();
        // Tries up to RETRY_TIMES_COUNT (10) random ports. The first server that starts becomes
        // mServer, and each failure is followed by a 50 ms pause.
        for (int i = 0; i < RETRY_TIMES_COUNT; i++) {
            int p = generatePort();
            LogUtil.i(TAG, "start up p=" + p);
            // Runs on the server's request threads. Anything other than a GET of /<token>/<Base64
            // path> for an existing allowed file falls through to 403 FORBIDDEN.
            NanoHTTPD server = new NanoHTTPD(LOCAL_HOST, p) {
                @Override
                public Response serve(IHTTPSession session) {
                    String u = session.getUri();
                    LogUtil.i(TAG, "handle u=" + u);
                    if (u != null && session.getMethod() == Method.GET) {
                        // Splitting "/<token>/<payload>" on "/" yields ["", token, payload], hence
                        // length 3 with the token at index 1; extra or missing segments end in
                        // 403.
                        String v[] = u.split("/");
                        if (v.length == 3 && mToken.equals(v[1])) {
                            try {
                                // URL_SAFE decoding matches translateUrl's encoding, whose
                                // alphabet has no '/', so the payload never splits into extra
                                // segments.
                                byte[] payload = Base64.decode(v[2], Base64.URL_SAFE);
                                String pt = new String(payload, "utf-8");
                                File file = new File(pt);
                                // The decoded path is checked against the allowed prefixes here as
                                // well, independently of translateUrl; a missing file ends in 403.
                                if (verifyFilePath(pt) && file.exists()) {
                                    long flen = file.length();
                                    FileInputStream fin = new FileInputStream(file);
                                    String range = session.getHeaders().get("range");// bytes=112033-553620
                                    if (range != null && range.startsWith("bytes=")) {
                                        LogUtil.i(TAG, "range=" + range);
                                        // For "bytes=112033-553620", rt is the dash index, start
                                        // is 112033 and end is 553620. For an open range such as
                                        // "bytes=100-", end becomes flen - 1.
                                        int rt = range.indexOf('-');
                                        try {
                                            // A suffix range like "bytes=-500" leaves an empty
                                            // start string, and a header with no dash gives rt =
                                            // -1; both throw here, and the whole file is sent with
                                            // 200.
                                            long start = Long.parseLong(range.substring(6, rt), 10);
                                            long end;
                                            if (rt < range.length() - 1) {
                                                end = Long.parseLong(range.substring(rt + 1));
                                            } else {
                                                end = flen - 1;
                                            }
                                            // 检查校验范围
                                            if (start >= 0 && end <= flen - 1) {
                                                // Example: flen 1000 and "bytes=100-" skip 100 bytes
                                                // and send 900, with Content-Range "bytes
                                                // 100-999/1000".
                                                fin.skip(start);
                                                Response response = newFixedLengthResponse(
                                                        Response.Status.PARTIAL_CONTENT, "video/mp4", fin,
                                                        end - start + 1);
                                                response.addHeader("Accept-Ranges", "bytes");
                                                response.addHeader("Content-Range",
                                                                   "bytes " + start + "-" + end + "/" + flen);
                                                return response;
                                            }
                                        } catch (Exception e) {
                                            LogUtil.e(e);
                                        }
                                    }
                                    // Reached when there is no range header, a header not starting
                                    // with "bytes=", or a range that failed to parse or fell
                                    // outside the file; the whole file is sent from the start.
                                    return newFixedLengthResponse(Response.Status.OK, "video/mp4", fin, flen);
                                }
                            } catch (Exception e) {
                                LogUtil.e(e);
                            }
                        }
                    }
                    return newFixedLengthResponse(Response.Status.FORBIDDEN, "text/plain", "FORBIDDEN");
                }
            };
            try {
                // If start() throws, for example because the port is taken, the loop moves on to
                // another random port.
                server.start();
                mServer = server;
                LogUtil.i(TAG, "started");
                return;
            } catch (Exception e) {
                LogUtil.e(e);
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e1) {
                }
            }
        }
        // Every attempt failed: mServer is cleared so isRunning and translateUrl report no server,
        // and the time is recorded for the back-off.
        mServer = null;
        sLastErrorTime = System.currentTimeMillis();
        LogUtil.i(TAG, "start error");
    }

    public synchronized boolean isRunning() {
        return (mServer != null && mServer.isAlive());
    }

    public synchronized void shutdown() {
        if (mServer != null) {
            try {
                mServer.stop();
            } catch (Exception e) {
                LogUtil.e(e);
            }
            mServer = null;
        }
    }

    /**
     * 转换Url
     */
    public String translateUrl(String filePath) {
        LogUtil.i(TAG, "filePath=" + (filePath == null ? "" : filePath));
        if (mServer == null || !mServer.isAlive()) {
            LogUtil.i(TAG, "mServer is closed!");
            return null;
        }
        // Only a non-empty path that passes verifyFilePath gets a URL; any other path returns
        // null.
        if (TextUtils.isEmpty(filePath) || !verifyFilePath(filePath)) {
            return null;
        }
        // NO_WRAP keeps the Base64 on one line and URL_SAFE avoids '+' and '/', so the path fits
        // in one segment after LOCAL_HOST, mPort and the token.
        String u1 = Base64.encodeToString(filePath.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        String url = "http://" + LOCAL_HOST + ":" + mPort + "/" + mToken + "/" + u1;
        return url;
    }
}
