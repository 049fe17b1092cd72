/*
 * BasePresenter decides when a tab's page content is loaded and shown, driven by the view's
 * visibility and a shared PreloadQueue. create picks a WebView presenter when the manager's
 * adapter is a WebViewAdapter, and a native one otherwise, including when the manager is null.
 * attach must come first: it stores the container, marks the presenter attached, and loads at once
 * if visible or queues the proxy for preloading. destroyed stops pending frame work and show
 * calls.
 */
package com.tencent.now.mainpage.bizplugin.tabplugin.tab.pagecontentproxy.webpagecontentproxy;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.misc.widget.slidingdialog.BlockEvent;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.web.webframework.PreLoadConfig;
import com.tencent.now.app.web.webframework.adapter.BaseWebAdapter;
import com.tencent.now.app.web.webframework.adapter.PreloadWebManager;
import com.tencent.now.app.web.webframework.adapter.WebViewAdapter;
import com.tencent.now.app.web.webframework.calljs.JSCallDispatcher;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.utils.NoFreshPageInForegroundHelper;

/**
 * 所有与展示相关的控制都在这儿.
 * 比如: 什么时候可以显示页面? 什么时候加载下一个页面? 等等
 */
public abstract class BasePresenter implements IPresenter {

    private static final String TAG = "BasePresenter";

    ViewGroup container;
    BaseWebAdapter adapter;
    PreloadWebManager webManager;
    /* 当前页面是否加载过 */
    boolean initialized = false;
    // 是否已附着
    boolean attached = false;
    boolean destroyed = false;

    private Eventor eventor = new Eventor();
    private PreloadQueue queue;
    IView view;

    static BasePresenter create(PreloadWebManager webManager, PreloadQueue queue, IView view) {
        BaseWebAdapter adapter = null;
        if (webManager != null) {
            adapter = webManager.getAdapter();
        }

        return (adapter != null && adapter instanceof WebViewAdapter) ?
                new WebViewPresenter(webManager, queue, view) :
                new NativeViewPresenter(webManager, queue, view);
    }

    BasePresenter(PreloadWebManager webManager, PreloadQueue queue, @NonNull IView view) {
        this.webManager = webManager;
        this.queue = queue;
        this.view = view;

        if (webManager != null) {
            adapter = webManager.getAdapter();
        }
    }

    public final void attach(ViewGroup container, final BaseWebPageContentProxy contentProxy) {
        this.container = container;
        destroyed = false;
        attached = true;

        // When the page is visible, tryLoad takes the proxy out of the queue and waits frames
        // before showing it.
        if (view.isVisibleToUser() && !initialized) {
            tryLoad(contentProxy);
        }

        // tryLoad's immediate work leaves initialized unchanged, so this branch still runs after
        // it.
        if (!initialized) {
            //不能被动触发的话，主动去加载url
            loadUrl(contentProxy);
        }
        // A listener is added on every attach and is removed only by destroy.
        eventor.addOnEvent(new OnEvent() {
            @Override
            public void onRecv(Object o) {
                onBlockEvent((BlockEvent) o);
            }

            public void onBlockEvent(BlockEvent event) {
                if (webManager == null) {
                    return;
                }
                // The JS side is notified only if it registered a clientStateChange callback.
                String callback = webManager.getCallback("clientStateChange");
                if (!TextUtils.isEmpty(callback)) {
                    new JSCallDispatcher(webManager)
                            .setEventName(callback).setCode(0)
                            .putParam("businessId", 1)
                            .putParam("state", 1)
                            .dispatch();
                }
            }
        });
    }

    @CallSuper
    public void onDestroyView(PreLoadConfig config, BaseWebPageContentProxy proxy) {
        // This marks the view gone, so pending frame callbacks and show calls stop. It also takes
        // the proxy out of the preload queue if the proxy never loaded.
        destroyed = true;
        cacheUrl(proxy);
    }

    @CallSuper
    public void destroy() {
        // Unlike onDestroyView, this also clears initialized, so a later attach loads from
        // scratch.
        destroyed = true;
        initialized = false;
        eventor.removeAll();
    }

    public final void reloadDelayed() {
        if (null == adapter) {
            return;
        }

        // When refreshing is enabled, the adapter is trimmed at level 1 right away. Otherwise
        // refreshing is switched on and the same trim runs on the UI thread after 60 seconds (60 *
        // 1000 ms).
        if (NoFreshPageInForegroundHelper.getInstance().isFreshEnabled()) {
            adapter.onTrimMemory(1);
        } else {
            NoFreshPageInForegroundHelper.getInstance().setFreshEnabled(true);
            ThreadCenter.postDelayedUITask(() -> adapter.onTrimMemory(1),
                    60 * 1000);
        }
    }

    final void onLoadFailed() {
        LogUtil.i(TAG, "tryOnce: load fail, force set false");
        // Clearing initialized lets the next show or attach retry the load.
        initialized = false;
    }

    final void show(BaseWebPageContentProxy proxy) {
        if (destroyed) {
            LogUtil.i(TAG, "show: fragment has destroy");
        } else {
            showInner(proxy);
        }
    }

    final void showInner(BaseWebPageContentProxy proxy) {
        // The destroyed check is repeated here, so direct callers are stopped too.
        if (destroyed) {
            LogUtil.i(TAG, "onShowInner: fragment has destroy");
            return;
        }

        if (container != null) {
            LogUtil.i(TAG, "onShowInner: set root view visible");
            container.setVisibility(View.VISIBLE);
        }
        // An initialized page is shown at once. An attached page that is not yet initialized goes
        // through tryLoad instead.
        if (attached && initialized) {
            // attached && visible
            onShown();
            reloadDelayed();
        } else if (attached) {
            //未初始化，加载uri
            tryLoad(proxy);
        }
    }

    /**
     * 尝试加载页面
     */
    private void tryLoad(final BaseWebPageContentProxy proxy) {
        // Only a visible, attached page that has not loaded yet continues.
        if (!view.isVisibleToUser() || !attached || initialized) {
            return;
        }

        // Pending preload tasks are reset and this proxy is taken out of the queue, because it is
        // about to be shown directly.
        queue.resetTasks();
        cacheUrl(proxy);

        // The work waits for the next frame and is posted again each frame while
        // view.checkDelay(350) is true. It stops if the presenter was destroyed meanwhile. If the
        // view is no longer ready, it falls back to queueing the proxy.
        Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                // 已经销毁
                if (destroyed) {
                    return;
                }
                if (!view.isVisibleToUser()) {
                    loadUrl(proxy);
                    return;
                }
                // Once the wait ends, the view is marked shown first, then onLeave, onShown and
                // reloadDelayed run in that order.
                if (view.checkDelay(350)) {
                    Choreographer.getInstance().postFrameCallback(this);
                } else {
                    // ready, show tab
                    view.setShown(true);
                    onLeave();
                    BasePresenter.this.onShown();
                    reloadDelayed();
                }

            }
        });
    }

    final void onIdle() {
        if (adapter != null) {
            // Going idle trims the adapter at level 0, while showing uses level 1.
            adapter.onTrimMemory(0);
        }
        onPageHidden();
    }

    final void preLoadUrl(int scrollState, BaseWebPageContentProxy proxy) {
        //已经销毁的不要再加载了
        if (destroyed) {
            LogUtil.i(TAG, "preLoadUrl: fragment has destroy");
            return;
        }
        // With scroll state 1, an uninitialized page is queued for preloading. In any other state,
        // an uninitialized page that has a web manager is only marked shown.
        if (scrollState == 1 && !initialized) {
            LogUtil.i(TAG, "preLoadUrl: current scroll state is SCROLL_STATE");
            //不能被动触发的话，主动去加载url
            loadUrl(proxy);
        } else {
            LogUtil.i(TAG, "preLoadUrl: mIsInited is " + initialized);
            //未初始化，主动设为 ready
            if (webManager != null && !initialized) {
                view.setShown(true);
            }
        }
    }

    private void loadUrl(BaseWebPageContentProxy proxy) {
        // Preloading needs the subclass to allow it, a queue and a logged-in user, and nothing is
        // queued otherwise.
        if (shouldPreload() && queue != null && AppRuntime.getLoginManager().isLoggedIn()) {
            queue.offer(proxy);
        }
    }

    private void cacheUrl(BaseWebPageContentProxy proxy) {
        // There is nothing to remove without a queue, and an initialized page is left as it is.
        if (queue == null || initialized) {
            return;
        }

        queue.remove(proxy);
    }
}
