/*
 * Keeps a persisted queue of log upload commands and drives uploads one at a time on the
 * "LogSDKHelper" handler thread. enqueueCommand accepts each searchTag at most once every 5
 * seconds, inserts the command into commandList and saves the whole list to CommandStore after
 * every change. Message 100 calls triggerUpload, which hands UploadNextTask to
 * LogWriterManager.flushAndRun. prepareUpload picks a command subject to the uploading flag, the
 * NetworkUtil2.isWifi result and network state, and executeUpload posts its FileUploadTask and
 * sets the flag. A message 102 carrying the outcome reaches handleUploadResult, which finishes or
 * retries the command, clears the flag and triggers the next upload.
 */
package com.tencent.mtt.log.internal.upload;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.mtt.log.access.MessageData;
import com.tencent.mtt.log.access.UploadCallback;
import com.tencent.mtt.log.util.CollectionUtils2;
import com.tencent.mtt.log.utils.DeviceInfoUtils;
import com.tencent.mtt.log.utils.NetworkUtil2;
import com.tencent.mtt.log.internal.AppContext;
import com.tencent.mtt.log.internal.DeviceInfo2;
import com.tencent.mtt.log.internal.LogConfig;
import com.tencent.mtt.log.internal.SdkState;
import com.tencent.mtt.log.internal.receiver.UploadListener;
import com.tencent.mtt.log.internal.receiver.UploadTaskBase;
import com.tencent.mtt.log.internal.command.LogCommand;
import com.tencent.mtt.log.internal.error.ApiException;
import com.tencent.mtt.log.internal.file.LogFileManager;
import com.tencent.mtt.log.internal.store.CommandStore;
import com.tencent.mtt.log.internal.logger.LogFacade;
import com.tencent.mtt.log.internal.task.ResponseParser;
import com.tencent.mtt.log.internal.task.TaskBase;
import com.tencent.mtt.log.internal.task.TaskHandler;
import com.tencent.mtt.log.internal.write.LogWriterManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import talvarix.internal.CommandRunnable;
import talvarix.internal.FileUploadTask;
import talvarix.internal.NetworkChangeTask;
import talvarix.internal.QueuedCommand;
import talvarix.internal.QueuedCommandParser;
import talvarix.internal.RestoreUploadsTask;
import talvarix.internal.ShortMessageReportTask;
import talvarix.internal.UploadNextTask;
import talvarix.internal.CommandResultCallback;

public enum UploadManager implements Handler.Callback, UploadListener {
    INSTANCE;
    
    /**
     * Time in ms of the last accepted enqueue for each searchTag, shared by all callers and read
     * by the 5-second check in enqueueCommand.
     */
    private static final Map lastUploadTimes = new ConcurrentHashMap();
    /**
     * True from executeUpload until handleUploadResult or an early return in prepareUpload clears
     * it. While it is true, prepareUpload returns null, so at most one command is in flight
     * through this path.
     */
    private static final AtomicBoolean uploading = new AtomicBoolean(false);
    private static volatile long lastTime = 0;
    /**
     * Pending QueuedCommands in upload order. Every read or change synchronizes on this list, and
     * each change is followed by saveCommandList so the stored copy tracks it.
     */
    private final LinkedList commandList = new LinkedList();
    /**
     * Passing this as the callback routes messages 100 and 102 into handleMessage on the handler
     * thread.
     */
    private final TaskHandler handler = new TaskHandler("LogSDKHelper", this);

    private UploadManager() {
        UploadTaskBase.register(this);
    }

    // Accessors used by the helper tasks
    public static long setLastTime(long time) {
        lastTime = time;
        return time;
    }

    public static long getLastTime() {
        return lastTime;
    }

    public static LinkedList getCommandList(UploadManager manager) {
        return manager.commandList;
    }

    public static TaskHandler getTaskHandler(UploadManager manager) {
        return manager.handler;
    }

    public static void callEnqueueCommand(UploadManager manager, LogCommand command, boolean first, UploadCallback callback, Message message, boolean uploadNow) {
        manager.enqueueCommand(command, first, callback, message, uploadNow);
    }

    public static void callExecuteUpload(UploadManager manager, QueuedCommand command) {
        manager.executeUpload(command);
    }

    public static void persistCommandList(List commandList) {
        saveCommandList(commandList);
    }

    public static List getSavedCommands() {
        return loadSavedCommands();
    }

    public static void callTriggerUpload(UploadManager manager) {
        manager.triggerUpload();
    }

    public static void callPackLogs(UploadManager manager) {
        manager.packLogsAndAttachments();
    }

    public static QueuedCommand callPrepareUpload(UploadManager manager) {
        return manager.prepareUpload();
    }

    /**
     * Runs on the calling thread. The command is dropped with only a log line when searchTag is
     * empty, or when the tag was accepted less than 5000 ms ago and forceUpload is false.
     */
    private void enqueueCommand(LogCommand command, boolean first, UploadCallback callback, Message message, boolean delay) {
        LogFacade.warn("LOGSDK_UploadManager", "enqueueCommand, commandId: " + command.commandId + ", insertAtHead: " + first);
        String str = command.searchTag;
        if (TextUtils.isEmpty(str)) {
            LogFacade.verbose("LOGSDK_UploadManager", "enqueueCommand, searchTag is empty! ignore");
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        Long l = (Long) lastUploadTimes.get(str);
        LogFacade.debug("LOGSDK_UploadManager", "enqueueCommand, upload from [" + str + "] gap: " + (currentTimeMillis - (l == null ? 0 : l.longValue())) + " ms");
        // Example: a tag is accepted at t=10000. A request at 13000 has gap 3000 and is ignored;
        // one at 15000 has gap 5000, is accepted and becomes the new reference time.
        if (command.forceUpload || l == null || currentTimeMillis - l.longValue() >= 5000) {
            // The time is recorded before queuing, so a burst of requests for the same tag yields
            // one entry.
            lastUploadTimes.put(str, Long.valueOf(currentTimeMillis));
            // The mask is adjusted on the LogCommand before wrapping, so the saved list carries
            // the reduced mask.
            modifyLogLevelMask(command);
            QueuedCommand queuedCommand = new QueuedCommand(command);
            queuedCommand.callback = callback;
            queuedCommand.message = message;
            synchronized (this.commandList) {
                // Index 0 puts the command at the head and -1 at the tail; 60 is the size limit
                // given to the helper.
                CollectionUtils2.insertWithLimit(this.commandList, first ? 0 : -1, queuedCommand, 60);
                saveCommandList(this.commandList);
            }
            // When delay is true, message 100 makes the handler thread call triggerUpload.
            // Otherwise the command only waits in the list for the next trigger.
            if (delay) {
                this.handler.sendEmpty(100);
                return;
            }
            return;
        }
        LogFacade.verbose("LOGSDK_UploadManager", "enqueueCommand, upload from [" + str + "] too frequently! ignore");
    }

    // Takes the head of the list when allowed, otherwise the first crash report or the last type-3 command.
    private static QueuedCommand chooseUpload(LinkedList commandList, boolean debugMode) {
        // debugMode is the NetworkUtil2.isWifi result from prepareUpload. A crash_info command
        // wins over type-3 commands wherever they appear: [A type 3, B crash_info, C type 3]
        // yields B, and [A type 3, B type 1, C type 3] yields C. A list with neither yields null,
        // so when debugMode is false other commands wait.
        QueuedCommand queuedCommand = null;
        if (!CollectionUtils2.isEmpty(commandList)) {
            QueuedCommand uploadingQueuedCommand;
            if (debugMode) {
                uploadingQueuedCommand = (QueuedCommand) commandList.getFirst();
            } else {
                Iterator iter = commandList.iterator();
                while (iter.hasNext()) {
                    uploadingQueuedCommand = (QueuedCommand) iter.next();
                    if ("crash_info".equals(uploadingQueuedCommand.data.searchTag)) {
                        queuedCommand = uploadingQueuedCommand;
                        break;
                    } else if (uploadingQueuedCommand.data.uploadType == 3) {
                        queuedCommand = uploadingQueuedCommand;
                    }
                }
                uploadingQueuedCommand = queuedCommand;
            }
            queuedCommand = uploadingQueuedCommand;
        }
        return queuedCommand;
    }

    /**
     * Sends a copy of the caller's message to its own target, with arg1 replaced by the status and
     * what and obj copied unchanged. Nothing is sent when the message or its target is null.
     */
    private static void forwardMessage(int newWhat, Message msg) {
        if (msg != null && msg.getTarget() != null) {
            Message newMsg = new Message();
            newMsg.copyFrom(msg);
            newMsg.arg1 = newWhat;
            newMsg.setTarget(msg.getTarget());
            newMsg.sendToTarget();
        }
    }

    /**
     * Callable from any thread. The report is dropped with a log line unless the SDK is
     * initialized and the network is usable; otherwise ShortMessageReportTask runs on the handler
     * thread.
     */
    public static void reportShortMessage(MessageData messageData) {
        if (SdkState.isInitialized()) {
            Context ctx = AppContext.getContext();
            if (NetworkUtil2.isNetworkOk(ctx)) {
                INSTANCE.handler.postDelayed2(new ShortMessageReportTask(messageData), 0);
                return;
            } else {
                LogFacade.verbose("LOGSDK_UploadManager", "reportShortMessage failed due to network not ok");
                return;
            }
        }
        LogFacade.verbose("LOGSDK_UploadManager", "reportShortMessage failed due to logsdk init not complete");
    }

    private static void modifyLogLevelMask(LogCommand command) {
        boolean modified = false;
        LogConfig config = LogConfig.INSTANCE;
        // The mask is reduced only for commands that are not crash_info, and only when LogConfig
        // reports 3 as enabled and uploadType is not 10.
        if (!TextUtils.equals("crash_info", command.searchTag) && config.isEnabled(3)) {
            modified = true;
        }
        if (modified && command.uploadType != 10) {
            // AND with 94 (binary 1011110) clears the bits worth 1 and 32 and every bit from 128
            // up: 127 becomes 94 and 63 becomes 30.
            command.logLevelMask &= 94;
        }
        LogFacade.debug("LOGSDK_UploadManager", "modifyUploadLogLevelMask, " + command.logLevelMask);
    }

    private void executeUpload(QueuedCommand command) {
        LogFacade.debug("LOGSDK_UploadManager", "executeUpload, searchTag: " + command.data.searchTag + ", commandId: " + command.data.commandId + ", guid: " + DeviceInfo2.INSTANCE.getGuid());
        // The CommandResultCallback is tied to this command. The flag is set after posting so that
        // prepareUpload refuses another command until handleUploadResult clears it.
        this.handler.postDelayed2(new FileUploadTask(command, new CommandResultCallback(INSTANCE, command)), 0);
        setUploading(true);
    }

    private static void handleCommandLifeFinish(QueuedCommand command, int status, String result) {
        // The callback code is 2 when status is 2 or 6 and 1 for any other status; for example,
        // status 3 from a failed pack gives 1.
        int value = 1;
        LogFacade.verbose("LOGSDK_UploadManager", "handleCommandLifeFinish +++, status: " + status + ", result: " + result + ", searchTag: " + command.data.searchTag + ", commandId: " + command.data.commandId);
        if (command.callback != null) {
            if (2 == status || 6 == status) {
                value = 2;
            }
            command.callback.a(value, result);
        }
        // The caller's message, if any, receives the raw status in arg1.
        forwardMessage(status, command.message);
        // rspCode and rspMsg are stored only after the callback and the message have gone out. A
        // result not in rspCode=...&rspMsg=... form yields 0 and the empty string.
        command.data.rspCode = ResponseParser.parseRspCode(result);
        command.data.rspMsg = ResponseParser.parseRspMsg(result);
        LogFacade.verbose("LOGSDK_UploadManager", "handleCommandLifeFinish ---");
    }

    private void setUploading(boolean isUploading) {
        LogFacade.debug("LOGSDK_UploadManager", "setIsUploading, " + isUploading);
        uploading.set(isUploading);
    }

    /**
     * Serializes the given list and stores it. If serialization runs out of memory, that list is
     * emptied and s keeps its initial value, which is what gets stored.
     */
    private static void saveCommandList(List commandList) {
        String s = "";
        try {
            s = QueuedCommandParser.serialize(commandList);
        } catch (OutOfMemoryError e) {
            commandList.clear();
        }
        CommandStore.saveCommands(s);
        LogFacade.debug("LOGSDK_UploadManager", "saveCommandList, " + s.length());
    }

    private static List loadSavedCommands() {
        List commandList = new ArrayList();
        String s = CommandStore.loadCommands();
        if (s != null) {
            // Splitting on '|' with limit 60 returns at most 60 raw strings, the last one keeping
            // any remaining separators. A null store value gives an empty list.
            Collections.addAll(commandList, s.split("\\|", 60));
        }
        return commandList;
    }

    /**
     * Outside the main process, RestoreUploadsTask is posted 5000 ms later instead of right away.
     */
    public void restoreUnfinishedUploads() {
        long delay = 0;
        if (!DeviceInfoUtils.isMainProcess(AppContext.getContext())) {
            LogFacade.error("LOGSDK_UploadManager", "not main process, delay perform restoreUnfinishedUploads");
            delay = 5000;
        }
        this.handler.postDelayed2(new RestoreUploadsTask(INSTANCE), delay);
    }

    /**
     * Does nothing unless the SDK is initialized and commandList holds at least one command. It is
     * reached from message 100 and from the end of handleUploadResult, so uploads follow one
     * another until the list is empty.
     */
    private void triggerUpload() {
        LogFacade.warn("LOGSDK_UploadManager", "triggerUploadInternal +++");
        if (SdkState.isInitialized()) {
            synchronized (this.commandList) {
                if (this.commandList.isEmpty()) {
                    LogFacade.debug("LOGSDK_UploadManager", "mCommandList is empty, return");
                    return;
                }
            }
            LogWriterManager.flushAndRun(new UploadNextTask(INSTANCE));
            LogFacade.warn("LOGSDK_UploadManager", "triggerUploadInternal ---");
            return;
        }
        LogFacade.verbose("LOGSDK_UploadManager", "sdk init not success yet, triggerUploadInternal failed");
    }

    /**
     * Stamps each command whose packTime is below 0 and gathers its attachments, saving the stamp
     * before gathering. A command whose gathering throws is removed through the iterator, which
     * avoids a ConcurrentModificationException, then reported with status 3 and has its
     * attachments moved.
     */
    private void packLogsAndAttachments() {
        LogFacade.debug("LOGSDK_UploadManager", "packLogsAndAttachments");
        synchronized (this.commandList) {
            Iterator iterator = this.commandList.iterator();
            while (iterator.hasNext()) {
                QueuedCommand command = (QueuedCommand) iterator.next();
                if (command.data.packTime < 0) {
                    command.data.packTime = System.currentTimeMillis();
                    saveCommandList(this.commandList);
                    try {
                        File dir = LogFileManager.getLogHomeDir();
                        command.data.attachments = LogFileManager.getAttachmentsByCommand(dir, command.data);
                    } catch (Exception ex) {
                        iterator.remove();
                        saveCommandList(this.commandList);
                        handleCommandLifeFinish(command, 3, ApiException.toErrorString(ex));
                        LogFileManager.moveAttachments(LogFileManager.getLogHomeDir(), command.data);
                    }
                }
            }
        }
    }

    /**
     * Returns the command to upload, or null when an upload is in flight, nothing qualifies, the
     * network is not usable or attachment gathering fails. It does not set the uploading flag
     * itself; executeUpload does.
     */
    private QueuedCommand prepareUpload() {
        QueuedCommand chosenCommand = null;
        LogFacade.warn("LOGSDK_UploadManager", "prepareUpload +++");
        if (isUploading()) {
            LogFacade.debug("LOGSDK_UploadManager", "existing upload not finished yet, return");
            return null;
        }
        boolean debugMode = NetworkUtil2.isWifi(AppContext.getContext());
        synchronized (this.commandList) {
            chosenCommand = chooseUpload(this.commandList, debugMode);
        }
        if (chosenCommand == null) {
            LogFacade.debug("LOGSDK_UploadManager", "chosenUpload is null, return");
            setUploading(false);
            return null;
        }
        boolean isGood = NetworkUtil2.isNetworkOk(AppContext.getContext());
        if (isGood) {
            // Attachments are gathered here only when the command has none, for example when
            // packLogsAndAttachments did not reach it. packTime is stamped and saved first if it
            // is unset.
            if (CollectionUtils2.isEmpty(chosenCommand.data.attachments)) {
                try {
                    if (chosenCommand.data.packTime < 0) {
                        chosenCommand.data.packTime = System.currentTimeMillis();
                        synchronized (this.commandList) {
                            saveCommandList(this.commandList);
                        }
                    }
                    File dir = LogFileManager.getLogHomeDir();
                    chosenCommand.data.attachments = LogFileManager.getAttachmentsByCommand(dir, chosenCommand.data);
                } catch (Exception ex) {
                    synchronized (this.commandList) {
                        this.commandList.remove(chosenCommand);
                        saveCommandList(this.commandList);
                        handleCommandLifeFinish(chosenCommand, 3, ApiException.toErrorString(ex));
                        LogFileManager.moveAttachments(LogFileManager.getLogHomeDir(), chosenCommand.data);
                    }
                    setUploading(false);
                    this.handler.sendEmpty(100);
                    return null;
                }
            }
            LogFacade.warn("LOGSDK_UploadManager", "prepareUpload ---");
            return chosenCommand;
        }
        LogFacade.debug("LOGSDK_UploadManager", "network is not ok, return");
        setUploading(false);
        return null;
    }

    private boolean isUploading() {
        return uploading.get();
    }

    private void handleUploadResult(QueuedCommand command, TaskBase taskBase, int status, String result) {
        LogFacade.warn("LOGSDK_UploadManager", "handleUploadResultInternal +++, taskStatus: " + status + ", result: " + result + ", commandId: " + command.data.commandId);
        // Status 2 removes the command's attachments and 6 moves them; other statuses leave them
        // for the final-failure branch below.
        switch (status) {
            case 2:
                LogFileManager.removeAttachments(LogFileManager.getLogHomeDir(), command.data);
                break;
            case 6:
                LogFileManager.moveAttachments(LogFileManager.getLogHomeDir(), command.data);
                break;
        }
        LogWriterManager.setDebugEnabled(false);
        // Statuses 2, 4 and 6 end the command at once; any other status allows one retry.
        switch (status) {
            case 2:
            case 4:
            case 6:
                synchronized (this.commandList) {
                    // Nothing is removed or reported when the list is already empty.
                    if (this.commandList.size() > 0) {
                        this.commandList.remove(command);
                        saveCommandList(this.commandList);
                        handleCommandLifeFinish(command, status, result);
                    }
                    break;
                }
            default:
                synchronized (this.commandList) {
                    if (this.commandList.size() > 0) {
                        // Example: a first failure raises retryTimes from 0 to 1 and moves the
                        // command to the tail with limit 60, without notifying anyone. A second
                        // failure finds 1, ends the command, notifies and moves its attachments.
                        if (command.data.retryTimes < 1) {
                            LogFacade.debug("LOGSDK_UploadManager", "mRetryTimes: " + command.data.retryTimes);
                            QueuedCommand queuedCommand = command;
                            queuedCommand.data.retryTimes++;
                            this.commandList.remove(command);
                            CollectionUtils2.addWithLimit(this.commandList, command, 60);
                            saveCommandList(this.commandList);
                        } else {
                            this.commandList.remove(command);
                            saveCommandList(this.commandList);
                            handleCommandLifeFinish(command, status, result);
                            LogFileManager.moveAttachments(LogFileManager.getLogHomeDir(), command.data);
                        }
                    }
                    break;
                }
        }
        // Clearing the flag before triggerUpload lets prepareUpload accept the next command.
        setUploading(false);
        triggerUpload();
        LogFacade.warn("LOGSDK_UploadManager", "handleUploadResultInternal ---");
    }

    @Override
    public void handleIntent(Intent intent) {
        // Network change handling runs as NetworkChangeTask on the handler thread.
        Runnable task = new NetworkChangeTask(INSTANCE, intent);
        this.handler.postDelayed2(task, 0);
    }

    public void enqueueCommandAsync(LogCommand command, UploadCallback callback, Message msg, boolean noIgnore) {
        LogFacade.warn("LOGSDK_UploadManager", "enqueueCommandAsync, uploadNow: " + noIgnore);
        // Unlike enqueueCommandSync, the work runs on the handler thread and the caller's message
        // is passed along.
        this.handler.postDelayed2(new CommandRunnable(INSTANCE, command, callback, msg, noIgnore), 0);
    }

    public void enqueueCommandSync(LogCommand command, UploadCallback callback, boolean noIgnore) {
        LogFacade.warn("LOGSDK_UploadManager", "enqueueCommandSync, uploadNow: " + noIgnore);
        // Runs on the caller's thread, always inserts at the head and has no message to forward.
        enqueueCommand(command, true, callback, null, noIgnore);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets the Handler's own handleMessage run after this one.
        switch (msg.what) {
            case 100:
                triggerUpload();
                break;
            case 102:
                // Message 102 must carry an Object[4] in the order command, task, Integer status,
                // result string. Any other payload, and any other what value, is ignored.
                if (msg.obj instanceof Object[]) {
                    Object[] params = (Object[]) msg.obj;
                    if (params.length == 4) {
                        handleUploadResult((QueuedCommand) params[0], (TaskBase) params[1], ((Integer) params[2]).intValue(), (String) params[3]);
                        break;
                    }
                }
                break;
        }
        return false;
    }
}
