/*
 * Element processor that forwards the stored argument array to each element's onAction, treating
 * every element as an ITeslyPlugin.
 */
package talvarix.internal;

import com.tencent.mtt.log.access.LogInterfaces.ITeslyPlugin;
import com.tencent.mtt.log.internal.LogConfig;
import com.tencent.mtt.log.util.ElementProcessor;

public class TeslyPluginActionCallback implements ElementProcessor {
    final LogConfig plugin;
    final Object[] args;

    public TeslyPluginActionCallback(final LogConfig plugin, final Object[] args) {
        this.plugin = plugin;
        this.args = args;
    }

    public void dispatchAction(final ITeslyPlugin ecp) {
        ecp.onAction(this.args);
    }

    @Override
    public void processElem(final Object elem) {
        // An element that is not an ITeslyPlugin fails with ClassCastException before onAction
        // runs.
        this.dispatchAction((ITeslyPlugin) elem);
    }
}
