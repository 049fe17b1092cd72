// Stand-in for the log SDK's command fetch plugin (com.tencent.mtt.log.plugin.cmdfetch, the maker's
// SDK, served by no registry): polls the SDK's push server for upload commands (CmdFetchRequest on
// the SDK executor) and queues each command of a valid reply for upload. The poll interval follows
// the polling frequency (normal unless set), with jitter.
package com.tencent.mtt.log.plugin.cmdfetch;

import com.tencent.mtt.log.access.LogSdkExt;
import com.tencent.mtt.log.internal.DeviceInfo2;
import com.tencent.mtt.log.internal.command.LogCommand;
import com.tencent.mtt.log.internal.command.LogCommandParser;
import com.tencent.mtt.log.internal.logger.LogFacade;
import com.tencent.mtt.log.internal.upload.UploadManager;

import java.util.Random;

import talvarix.internal.CmdFetchCallback;
import talvarix.internal.CmdFetchData;
import talvarix.internal.CmdFetchParser;
import talvarix.internal.CmdFetchRequest;
import talvarix.internal.CmdFetchTask;
import talvarix.internal.PollingFrequencyMap;

public enum CmdFetchPlugin {
    INSTANCE;

    private static final Random random = new Random();
    private static volatile POLLING_FREQUENCY frequency = POLLING_FREQUENCY.NORMAL;

    public void fetchCmdList() {
        CmdFetchRequest request = new CmdFetchRequest();
        request.projectName = DeviceInfo2.INSTANCE.getProject();
        request.guid = DeviceInfo2.INSTANCE.getGuid();
        request.appVersion = DeviceInfo2.INSTANCE.getVersion();
        request.sdkVersion = "";
        request.listener = new CmdFetchCallback(this, request);
        LogSdkExt.getExecutor().execute(new CmdFetchTask(this, request));
    }

    public static void dispatchFetchResult(CmdFetchPlugin plugin, CmdFetchRequest request, int code, String data) {
        CmdFetchParser response = new CmdFetchParser();
        try {
            response.parse(data);
        } catch (Exception e) {
            LogFacade.logThrowable("LOGSDK_CmdFetchPlugin", "dispatchFetchResult, bad reply (" + code + "): ", e);
            return;
        }
        if (!request.isResultValid(response)) {
            return;
        }
        for (Object text : ((CmdFetchData) response.data).cmdList) {
            try {
                LogCommand command = LogCommandParser.parse((String) text);
                UploadManager.INSTANCE.enqueueCommandAsync(command, null, null, false);
            } catch (Exception e) {
                LogFacade.logThrowable("LOGSDK_CmdFetchPlugin", "dispatchFetchResult, bad command: ", e);
            }
        }
    }

    public static long getFetchInterval() {
        switch (PollingFrequencyMap.$SwitchMap$com$tencent$mtt$log$plugin$cmdfetch$POLLING_FREQUENCY[frequency.ordinal()]) {
            case 1:
                return 5 * 60 * 1000L;
            case 2:
                return 60 * 1000L;
            default:
                return 30 * 60 * 1000L;
        }
    }

    // interval +/- up to factor of itself
    public static long withJitter(long interval, float factor) {
        return interval + (long) (interval * factor * (random.nextFloat() * 2 - 1));
    }
}
