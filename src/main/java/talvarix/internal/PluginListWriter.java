/*
 * Serializes each PluginInfo it receives to JSON and adds the string to the output set supplied by
 * LocalPluginConfig.writePluginList. A failure for one plugin, even an OutOfMemoryError, is logged
 * and that plugin is left out while the rest are still added. Identical JSON strings collapse into
 * one set element.
 */
package talvarix.internal;

import com.tencent.mtt.log.util.Consumer2;
import com.tencent.mtt.log.internal.logger.LogFacade;

import java.util.Set;

class PluginListWriter implements Consumer2 {
    final LocalPluginConfig config;
    final Set output;

    PluginListWriter(LocalPluginConfig config_, Set output_) {
        super();
        this.config = config_;
        this.output = output_;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void accept(Object obj) {
        // An item that is not a PluginInfo throws ClassCastException here; it is not caught.
        PluginInfo pluginInfo = (PluginInfo) obj;
        addPlugin(pluginInfo);
    }

    public void addPlugin(PluginInfo pluginInfo) {
        String logTag = "LOGSDK_LocalPluginConfig";
        try {
            String pluginString = PluginInfo.toJson(pluginInfo);
            output.add(pluginString);
        } catch (Exception e) {
            LogFacade.logThrowable(logTag, "writePluginListSync, ", e);
        } catch (OutOfMemoryError e) {
            LogFacade.logThrowable(logTag, "writePluginListSync, oom: ", e);
        }
    }
}
