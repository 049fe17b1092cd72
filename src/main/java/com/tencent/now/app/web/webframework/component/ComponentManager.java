/*
 * Fans page-load events out to up to four UI components (loading panel, progress bar, title and
 * error view) and keeps a LoadingState in step with them. create() decides from the WebConfig
 * which components exist. The owner then calls onLoadingPageBegin, followed by
 * onLoadingPageComplete or onReceivedError, and finally destroy(). A begin arms a 30-second
 * timeout on the UI thread; complete, error, pause and destroy cancel it, and if it fires,
 * onPageOpenTimeout reports failure to every component.
 */
package com.tencent.now.app.web.webframework.component;

import android.util.SparseArray;
import android.view.ViewGroup;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.web.webframework.WebConfig;
import com.tencent.now.app.web.webframework.adapter.WebUiController;
import com.tencent.smtt.sdk.WebView;

/**
 * this is a proxy of all component
 */
public class ComponentManager implements ThreadCenter.HandlerKeyable
{
    /**
     * The Builder keys these 1 to 4, and SparseArray keeps keys sorted. Components are therefore
     * told in the order loading, progress, title, error. destroy() sets this to null.
     */
    private SparseArray<IComponent> components;

    private LoadingState loadingState = new LoadingState();

    /**
     * Held in a field so the same instance can be posted and later removed.
     */
    private Runnable timeoutTask = new Runnable()
    {
        @Override
        public void run()
        {
            onPageOpenTimeout();
        }
    };
    private OnLoadingListener loadingListener;

    private ComponentManager(SparseArray<IComponent> components)
    {
        this.components = components;
        // Starts as not loading, loaded and not failed, which is the idle state reset() gives.
        this.loadingState.reset();
    }

    /**
     * A null controller means the default config, a null url and null listeners. A component
     * supplied by the config is used as it is, while a built-in one gets its settings from the
     * config here. The Builder skips null components.
     */
    public static ComponentManager create(WebUiController webUiController, ViewGroup parent,
                           ViewGroup container) {
        WebConfig config = null;
        String url = null;
        TitleController.TitleClickListener titleClickListener = null;
        ErrorViewController.ErrorViewClickListener errorViewClickListener = null;
        if (webUiController != null) {
            config = webUiController.getWebConfig();
            url = webUiController.getUrl();
            titleClickListener = webUiController.getTitleClickListener();
            errorViewClickListener = webUiController.getErrorViewClickListener();
        }
        Builder builder = new ComponentManager.Builder();
        if (config == null) {
            LogUtil.i("WebManager|ComponentManager", "createComponentManager: mWebConfig is null, use default");
            config = WebConfig.createDefault();
        }

        // 加载中的图标
        if (config.getNeedCacheWebView() && parent != null) {
            IComponent loading = config.getTopComponent();
            if (loading == null) {
                loading = new LoadingController(parent);
                // 内部默认参数, 只处理可外传的参数
                ((LoadingController) loading).setShowTitle(config.getEnableTitleBar());
                ((LoadingController) loading).setScale(config.getZoomScale());
                ((LoadingController) loading).setShowText(config.getEnableFullScreen());
            }
            builder.setLoadingComponent(loading);
        }

        // 底部的进度条
        if (config.getNeedPreloadUrl() && parent != null) {
            IComponent progress = config.getBottomComponent();
            if (progress == null) {
                progress = new ProgressBarController(parent, config.getToolbarHeight());
                ((ProgressBarController) progress).setProgressBarColorFromUrl(url);
            }
            builder.setProgressComponent(progress);
        }

        // 错误页面
        if (config.getNoDestroy() && parent != null) {
            builder.setErrorComponent(
                new ErrorViewController(container, errorViewClickListener, config.getErrorListener()));
        }
        // 标题
        if (config.getActionBar() != null) {
            builder.setTitleComponent(new TitleController(config.getActionBar(), titleClickListener));
        }

        return builder.build();
    }


    public void onLoadingPageBegin(boolean shouldShowLoading)
    {
        LogUtil.i("WebManager|ComponentManager", "into onLoadingPageBegin");
        this.loadingState.isLoading = true;
        this.loadingState.isLoaded = false;
        this.loadingState.isFailed = false;
        if(loadingListener != null) {
            loadingListener.onLoadingBegin();
        }

        // Waits 30000 ms. It is posted with this manager as its key, matching the removeUITask
        // calls.
        ThreadCenter.postDelayedUITask(this, timeoutTask, 30000L);

        IComponent component;
        int i = 0;
        // The null check lets every notifier run as a no-op after destroy() has nulled the array.
        int size = (components == null ? 0 : components.size());
        while (i < size) {
            int key = components.keyAt(i);
            component = components.get(key);
            if (component != null) {
                component.onLoadingBegin(shouldShowLoading);
            }
            i ++;
        }
    }


    public void onLoadingPageComplete(String url, boolean success)
    {
        // isFailed is cleared even when success is false; the state records only that loading
        // ended.
        this.loadingState.isLoading = false;
        this.loadingState.isLoaded = true;
        this.loadingState.isFailed = false;
        ThreadCenter.removeUITask(this, timeoutTask);
        IComponent component;
        int i = 0;
        int size = (components == null ? 0 : components.size());
        LogUtil.i("WebManager|ComponentManager", "onLoadingPageComplete ---- loading complete");
        while (i < size) {
            int key = components.keyAt(i);
            component = components.get(key);
            if (component != null) {
                component.onLoadingComplete(success);
            }
            i ++;
        }
    }

    public void onReceivedTitle(WebView webView, String title) {
        IComponent component;
        int i = 0;
        int size = (components == null ? 0 : components.size());
        LogUtil.i("WebManager|ComponentManager", "onReceivedTitle ---- title change");
        while (i < size) {
            int key = components.keyAt(i);
            component = components.get(key);
            if (component != null) {
                component.onTitleChanged(title);
            }
            i ++;
        }
    }


    public void onReceivedError(int errorCode, String desc, String failingUrl, String extraInfo)
    {
        ThreadCenter.removeUITask(this, timeoutTask);
        this.loadingState.isLoading = false;
        this.loadingState.isLoaded = true;
        this.loadingState.isFailed = true;
        IComponent component;
        // The code is folded into the text, so "timeout" with code -8 becomes "timeout code: -8".
        desc = desc + " code: " + errorCode;
        int i = 0;
        int size = (components == null ? 0 : components.size());
        LogUtil.i("WebManager|ComponentManager", "onReceivedErr ---- loading error");
        while (i < size) {
            int key = components.keyAt(i);
            component = components.get(key);
            if (component != null) {
                component.onError(desc, failingUrl, true);
            }
            i ++;
        }
    }

    /**
     * Reached through timeoutTask when nothing cancelled it within 30 s of a begin. It marks the
     * load failed and passes a fixed retry prompt to each component.
     */
    public void onPageOpenTimeout()
    {
        loadingState.isLoading = false;
        loadingState.isLoaded = true;
        loadingState.isFailed = true;
        IComponent component;
        int i = 0;
        int size = (components == null ? 0 : components.size());
        LogUtil.i("WebManager|ComponentManager", "onPageOpenTimeout ---- loading timeout");
        while (i < size) {
            int key = components.keyAt(i);
            component = components.get(key);
            if (component != null) {
                component.onTimeout("页面加载失败, 请点击重试");
            }
            i ++;
        }
    }


    public void onBackPress()
    {
        IComponent component;
        int i = 0;
        int size = (components == null ? 0 : components.size());
        LogUtil.i("WebManager|ComponentManager", "onBackPress: consume back key");
        while (i < size) {
            int key = components.keyAt(i);
            component = components.get(key);
            if (component != null) {
                component.onBackPress();
            }
            i ++;
        }
    }

    public void destroy()
    {
        // Cancelled first, so a pending timeout cannot reach components that are being torn down.
        ThreadCenter.removeUITask(this, timeoutTask);
        IComponent component;
        int i = 0;
        int size = (components == null ? 0 : components.size());
        while (i < size) {
            int key = components.keyAt(i);
            component = components.get(key);
            if (component != null) {
                component.destroy();
            }
            i ++;
        }
        if (components != null) {
            components.clear();
        }
        // With the array nulled, later calls do nothing; the listener is released as well.
        this.components = null;
        this.loadingListener = null;
    }

    public void onPause()
    {
        // cancel timeout
        ThreadCenter.removeUITask(this, timeoutTask);
        // Only the timeout is cancelled. LoadingState is left as it was, so a paused load still
        // reads as loading.
        IComponent component;
        int i = 0;
        int size = (components == null ? 0 : components.size());
        while (i < size) {
            int key = components.keyAt(i);
            component = components.get(key);
            if (component != null) {
                component.onPause();
            }
            i ++;
        }
    }


    public void setLoadingListener(OnLoadingListener loadingListener)
    {
        this.loadingListener = loadingListener;
    }

    public LoadingState getLoadingState()
    {
        return loadingState;
    }

    /**
     * loading page state
     */
    public final static class LoadingState
    {
        public boolean isLoading = false;
        public boolean isLoaded = false;
        public boolean isFailed = false;

        public void reset()
        {
            this.isLoading = false;
            // The idle state: loaded is true, while loading and failed are false.
            this.isLoaded = true;
            this.isFailed = false;
        }
    }


    /**
     * 构造新的组件
     */
    public static class Builder
    {
        /**
         * Putting into a slot that is already filled replaces the earlier component.
         */
        private SparseArray<IComponent> components = new SparseArray<>();

        public Builder setLoadingComponent(IComponent loading)
        {
            if (loading != null) {
                components.put(1, loading);
            }
            return this;
        }

        public Builder setProgressComponent(IComponent progressBar)
        {
            if (progressBar != null) {
                components.put(2, progressBar);
            }
            return this;
        }

        public Builder setTitleComponent(IComponent titleBar)
        {
            if (titleBar != null) {
                components.put(3, titleBar);
            }
            return this;
        }

        public Builder setErrorComponent(IComponent errorView)
        {
            if (errorView != null) {
                components.put(4, errorView);
            }
            return this;
        }

        public ComponentManager build()
        {
            // The array is handed over, not copied, so changes made through the builder after
            // build() would reach the manager.
            return new ComponentManager(components);
        }

    }


    /**
     * Fired in onLoadingPageBegin before the timeout is armed and before the components are told.
     */
    public interface OnLoadingListener {
        void onLoadingBegin();
    }
}
