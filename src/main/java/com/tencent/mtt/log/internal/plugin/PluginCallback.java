package com.tencent.mtt.log.internal.plugin;

/**
 * Outcome of PluginManager.initPlugin: onOK once the plugin works, else onError with the reason.
 */
public interface PluginCallback {
    void onOK();

    void onError(String msg);
}
