/*
 * Holds what the host provides for the short video player: context, channel, report, uin, debug
 * flag and a host module proxy. onCreate stores the context and init supplies the rest. When init
 * gives no proxy, getHostModuleProxy asks the host through ExtensionCenter. It also keeps a
 * soft-referenced animation view and a map of soft-referenced bitmaps by String key. onDestroy
 * clears the references and destroys the proxy.
 */
package com.tencent.shortvideoplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.component.interfaces.report.Report;
import com.tencent.shortvideoplayer.logic.IHostModuleProxy;

import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

public class ShortVideoPlayerModule implements RuntimeComponent {

    private Context context;
    private Channel channel;
    private Report report;
    private long uin;
    private boolean debug;
    private IHostModuleProxy hostModuleProxy;

    /**
     * Starts as an empty reference, so get() returns null while the field itself is non-null until
     * setAnimationView replaces it.
     */
    private SoftReference<View> animationView = new SoftReference<View>(null);
    /**
     * Soft references let the bitmaps be reclaimed under memory pressure, so an entry may hold a
     * cleared reference.
     */
    private ConcurrentHashMap<String, SoftReference<Bitmap>> animationBitmapList = new ConcurrentHashMap<String, SoftReference<Bitmap>>();

    @Override
    public void onCreate(Context context) {
        this.context = context;
    }

    @Override
    public void onDestroy() {
        context = null;
        channel = null;
        report = null;
        // The proxy gets its own onDestroy before it is dropped; a later getHostModuleProxy call
        // fetches a new one from the host.
        if (hostModuleProxy != null) {
            hostModuleProxy.onDestroy();
            hostModuleProxy = null;
        }
    }

    public void init(Channel channel, Report report, long uin, IHostModuleProxy proxy, boolean debug) {
        this.channel = channel;
        this.report = report;
        this.uin = uin;
        this.debug = debug;
        hostModuleProxy = proxy;
    }

    public Context getContext() {
        return context;
    }

    public Report getReport() {
        return report;
    }

    public long getUin() {
        return uin;
    }

    public boolean isDebug() {
        return debug;
    }

    public ConcurrentHashMap<String, SoftReference<Bitmap>> getAnimationBitmapList() {
        return animationBitmapList;
    }

    public SoftReference<View> getAnimationView() {
        return animationView;
    }

    public void setAnimationView(SoftReference<View> animationView) {
        this.animationView = animationView;
    }

    /**
     * Once a non-null proxy is held, it is returned without dispatching again; while the field
     * stays null, every call dispatches "get_play_module" again. The cast expects the host to
     * store an IHostModuleProxy under "obj".
     */
    public IHostModuleProxy getHostModuleProxy() {
        if (hostModuleProxy == null) {
            // 通过扩展中心向宿主获取播放模块代理
            ExtensionData data = new ExtensionData();
            ExtensionCenter.dispatch("get_play_module", data);
            hostModuleProxy = (IHostModuleProxy) data.get("obj");
        }
        return hostModuleProxy;
    }

}
