/*
 * Serves a short-video web page's native requests. It forwards filter info and page changes to an
 * optional listener, finishes the hosting activity with different exit animations, answers video
 * lookups through JS callbacks and queues preloads of video URLs. queryBeginnerVideo resolves a
 * page-supplied file name inside an offline directory, keeps it confined to that directory, and
 * makes sure the short video server is running before translating the path to a URL. getLocalVideo
 * always replies with failure code 1.
 */
package com.tencent.now.app.web.javascriptinterface;

import android.app.Activity;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.av.R;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.utils.FileUtils;
import com.tencent.hy.common.utils.StringUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.shortvideo.logic.ShortVideoManager;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.calljs.JSCallDispatcher;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.NewJavascriptInterface;
import com.tencent.shortvideoplayer.NowVideoPlay;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShortVideoJavascriptInterface extends BaseJSModule {

    /**
     * Captured once at construction; it does not follow later network changes.
     */
    private boolean usesProxy = false;
    /**
     * Optional; both listener calls are skipped while it is null.
     */
    private ShortVideoFilterListener filterListener;

    public ShortVideoJavascriptInterface(BaseWebManager webManager) {
        super(webManager);
        usesProxy = isProxyActive();
    }

    @Override
    public void onJsCreate() {
    }

    @Override
    public String getName() {
        return "shortVideo";
    }

    @Override
    public void onJsDestroy() {

    }

    /**
     * 短视频滤镜信息接口
     */
    @NewJavascriptInterface
    public void putFilterInfos(Map<String, String> params) {
        String filters = params.get("FilterInfo");
        // An empty or missing "FilterInfo" is dropped silently.
        if (!TextUtils.isEmpty(filters) && filterListener != null) {
            filterListener.onFilterInfo(filters);
        }
    }

    /**
     * js调用，通知监听者页面切换
     */
    @NewJavascriptInterface
    public void onPageChanged(Map<String, String> params) {
        if (filterListener != null) {
            filterListener.onPageChanged2();
        }
    }

    /**
     * js调用，关闭引导页
     */

    @NewJavascriptInterface
    public void onCloseBeginner(Map<String, String> params) {
        // Reports RESULT_OK before finishing; the transition override comes after finish so that
        // the slide-down exit applies.
        mActivity.setResult(Activity.RESULT_OK);
        mActivity.finish();
        mActivity.overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }

    @NewJavascriptInterface
    public void beginnerFinish(Map<String, String> params) {
        // Same as onCloseBeginner except that the exit slides upward.
        mActivity.setResult(Activity.RESULT_OK);
        mActivity.finish();
        mActivity.overridePendingTransition(0, R.anim.slide_out_to_top);

    }

    /**
     * 关闭webview
     */
    @NewJavascriptInterface
    public void closeWebview(Map<String, String> params) {
        // Finishes without setting a result or a custom animation.
        mActivity.finish();
    }

    /**
     * 获取本地视频接口
     */
    @NewJavascriptInterface
    public void getLocalVideo(final Map<String, String> params) {
        final String url = params.get("url");
        final String vid = params.get("vid");
        String callback = params.get("callback");
        final boolean retryIfFailed = "1".equals(params.get("retryIfFailed"));
        LogUtil.i("ShortVideoJavascriptInterface", "not available with proxy");
        // Replies at once with code 1, echoing url and vid with progress 0; no video is fetched.
        new JSCallDispatcher(mWebManager)
                .setEventName(callback)
                .setCode(1)
                .setUseOldFunc(false)
                .putParam("localUrl", url)
                .putParam("vid", vid)
                .putParam("progress", 0)
                .putParam("msg", "not available with proxy")
                .dispatch();
    }

    /**
     * js调用，启动短视频server
     */
    @NewJavascriptInterface
    public void queryBeginnerVideo(Map<String, String> params) {
        final String callback = params.get("callback");
        // A missing "video" key fails immediately with code 1. A key present with a null value
        // goes on to the task, where isInsideDir rejects it.
        if (!params.containsKey("video")) {
            new JSCallDispatcher(mWebManager)
                    .setEventName(callback)
                    .setCode(1)
                    .setUseOldFunc(false)
                    .dispatch();
            return;
        }
        final Map<String, String> map = params;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                String video = map.get("video");
                String dir = AppRuntime.getDomain("short_video_pic");
                String path = null;
                // The name is rejected if its canonical path escapes dir; for example, "../x"
                // against "/a/b/" canonicalises to "/a/x", which lacks the prefix "/a/b/".
                if (isInsideDir(dir, video)) {
                    path = FileUtils.getOfflineFilePath("2426", dir + video);
                    File file = new File(path);
                    // A path whose file does not exist is cleared, so the lookup answers with code
                    // 1.
                    if (file == null || !file.exists()) {
                        path = null;
                    }
                }
                if (!TextUtils.isEmpty(path)) {
                    // translateUrl relies on the server, which is why the task runs only once the
                    // server is running.
                    String translatedUrl = ShortVideoManager.getInstance().translateUrl(path);
                    new JSCallDispatcher(mWebManager)
                            .setEventName(callback)
                            .setCode(0)
                            .setUseOldFunc(false)
                            .putParam("path", translatedUrl)
                            .dispatch();
                } else {
                    new JSCallDispatcher(mWebManager)
                            .setEventName(callback)
                            .setCode(1)
                            .setUseOldFunc(false)
                            .dispatch();
                }
            }
        };

        // If the server is already running, the task runs on the calling thread; otherwise startUp
        // and the lookup run together in one UI task so that startUp finishes before translateUrl.
        if (ShortVideoManager.getInstance().isRunning()) {
            task.run();
        } else {
            ThreadCenter.postUITask(() -> {
                LogUtil.i("ShortVideoJavascriptInterface", "start server");
                ShortVideoManager.getInstance().startUp();
                task.run();
            });
        }

    }

    @NewJavascriptInterface
    public void preLoadVideos(Map<String, String> params) {
    }

    @NewJavascriptInterface
    public void preLoadVideosNew(Map<String, String> params) {
        LogUtil.i("ShortVideoJavascriptInterface", "preLoadVideosNew");
        String preLoadInfos = params.get("preLoadInfos");
        if (!StringUtil.isEmpty(preLoadInfos)) {
            try {
                JSONArray jsonArray = new JSONArray(preLoadInfos);
                // Each entry with a non-empty "videoUrl" gets its own UI-thread preload task;
                // entries with empty URLs are skipped.
                for (int i = 0, size = jsonArray.length(); i < size; i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    final String videoUrl = jsonObject.optString("videoUrl");
                    if (!StringUtil.isEmpty(videoUrl)) {
                        LogUtil.i("ShortVideoJavascriptInterface", "preLoadVideosNew videoUrl is: " + videoUrl);
                        ThreadCenter.postUITask(new Runnable() {
                            @Override
                            public void run() {
                                AppRuntime.getComponent(NowVideoPlay.class).preLoadVideo(videoUrl);
                            }
                        });
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON stops the loop, but preloads already posted still run.
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Receives page events from the web content: onPageChanged2 on each page switch and
     * onFilterInfo with the raw filter string.
     */
    public interface ShortVideoFilterListener {

        void onPageChanged2();

        void onFilterInfo(String filters);
    }

    /**
     * Compares canonical paths so that ".." segments and links cannot leave baseDir. A null
     * baseDir is treated as empty, and an IO failure counts as outside.
     */
    private static boolean isInsideDir(String baseDir, String name) {
        if (name == null) {
            return false;
        }
        String dir = baseDir == null ? "" : baseDir;
        try {
            String base = new File(dir).getCanonicalPath();
            // name is appended directly, so a correct result needs dir to end with a separator or
            // name to start with one.
            String target = new File(dir + name).getCanonicalPath();
            // The trailing separator stops a sibling such as "/a/bc" from matching the base
            // "/a/b".
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * True only off Wi-Fi with a non-empty http.proxyHost system property; on Wi-Fi it reports
     * false regardless of proxy settings.
     */
    private static boolean isProxyActive() {
        boolean isWifi = NetworkUtil.isWifi();
        if (!isWifi) {
            String property = System.getProperty("http.proxyHost");
            if (!TextUtils.isEmpty(property)) {
                return true;
            }
        }
        return false;
    }
}
