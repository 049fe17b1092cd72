/*
 * Cleans up legacy log directories and out-of-date logs, then reloads saved upload command
 * snapshots. Snapshots that do not parse are skipped. For expired ones, log files are moved from
 * the log home directory into the folder derived from that command's data. Live ones rejoin the
 * manager's command list. The list is then persisted and an upload is triggered.
 */
package talvarix.internal;

import com.tencent.mtt.log.util.CollectionUtils2;
import com.tencent.mtt.log.internal.file.LogFileManager;
import com.tencent.mtt.log.internal.logger.LogFacade;
import com.tencent.mtt.log.internal.upload.UploadManager;

import java.io.File;
import java.util.List;

/**
 * Recovers upload commands persisted from the previous session.
 */
public class RestoreUploadsTask implements Runnable {
    private final UploadManager manager;

    public RestoreUploadsTask(UploadManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        LogFacade.warn("LOGSDK_UploadManager", "restoreUnfinishedUploads +++");
        LogFileManager.deleteLegacyLogHomeDir();
        LogFileManager.handleLegacyLogDir();
        LogFileManager.removeLogsOutOfDate();

        // Each saved entry is a text snapshot that QueuedCommandParser turns back into a command,
        // or into null.
        List<String> snapshots = UploadManager.getSavedCommands();
        for (String snapshot : snapshots) {
            QueuedCommand command = QueuedCommandParser.parse(snapshot);
            if (command == null) {
                continue;
            }
            if (command.isExpired()) {
                File homeDir = LogFileManager.getLogHomeDir();
                if (homeDir != null) {
                    LogFileManager.moveLogFiles(homeDir, LogFileManager.getUploadLogDir(command.data, homeDir));
                }
            } else {
                // Every access to the shared command list here locks on the list object itself.
                synchronized (UploadManager.getCommandList(manager)) {
                    // The command is added through the helper with a limit of 60.
                    CollectionUtils2.addWithLimit(UploadManager.getCommandList(manager), command, 60);
                }
            }
        }

        synchronized (UploadManager.getCommandList(manager)) {
            UploadManager.persistCommandList(UploadManager.getCommandList(manager));
            LogFacade.debug("LOGSDK_UploadManager",
              "restoreUnfinishedUploads, command list size: " + UploadManager.getCommandList(manager).size());
        }

        // The upload is triggered even when no command was restored.
        UploadManager.callTriggerUpload(manager);
        LogFacade.warn("LOGSDK_UploadManager", "restoreUnfinishedUploads ---");
    }
}
