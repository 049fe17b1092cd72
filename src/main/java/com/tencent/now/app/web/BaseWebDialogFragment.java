/*
 * Abstract dialog fragment that hosts a web page inside a layout supplied by a subclass. onCreate
 * reads the URL and the preload flag from the arguments. The final onCreateView inflates the
 * layout, asks the subclass for its containers, and then builds the web manager through
 * initWebPage. The lifecycle callbacks forward start, resume, pause and stop to the adapter, and
 * onDestroyView releases and clears both the manager and the adapter, so a recreated view builds
 * them again.
 */
package com.tencent.now.app.web;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.web.webframework.PreLoadConfig;
import com.tencent.now.app.web.webframework.WebConfig;
import com.tencent.now.app.web.webframework.adapter.BaseWebAdapter;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.adapter.IWebParentProxy;
import com.tencent.now.app.web.webframework.adapter.PreloadWebBuilder;
import com.tencent.now.app.web.webframework.adapter.WebBuilder;
import com.tencent.now.app.web.webframework.helper.IWebViewHelper;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModuleRegistry;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.now.framework.basefragment.BaseDialogFragment;

/**
 * 弹出web
 */
public abstract class BaseWebDialogFragment extends BaseDialogFragment implements IWebParentProxy{

    protected String url;  // 要展示的URL

    protected BaseWebAdapter webAdapter;

    /**
     * Keeps its value when initWebPage returns false for a missing adapter, until onDestroyView
     * nulls it.
     */
    public BaseWebManager webManager;

    /**
     * Assigned only when initWebPage succeeds, so onDialogCreated may receive null.
     */
    protected Dialog dialog;

    public final String tag = this.getClass().getSimpleName();

    protected FrameLayout webContainer;
    protected FrameLayout pageContainer;

    private boolean preload = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.i(tag, "onCreate");
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            url = args.getString("url");
            // "mPreload" makes initWebPage use PreloadWebBuilder instead of WebBuilder; it is
            // false when the key is absent.
            preload = args.getBoolean("mPreload");
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);  //用系统的dialog做的╮(╯▽╰)╭
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(tag, "into onCreateView");
        // 使用传入的layout

        int layoutId = getLayoutId();
        if (layoutId == 0) {
            LogUtil.e(tag, "layout id is cannot 0");
            // Returning null here also skips initWebPage, so no web content is built for this
            // dialog.
            return null;
        }

        View root = inflater.inflate(layoutId, null);
        webContainer = findWebContainer(root);
        pageContainer = findPageContainer(root);
        initViews(root);
        // A missing web container aborts view creation instead of producing a dialog with nowhere
        // to put the page.
        if(webContainer == null) {
            throw new IllegalArgumentException("web container is cannot null");
        }

        if (this.initWebPage(preload,this.url)) {
            dialog = getDialog();
            // Touching outside the dialog cancels it; this is set only when the web page was set
            // up.
            dialog.setCanceledOnTouchOutside(true);
            LogUtil.i("InfoWebViewDialog", "onCreateView end");
        }
        return root;
    }

    /**
     * Builds the manager only while webAdapter is null, so repeated calls return true without
     * reloading. A URL already read from the arguments wins, and the url parameter is used only
     * when that field is empty. Returns false when the manager yields no adapter; in that case no
     * views are attached and nothing is loaded.
     */
    protected boolean initWebPage(boolean preloader,String url) {
        if (webAdapter == null) {
            LogUtil.e(tag, "[deeplink] initWebPage called");
            if(TextUtils.isEmpty(this.url)) {
                this.url = url;
            }
            if(preloader) {
                this.initPreloadWebManager();
            }
            else {
                this.initWebManager();
            }
            webAdapter = webManager.getAdapter();
            if (webAdapter == null) {
                LogUtil.e(tag, "create wrapper failed");
                return false;
            }
            webManager.attachViews(pageContainer,webContainer);
            webManager.loadCurrentUrl();
        }
        return true;
    }

    private void initPreloadWebManager() {
        LogUtil.e(tag, "[deeplink] initPreloadWebManager called");
        PreLoadConfig config = new PreLoadConfig();
        config.isNeedPreloadUrl = true;
        config.isNeedCacheWebView = true;
        config.webName = url;

        webManager = new PreloadWebBuilder(url, this)
                .setWebViewHelper(new IWebViewHelper() {
                    @Override
                    public void onWebViewCreated(OfflineWebView webView) {
                        BaseWebDialogFragment.this.onWebViewReady(webView);
                    }
                })
                .setConfig(config)
                .setReactNativeHelper(null)
                .setJsModuleRegistry(new DialogJsModuleRegistry()).build();
        // The preload path starts loading right after the build, before initWebPage attaches the
        // containers; the plain path in initWebManager leaves loading to loadCurrentUrl.
        webManager.load();
    }

    private void initWebManager() {
        webManager = new WebBuilder(url,this)
                .setWebViewHelper(new IWebViewHelper() {
                    @Override
                    public void onWebViewCreated(OfflineWebView webView) {
                        BaseWebDialogFragment.this.onWebViewReady(webView);
                    }
                })
                .setReactNativeHelper(null)
                .setJsModuleRegistry(new DialogJsModuleRegistry()).build();
    }

    @Override
    public void onResume() {
        LogUtil.i(tag, "into onResume");
        super.onResume();
        // Runs on every resume, not just the first, and passes the dialog captured in
        // onCreateView.
        this.onDialogCreated(dialog);
        if (webAdapter != null) {
            webAdapter.onResume();
            // The adapter gets onTrimMemory(1) while the fragment is resumed and onTrimMemory(0)
            // from onStop.
            webAdapter.onTrimMemory(1);
        }
    }

    @Override
    public void onStart() {
        LogUtil.i(tag, "into onStart");
        super.onStart();
        if (webAdapter != null) {
            webAdapter.onStart();
        }
    }

    @Override
    public void onPause() {
        LogUtil.i(tag, "into onPause");
        super.onPause();
        if (webAdapter != null) {
            webAdapter.onPause();
        }
    }

    @Override
    public void onStop() {
        LogUtil.i(tag, "into onStop");
        super.onStop();
        if (webAdapter != null) {
            webAdapter.onStop();
            webAdapter.onTrimMemory(0);
        }
    }

    @Override
    public void onDestroyView() {
        LogUtil.i(tag, "into onDestroyView");
        super.onDestroyView();
        if (webAdapter != null) {
            webAdapter.release();
        }
        if(webManager != null) {
            webManager.release();
        }
        // Clearing both fields lets a later onCreateView pass the webAdapter null check in
        // initWebPage and build a fresh manager.
        webManager = null;
        webAdapter = null;
    }

    @Override
    public void onDestroy() {
        LogUtil.i(tag, "into onDestroy");
        super.onDestroy();
    }

    /**
     * dismissAllowingStateLoss lets the page close itself even after the host's state has been
     * saved, where a plain dismiss would throw.
     */
    @Override
    public void closeCurrentPage() {
        // dialog fragment
        dismissAllowingStateLoss();
    }

    @Override
    public Activity getParentActivity() {
        return getActivity();
    }

    @Override
    public FragmentManager getNormalFragmentManager() {
        Activity parent = getActivity();
        if(parent != null) {
            return parent.getFragmentManager();
        }
        // Null while the fragment is not attached to an activity.
        return null;
    }

    @Override
    public WebConfig createWebConfig() {
        WebConfig config = new WebConfig.Builder()
                                        .setEnableTitleBar(true)
                                        .setLoading(true)
                                        .setNeedCacheWebView(true)
                                        .setEnableFullScreen(false)
                                        .build();
        return config;
    }

    /**
     * Hook called by DialogJsModuleRegistry after the base modules are registered; the default
     * adds nothing.
     */
    protected void registerJsModules(JsModuleProvider provider) { }

    /**
     * Must return a non-zero layout resource; otherwise onCreateView returns null.
     */
    public abstract int getLayoutId();

    /**
     * Must not return null, or onCreateView throws IllegalArgumentException.
     */
    public abstract FrameLayout findWebContainer(View root);

    /**
     * Invoked from every onResume with the dialog field, which may be null.
     */
    public abstract void onDialogCreated(Dialog dialog);

    /**
     * Receives the OfflineWebView reported through the IWebViewHelper that is given to either
     * builder.
     */
    public abstract void onWebViewReady(OfflineWebView webView);

    public abstract FrameLayout findPageContainer(View root);

    public abstract void initViews(View root);


    /**
     * Passed to both builders; it registers the base modules first and then the subclass's modules
     * through registerJsModules.
     */
    class DialogJsModuleRegistry extends BaseJSModuleRegistry {
        private DialogJsModuleRegistry() {}

        @Override
        public void registerModules(JsModuleProvider provider) {
            super.registerModules(provider);
            BaseWebDialogFragment.this.registerJsModules(provider);
        }
    }

}
