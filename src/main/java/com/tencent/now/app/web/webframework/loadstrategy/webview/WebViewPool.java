/*
 * Keeps two lists of reusable WebView beans, one of idle beans and one of beans kept for
 * preloading a shared HTML frame, and hands beans out through a callback. fetchWebView cancels any
 * pending frame preload, then takes from the preload list only when the debug switch, API level,
 * remote config, URL query parameters and preload files all allow it; otherwise it uses the idle
 * list. offer adds a new bean to an empty list and schedules the frame load into the first preload
 * bean after a configured delay. Released beans are reset and put back into a list, and clear and
 * onDestroy destroy them all. onCreate must run first because it creates both lists.
 */
package com.tencent.now.app.web.webframework.loadstrategy.webview;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.csc.ConfigNotExistException;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.web.webframework.WebUtil;
import com.tencent.now.framework.report.MonitorReportTask;
import com.tencent.offline.PreloadJsFrameHelper;
import com.tencent.offline.utils.OfflineUtils;

import java.io.File;
import java.util.ArrayList;

public class WebViewPool implements RuntimeComponent, ThreadCenter.HandlerKeyable {
    private ArrayList<WebViewBean> idleBeans;
    private ArrayList<WebViewBean> preloadBeans;

    private long preloadTimeout;
    private boolean preloadFileExists;


    /**
     * fetchType is 0 on the idle path and 1 on the preload path; isFrameLoaded is true only for a
     * preload bean whose page has reported the frame finished.
     */
    public interface FetchWebViewListener{
        void onWebViewFetched(WebViewBean newWebView, boolean isFrameLoaded, int fetchType);
    }

    void fetchWebView(boolean fromPreload, String url, Context context, @NonNull FetchWebViewListener listener) {
        // The pending frame preload is cancelled so that it cannot start loading into a bean that
        // is about to be handed out.
        ThreadCenter.removeUITask(this, preloadTask);
        if (fromPreload && shouldUsePreload(url)) {
            getBeanLoad(context, listener);
        } else {
            getBeanNoLoad(context, listener);
        }
    }

    /**
     * Only a positive configured value is cached. A missing, unparseable, zero or negative value
     * gives 2000 and is read again on the next call; for example, config "0" parses to 0, so 2000
     * is returned and the field stays 0.
     */
    private long getPreloadTimeout() {
        if (preloadTimeout > 0) {
            return preloadTimeout;
        }
        try {
            preloadTimeout = Long.parseLong(AppRuntime.getCscMgr().getString("2304", "0"));
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return preloadTimeout <= 0 ? 2000 : preloadTimeout;
    }

    private boolean shouldUsePreload(String url) {
        // Each check can only turn preload off: the debug switch, a null URL, API level 17 or
        // lower, and then a remote switch that is not exactly "1".
        boolean shouldUse = !DebugSwitch.disableWebViewPreload
            && url != null
            && Build.VERSION.SDK_INT > 17;
        if (shouldUse) {
            String reportSwitch = null;
            try {
                reportSwitch = AppRuntime.getCscMgr().getString("2303", "");

            } catch (ConfigNotExistException e) {
                // A missing config entry leaves reportSwitch null, which turns preload off.
                e.printStackTrace();
            }
            shouldUse = reportSwitch != null && reportSwitch.equals("1");
        }
        if (shouldUse) {
            // The URL must carry _webviewpreload=1 and a _bid, so "?_webviewpreload=1&_bid=42"
            // passes while "_webviewpreload=0" or a missing _bid fails. The monitor event is sent
            // whenever the flag is 1, even if a later check fails.
            Uri parsedUrl = Uri.parse(url);
            String webviewPreload = parsedUrl.getQueryParameter("_webviewpreload");
            if (TextUtils.isEmpty(webviewPreload)) {
                shouldUse = false;
            } else {
                shouldUse = "1".equals(webviewPreload);
                if (shouldUse) {
                    new MonitorReportTask()
                            .setModule("webview").setAction("needsUsePreload").send();
                }
            }
            String businessId = parsedUrl.getQueryParameter("_bid");
            shouldUse = shouldUse && businessId != null;
            // Finally, the frame files must exist on disk and a JS frame must load for this
            // business id.
            if (shouldUse) {
                if (!isPreloadFileReady()) {
                    shouldUse = false;
                } else {
                    String js = PreloadJsFrameHelper.getInstance().loadJs(businessId);
                    shouldUse = js != null;
                }
            }
        }
        return shouldUse;
    }

    /**
     * Always reports fetchType 0 and no loaded frame. An empty list, a null entry or any exception
     * gives a newly created bean, and an entry with no view is destroyed and replaced.
     */
    private void getBeanNoLoad(Context context,
                               FetchWebViewListener listener) {
        try {
            if (idleBeans.size() < 1) {
                listener.onWebViewFetched(WebUtil.newWebViewBean(context), false, 0);
            } else {
                WebViewBean bean = idleBeans.remove(0);
                if (bean == null) {
                    listener.onWebViewFetched(WebUtil.newWebViewBean(context), false, 0);
                } else {
                    if (bean.webView == null) {
                        destroyWebView(bean);
                        bean = WebUtil.newWebViewBean(context);
                    }
                    listener.onWebViewFetched(bean, false, 0);
                }
            }
        } catch (Exception e) {
            LogUtil.e("WebManager|WebViewPool", "getBeanNoLoad, exception " + e);
            listener.onWebViewFetched(WebUtil.newWebViewBean(context), false, 0);
        }
    }

    /**
     * Reports fetchType 1 in every branch but one: while the first bean's frame is still loading,
     * that bean goes back to the front and the call falls through to getBeanNoLoad, which reports
     * 0.
     */
    private void getBeanLoad(Context context,
                             FetchWebViewListener listener) {
        try {
            if (preloadBeans.size() < 1) {
                LogUtil.i("LOAD_TAG", "getBeanLoad, cache list is null, just create");
                listener.onWebViewFetched(WebUtil.newWebViewBean(context), false, 1);
            } else {
                WebViewBean bean = preloadBeans.remove(0);
                if (bean == null) {
                    listener.onWebViewFetched(WebUtil.newWebViewBean(context), false, 1);
                } else {
                    if (bean.webView == null) {
                        destroyWebView(bean);
                        listener.onWebViewFetched(WebUtil.newWebViewBean(context), false, 1);
                    } else if (!bean.isLoadHFrame) {
                        LogUtil.i("LOAD_TAG", "getBeanLoad, not load h5 frame");
                        listener.onWebViewFetched(bean, false, 1);
                    } else if (!bean.frameLoadFinished) {
                        LogUtil.i("LOAD_TAG", "getBeanLoad, load h5 frame is not finish, just call getBeanNoLoad");
                        preloadBeans.add(0, bean);
                        getBeanNoLoad(context, listener);
                    } else {
                        listener.onWebViewFetched(bean, true, 1);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e("WebManager|WebViewPool", "getBeanLoad exception, " + e);
            listener.onWebViewFetched(WebUtil.newWebViewBean(context), false, 1);
        }
    }

    /**
     * A new bean is added only when the chosen list is empty, and it is created with a null
     * context.
     */
    public void offer(boolean fromPreload) {
        ArrayList<WebViewBean> targetList;
        if (fromPreload) {
            targetList = preloadBeans;
        } else {
            targetList = idleBeans;
        }

        if (targetList.size() < 1) {
            targetList.add(WebUtil.newWebViewBean(null));
        }

        // The frame preload is scheduled whenever the first preload bean has a view and no frame
        // yet, whichever list was just filled; fetchWebView and clear cancel it.
        if (preloadBeans != null && preloadBeans.size() >= 1) {
            WebViewBean bean = preloadBeans.get(0);
            if (bean != null && bean.webView != null && !bean.isLoadHFrame) {
                ThreadCenter.postDelayedUITask(this, preloadTask, getPreloadTimeout());
            }
        }
    }

    private Runnable preloadTask = new Runnable() {
        @Override
        public void run() {
            preloadFrame();
        }
    };

    /**
     * The bean is marked before loading so that later checks see the frame as started;
     * frameLoadFinished is set later by the page through the bean's bridge.
     */
    private void preloadFrame() {
        final String url = "https://web.example/mobile/webview-preload/framework.html";
        WebViewBean bean = preloadBeans.get(0);
        if (bean != null && bean.webView != null && !bean.isLoadHFrame) {
            bean.isLoadHFrame = true;
            bean.webView.offlineLoadUrl(url + "?_bid=3081&_t=" + System.currentTimeMillis());
        }
    }

    /**
     * A found file is cached; a missing one is checked again on each call.
     */
    private boolean isPreloadFileReady() {
        if (preloadFileExists) {
            return true;
        }
        String dirPath = OfflineUtils.getOfflineDir("3081");
        String filePath = dirPath + "3081";
        preloadFileExists = new File(filePath).exists();
        return preloadFileExists;
    }

    /**
     * A bean with a view has its mutable context switched to the application context, its three
     * load flags cleared, and is appended to the list chosen by fromPreload. A bean without a view
     * is destroyed instead.
     */
    void releaseWebViewBean(WebViewBean wrapper, boolean fromPreload) {
        if (wrapper != null) {
            try {
                if (wrapper.webView == null) {
                    destroyWebView(wrapper);
                } else {
                    if (wrapper.webView.getContext() instanceof MutableContextWrapper) {
                        ((MutableContextWrapper) wrapper.webView.getContext())
                            .setBaseContext(AppRuntime.getContext());
                    }
                    wrapper.hasLoadUrl = false;
                    wrapper.isLoadHFrame = false;
                    wrapper.frameLoadFinished = false;
                    boolean success;
                    if (fromPreload) {
                        success = preloadBeans.add(wrapper);
                    } else {
                        success = idleBeans.add(wrapper);
                    }
                    if (!success) {
                        destroyWebView(wrapper);
                    }
                }
            } catch (Exception e) {
                LogUtil.e("WebManager|WebViewPool",
                    "releaseWebViewBean exception, bean is " + wrapper + ", e is " + e);
                // An IllegalArgumentException leaves the bean as it is, while any other exception
                // destroys its view.
                if (!(e instanceof IllegalArgumentException)) {
                    destroyWebView(wrapper);
                }
            }
        }
    }

    public void clear() {
        // The pending frame preload is cancelled before every bean in both lists is destroyed and
        // the lists are emptied.
        ThreadCenter.removeUITask(this, preloadTask);
        if (idleBeans != null) {
            for (WebViewBean wvb : idleBeans) {
                if (wvb != null) {
                    destroyWebView(wvb);
                }
            }
            idleBeans.clear();
        }
        if (preloadBeans != null) {
            for (WebViewBean wvb : preloadBeans) {
                if (wvb != null) {
                    destroyWebView(wvb);
                }
            }
            preloadBeans.clear();
        }
    }

    @Override
    public void onCreate(Context context) {
        idleBeans = new ArrayList<>(1);
        preloadBeans = new ArrayList<>(1);
    }

    @Override
    public void onDestroy() {
        clear();
        PreloadJsFrameHelper.getInstance().clearCache();
    }

    /**
     * The view reference is set to null after destruction, so later checks treat the bean as dead
     * and replace it.
     */
    private void destroyWebView(WebViewBean wrapper) {
        if (wrapper != null) {
            WebUtil.destroyWebView(wrapper.webView);
            wrapper.webView = null;
        }
    }
}
