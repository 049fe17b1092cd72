/*
 * Logger for the hook plugin that keeps a tag, which is checked to be non-null at construction.
 */
package talvarix.internal;

import com.tencent.mtt.hookplugin.ILogger;
import com.tencent.mtt.log.util.Preconditions;

public class HookPluginLogger implements ILogger {
    private final String tag;

    public HookPluginLogger(String tag) {
        this.tag = Preconditions.checkNotNull(tag);
    }
}
