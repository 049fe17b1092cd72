/*
 * Reacts to the result of loading the hook plugin by posting messages to the log interceptor's
 * handler. On success it queues a success toast (1003) and then hook installation (1002). On error
 * it queues a failure toast and cancels any pending load (1001) and install (1002) messages.
 */
package talvarix.internal;

import com.tencent.mtt.log.internal.logger.LogFacade;
import com.tencent.mtt.log.internal.plugin.PluginCallback;
import com.tencent.mtt.log.plugin.loginterceptor.LogInterceptorPlugin;

public final class HookPluginCallback implements PluginCallback {
    @Override
    public void onOK() {
        LogFacade.warn("LOGSDK_LogInterceptorPlugin", "doLoadHookPlugin, onOK: ");
        LogInterceptorPlugin.getHandler(LogInterceptorPlugin.INSTANCE).scheduleMessage(1003, "加载 hook 插件成功!", 0L);
        LogInterceptorPlugin.getHandler(LogInterceptorPlugin.INSTANCE).scheduleMessage(1002, null, 0L);
    }

    @Override
    public void onError(String msg) {
        LogFacade.error("LOGSDK_LogInterceptorPlugin", "doLoadHookPlugin, onError: " + msg);
        LogInterceptorPlugin.getHandler(LogInterceptorPlugin.INSTANCE).scheduleMessage(1003, "加载 hook 插件失败!", 0L);
        LogInterceptorPlugin.getHandler(LogInterceptorPlugin.INSTANCE).cancelAll();
    }
}
