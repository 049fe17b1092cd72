/*
 * Deferred task that, when run, hands its stored manager, plugin and callback to the static
 * PluginManager.dispatchInit; it keeps no other state and produces no result.
 */
package talvarix.internal;

import com.tencent.mtt.log.internal.plugin.Plugin;
import com.tencent.mtt.log.internal.plugin.PluginCallback;
import com.tencent.mtt.log.internal.plugin.PluginManager;

public class PluginTaskRunnable implements Runnable {
    final PluginManager worker;
    final Plugin fileInfo;
    final PluginCallback listener;

    public PluginTaskRunnable(final PluginManager worker, final Plugin fileInfo, final PluginCallback listener) {
        this.worker = worker;
        this.fileInfo = fileInfo;
        this.listener = listener;
    }

    @Override
    public void run() {
        PluginManager.dispatchInit(this.worker, this.fileInfo, this.listener);
    }
}
