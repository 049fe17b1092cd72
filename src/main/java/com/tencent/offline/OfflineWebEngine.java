/*
 * Serves pages and resources from a downloaded offline package for one WebView. loadOfflineUrl
 * reads the package id from the _bid query parameter and asks UrlTransferComponent for a local URL
 * and mode. It then loads that URL and schedules an update check five seconds later.
 * interceptRequest uses the stored mode and id to answer requests from files under the package
 * directory, checking other packages' signatures once per id. destroy drops the context and
 * WebView and stops a pending transfer result from loading a page.
 */
package com.tencent.offline;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.framework.report.MonitorReportTask;
import com.tencent.offline.component.dowload.BidDownLoadInfo;
import com.tencent.offline.component.dowload.IBidDownLoadListener;
import com.tencent.offline.component.urltransfer.UrlTransferComponent;
import com.tencent.offline.utils.OfflineUtils;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.util.IOUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OfflineWebEngine implements IOfflineWebEngine, IBidDownLoadListener {

    private Context context;
    private WebView webView;
    /**
     * Package id taken from the first URL that carries _bid; parseBid never replaces it once set.
     */
    private String bid;

    private String version = "0";
    private HashMap<String, String> responseHeaders;
    /**
     * Set from the transfer result. 0 makes interceptRequest answer nothing, and 3 turns on
     * single-file verification even for requests that are not cross-package.
     */
    public int mode = 0; // default
    private boolean destroyed = false;

    private Set<String> crossPackageBids = new HashSet<>();
    /**
     * Ids whose single-file check has run. Each id is added before the check, so it is checked at
     * most once per engine, whether it passed or not.
     */
    private Set<String> verifiedBids = new HashSet<>();

    @Override
    public void init() {
    }

    @Override
    public void destroy() {
        // With the references cleared, a late reload callback finds webView null, and the flag
        // below stops the transfer callback before it loads.
        context = null;
        webView = null;
        destroyed = true;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setVersion(String version){
        this.version = version;
    }

    @Override
    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public boolean parseBid(String url) {
        // Parses only while no id is stored, so later URLs with another _bid keep the first id.
        if (TextUtils.isEmpty(bid)) {
            // getQueryParameter throws on non-hierarchical URIs such as mailto:, so these are
            // rejected first.
            if (TextUtils.isEmpty(url) || !Uri.parse(url).isHierarchical()) {
                LogUtil.e("OfflineWebEngine", "offline url is not valid");
                return false;
            }
            try {
                // For a URL whose query contains _bid=2345, bid becomes 2345; without the
                // parameter it stays null and the method returns false.
                bid = Uri.parse(url).getQueryParameter("_bid");
            } catch (Exception e) {
                LogUtil.logException(e);
            }
            if (TextUtils.isEmpty(bid)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void loadOfflineUrl(final String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.e("OfflineWebEngine", "url is null");
            return;
        }
        // URLs without a package id, or whose id OfflineUtils reports as disabled, load unchanged
        // in the WebView.
        if (!parseBid(url) || OfflineUtils.isDisabled(bid)) {
            LogUtil.e("OfflineWebEngine", "url is not offline url");
            if (webView != null) {
                webView.loadUrl(url);
            }
            return;
        }
        final long create_time = System.currentTimeMillis();
        Observable.create(new ObservableOnSubscribe<Pair<String, Integer>>() {
            @Override
            public void subscribe(final ObservableEmitter<Pair<String, Integer>> e) throws Exception {
                if (!e.isDisposed()) {
                    // The component maps the URL within package bid and reports a local URL and a
                    // mode through its listener.
                    final UrlTransferComponent component = new UrlTransferComponent.Builder(context)
                            .setPackageName(bid)
                            .setUrl(url).build();
                    component.setListener((localUrl, mode) -> {
                        component.release();
                        e.onNext(new Pair<>(localUrl, mode));
                        e.onComplete();
                    });
                    component.transfer();
                }
            }
        }).subscribe(new Consumer<Pair<String, Integer>>() {
            @Override
            public void accept(Pair<String, Integer> data) throws Exception {
                if (data == null) {
                    LogUtil.e("OfflineWebEngine", "data error");
                    return;
                }
                String localUrl = data.first;
                int mode = data.second;

                LogUtil.i("OfflineWebEngine", "load url mode is:" + mode);
                // Reports the mode and the milliseconds elapsed since create_time, even when the
                // engine was destroyed meanwhile.
                new MonitorReportTask().setModule("offline_web")
                        .setAction("transfer_time").putInt("obj1", mode)
                        .putLong("obj2", System.currentTimeMillis() - create_time).send();

                if (destroyed) {
                    LogUtil.e("OfflineWebEngine", "web view is destroyed");
                    return;
                }
                OfflineWebEngine.this.mode = mode;
                loadWebViewUrl(localUrl);
                LogUtil.i("OfflineWebEngine", "mCheckupHandler loadUrl start, local url is " + localUrl);
                //5s后开始查询更新
                new OfflineWebGlobal.Builder(context)
                        .setVersion(version)
                        .setUnzipAfterDownload(false)
                        .setBusinessId(bid)
                        .setDelaySeconds(5)
                        .setListener(OfflineWebEngine.this)
                        .start();
            }
        });
    }

    @Override
    public void onResult(List<BidDownLoadInfo> list) {
        // Reloads the current page once for every entry in state 2, so two such entries cause two
        // reloads. A null list, as sent on download failure, does nothing.
        if (list != null) {
            for (BidDownLoadInfo bidDownLoadInfo : list) {
                if (bidDownLoadInfo != null
                        && bidDownLoadInfo.state == 2
                        && webView != null) {
                    webView.loadUrl(webView.getUrl());
                    LogUtil.i("OfflineWebEngine", "reloadCurrentUrl");
                }
            }
        }
    }

    @Override
    public WebResourceResponse interceptRequest(String url){
        WebResourceResponse res = null;
        // 强制在线模式
        if (mode == 0) {
            LogUtil.i("OfflineWebEngine", "offline net mode");
            return res;
        }
        // Only URLs starting with http are candidates.
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            LogUtil.i("OfflineWebEngine", "url is not valid!!!");
            return res;
        }
        String _bid = null;
        if (url.contains("_bid=")) {
            try {
                _bid = Uri.parse(url).getQueryParameter("_bid");
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        }
        if (TextUtils.isEmpty(_bid) && TextUtils.isEmpty(bid)) {
            LogUtil.i("OfflineWebEngine", "load bid is null, shouldInterceptRequest bid is null!!");
            return res;
        }

        boolean isCrossPackage = false;
        // A request that names a package other than the page's own is cross-package; a request
        // without _bid uses the page's package.
        if (!TextUtils.isEmpty(_bid) && !_bid.equals(bid)) {
            isCrossPackage = true;
        }

        // 跨包校验
        if (isCrossPackage){
            LogUtil.i("OfflineWebEngine", "shouldInterceptRequest: 跨包加载");
            // Each cross-package request starts a download of that package with unzipping and a
            // five-second delay; Downloader still applies its update-frequency check.
            new OfflineWebGlobal.Builder(context)
                    .setVersion(version)
                    .setUnzipAfterDownload(true)
                    .setBusinessId(_bid)
                    .setDelaySeconds(5)
                    .setListener(null)
                    .start();
            // The whole-package signature is checked only the first time an id is seen. A failing
            // first check returns null for that request, and later requests for the id skip the
            // check.
            if (OfflineUtils.needVerify(_bid) && !crossPackageBids.contains(_bid)) {
                crossPackageBids.add(_bid);
                if (!OfflineUtils.verifySign(_bid)) {
                    LogUtil.i("OfflineWebEngine", "verifySign fail to reload" );
                    return res;
                }
            }
        }

        boolean needSingleVerify  = isCrossPackage;
        // The single-file check runs in mode 3 or for cross-package requests, once per id, and
        // checks only the requested URL.
        if (OfflineUtils.needVerify(_bid) && (mode == 3 || needSingleVerify) && !verifiedBids.contains(_bid)) {
            verifiedBids.add(_bid);
            if (!OfflineUtils.verifySingleFile(_bid, url)) {
                LogUtil.e("OfflineWebEngine", "shouldInterceptRequest verify single fail to reload");
                return res;
            }
        }

        // Files come from the request's package when it named one, otherwise from the page's
        // package.
        OfflineWebResourceResponse offlineResponse = getOfflineResponse(
                // 从已加载bid中获取
                TextUtils.isEmpty(_bid) ? bid : _bid, url);
        if (offlineResponse == null) {
            LogUtil.i("OfflineWebEngine", "shouldInterceptRequest is res is null");
        } else {
            LogUtil.i("OfflineWebEngine", "shouldInterceptRequest offline is 命中");
        }
        if (offlineResponse != null) {
            // Content is labeled utf-8 whatever the file type, and the open stream is handed to
            // the response.
            res = new WebResourceResponse(offlineResponse.mimeType, "utf-8", offlineResponse.data);
            res.setResponseHeaders(getResponseHeaders());
        }
        return res;
    }

    private OfflineWebResourceResponse getOfflineResponse(final String bid, final String url) {
        // Returns null when OfflineUtils gives no directory for the package.
        final String rootDir = OfflineUtils.getOfflineDir(bid);
        if (TextUtils.isEmpty(rootDir)) {
            return null;
        }
        // The package directory is rootDir with bid appended directly; the file is that directory
        // plus / plus the URL's local path.
        final String filePath = rootDir + bid;
        final String localPath = OfflineUtils.getLocalPath(url);

        final String content = filePath + "/" + localPath;
        File file = new File(content);
        File packageDir = new File(filePath);
        // Both checks use canonical paths. A bid or local path containing ../ that resolves
        // outside its parent directory yields null.
        if (!isWithinDir(new File(rootDir), packageDir) || !isWithinDir(packageDir, file)) {
            LogUtil.e("OfflineWebEngine", "getResponse local path is not valid :" + localPath);
            return null;
        }
        if (!file.exists()) {
            LogUtil.i("OfflineWebEngine", "getResponse local file not exists :" + localPath);
            return null;
        }
        // The MIME type comes from substring tests in this order, so a.json matches .js and
        // becomes application/x-javascript. Anything unmatched stays text/html.
        String mimeType = "text/html";
        if (localPath.contains(".css")) {
            mimeType = "text/css";
        } else if (localPath.contains(".js")) {
            mimeType = "application/x-javascript";
        } else if (localPath.contains(".jpg")
                || localPath.contains(".gif")
                || localPath.contains(".png")
                || localPath.contains(".jpeg")) {
            mimeType = "image/*";
        }
        LogUtil.i("OfflineWebEngine", "getResponse ****************** :" + localPath);
        InputStream is = null;
        try {
            is = new FileInputStream(content);
        } catch (Exception e) {
            ThrowableExtension.a(e);
            IOUtils.closeQuietly(is);
            return null;
        }
        // The open stream passes to the caller, which owns closing it.
        return new OfflineWebResourceResponse(mimeType, is);
    }

    private void loadWebViewUrl(String localUrl) {
        if (webView != null) {
            if (!isMainThread()) {
            }
            webView.loadUrl(localUrl);
            LogUtil.i("OfflineWebEngine", "load web view url:" + localUrl);
        }
    }

    private boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Canonical paths resolve ../ and symbolic links. The separator is appended so that base
     * /a/pkg does not accept the sibling /a/pkg2. Any IOException while resolving counts as
     * outside.
     */
    private static boolean isWithinDir(File baseDir, File child) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return child.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            LogUtil.logException(e);
            return false;
        }
    }

    private HashMap<String, String> getResponseHeaders(){
        // Built on first use; the same map is then reused for every response.
        if (responseHeaders == null) {
            responseHeaders = new HashMap<>();
            responseHeaders.put("Access-Control-Allow-Origin", "*");
            responseHeaders.put("Access-Control-Allow-Headers", "X-Requested-With");
            responseHeaders.put("Access-Control-Allow-Methods", "POST, GET, OPTIONS, DELETE");
            responseHeaders.put("Access-Control-Allow-Credentials", "true");
        }
        return responseHeaders;
    }

    /**
     * Creates and initializes the engine at construction, and build returns that same instance on
     * every call.
     */
    public static class Builder {
        private IOfflineWebEngine engine;
        public Builder() {
            engine = new OfflineWebEngine();
            engine.init();
        }

        public Builder setContext(Context context) {
            engine.setContext(context);
            return this;
        }

        public Builder setWebView(WebView webView) {
            engine.setWebView(webView);
            return this;
        }

        /** The engine keys nothing by account. */
        public Builder setUin(String uin) {
            return this;
        }

        public Builder setVersion(String version){
            engine.setVersion(version);
            return this;
        }

        public IOfflineWebEngine build() {
            return engine;
        }
    }

}
