/*
 * Loads the business whitelist from the remote config provider, if one is registered, and hands
 * the same set to both the command store and the given writer manager. A missing provider or a
 * null list only logs a debug message and changes neither of them.
 */
package talvarix.internal;

import com.tencent.mtt.log.access.LogInterfaces;
import com.tencent.mtt.log.internal.DeviceInfo2;
import com.tencent.mtt.log.internal.store.CommandStore;
import com.tencent.mtt.log.internal.logger.LogFacade;
import com.tencent.mtt.log.internal.write.LogWriterManager;

import java.util.HashSet;
import java.util.List;

public class WhiteListLoadTask implements Runnable {
    final LogWriterManager writer;

    public WhiteListLoadTask(LogWriterManager writerManager) {
        writer = writerManager;
    }

    @Override
    public void run() {
        LogInterfaces.IRemoteConfigProvider configProvider =
                DeviceInfo2.INSTANCE.getRemoteConfigProvider();
        if (configProvider != null) {
            List<String> whiteList2 = configProvider.getBusinessWhiteList();
            if (whiteList2 != null) {
                // Copying into a HashSet drops duplicate names, and this one set is passed to both
                // consumers.
                HashSet<String> whiteList = new HashSet(whiteList2);
                LogFacade.debug("LOGSDK_LogWriterManager",
                        "loadRemoteBusinessWhiteList, IRemoteConfigProvider: whiteList: " + whiteList);
                CommandStore.setBusinessWhiteList(whiteList);
                writer.setWhiteList(whiteList);
            } else {
                LogFacade.debug("LOGSDK_LogWriterManager",
                        "loadRemoteBusinessWhiteList, IRemoteConfigProvider, whiteList is null");
            }
        } else {
            LogFacade.debug("LOGSDK_LogWriterManager",
                    "loadRemoteBusinessWhiteList, configProvider is null");
        }
    }
}
