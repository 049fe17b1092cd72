/*
 * Receives conchs pushed by the request sender and conchs returned by pulls. Each conch goes to
 * its command's listeners through enqueue, and each group without conchs is answered with a
 * phase-3 report. Results that listeners report back are collected in pendingRecords under lock
 * and sent in batches by a "conchRet" task on the executor. The constructor must find a
 * RequestSender for pushes to arrive at all.
 */
package talvarix.internal;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import dualsim.common.Triple;

import java.util.ArrayList;
import java.util.List;

public final class ConchPushHandler extends ConchDispatcher implements ConchPushListener {
    /**
     * Result records waiting to be sent. They are guarded by lock and cleared by whichever send
     * task takes them.
     */
    private List<SerializableRecord> pendingRecords = new ArrayList<>();
    private byte[] lock = new byte[0];

    /**
     * When no RequestSender is available the handler is never registered for pushes and only pulls
     * and result reports work.
     */
    public ConchPushHandler() {
        RequestSender requestSender = ServiceLocator.get(RequestSender.class);
        boolean available = true;
        if (requestSender == null) {
            available = false;
        }
        if (available) {
            requestSender.registerPushListener(new ConchSyncRequest(), this);
        }
    }

    /**
     * Turns a pull reply into listener deliveries plus a batch of phase-3 reports for the groups
     * that came back empty. Returns null when the reply or its group list is missing or empty, or
     * when parsing throws.
     */
    private ConchReportBatch handlePullResponse(int requestId, JceStruct jceStruct) {
        try {
            // remembers when this pull was answered
            ServiceLocator.get(StoreProvider.class).getConfigStore().put("sp_c_lpt".concat(String.valueOf(requestId)), System.currentTimeMillis());
        } catch (Throwable ignored) {
        }
        // The timestamp key is the prefix followed by the request id: for request id 5 the key
        // becomes "sp_c_lpt5". A failure to store it is ignored and parsing goes on.
        try {
            if (jceStruct != null && ((ConchSyncResponse) jceStruct).groups != null && ((ConchSyncResponse) jceStruct).groups.size() != 0) {
                ConchReportBatch conchReportBatch = new ConchReportBatch();
                conchReportBatch.reports = new ArrayList<>();
                for (ConchGroup conchGroup : ((ConchSyncResponse) jceStruct).groups) {
                    if (conchGroup.conchList != null && conchGroup.conchList.size() != 0) {
                        synchronized (this.lock) {
                            for (ConchInfo conchInfo : conchGroup.conchList) {
                                ConchRecord conchRecord = new ConchRecord(conchGroup.taskId, conchGroup.taskSeqno, conchInfo);
                                // Conchs are dispatched by their own cmdId, not by the id that was
                                // pulled.
                                enqueue(conchInfo.cmdId, conchRecord);
                            }
                        }
                        continue;
                    }
                    conchReportBatch.reports.add(buildReport(conchGroup.taskId, conchGroup.taskSeqno, null, 3));
                }
                return conchReportBatch;
            }
        } catch (Throwable th) {
            ThrowableExtension.printStackTrace(th);
        }
        return null;
    }

    /**
     * Schedules one send of whatever is pending. Several reports queued before a task runs go into
     * a single batch, and later tasks find the list empty and send nothing.
     */
    private synchronized void sendPendingRecords() {
        TaskExecutor taskExecutor = ServiceLocator.get(TaskExecutor.class);
        if (taskExecutor == null) {
            return;
        }
        taskExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                PendingBatch pendingBatch = null;
                try {
                    synchronized (ConchPushHandler.this.lock) {
                        if (ConchPushHandler.this.pendingRecords.size() > 0) {
                            pendingBatch = new PendingBatch();
                            // Copying and clearing under the same lock means a record added
                            // concurrently lands either in this batch or in the next one, never in
                            // both.
                            pendingBatch.records = new ArrayList<>(ConchPushHandler.this.pendingRecords);
                            ConchPushHandler.this.pendingRecords.clear();
                        }
                    }
                    if (pendingBatch != null && pendingBatch.records != null) {
                        ServiceLocator.get(RequestSender.class).send(21, pendingBatch, new ConchBatchResponse(), 2, null);
                    }
                } catch (Throwable ignored) {
                }
            }
        }, "conchRet");
    }

    /**
     * Handles only command 10010 with a non-null payload. The reply is a Triple of pushId, cmdId
     * and the report batch; null means nothing is sent back. If every group carried conchs, the
     * batch is still returned with an empty report list.
     */
    @Override
    public final Triple<Long, Integer, JceStruct> onPushReceived(long pushId, int cmdId, JceStruct jceStruct) {
        ConchReportBatch conchReportBatch = null;
        try {
            if (cmdId == 10010 && jceStruct != null) {
                List<ConchGroup> groups = ((ConchSyncRequest) jceStruct).groups;
                // A null or empty group list leaves the batch null, so the push goes unanswered.
                if (groups != null) {
                    if (groups.size() != 0) {
                        conchReportBatch = new ConchReportBatch();
                        conchReportBatch.reports = new ArrayList<>();
                        for (ConchGroup conchGroup : groups) {
                            if (conchGroup.conchList == null || conchGroup.conchList.size() == 0) {
                                conchReportBatch.reports.add(buildReport(conchGroup.taskId, conchGroup.taskSeqno, null, 3));
                            } else {
                                for (ConchInfo conchInfo : conchGroup.conchList) {
                                    ConchRecord conchRecord = new ConchRecord(conchGroup.taskId, conchGroup.taskSeqno, conchInfo);
                                    enqueue(conchInfo.cmdId, conchRecord);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
            Logger.logFailure();
            return null;
        }
        if (conchReportBatch == null) {
            return null;
        }
        try {
            ConchResult<Long, Integer, JceStruct> conchResult = new ConchResult<>(pushId, cmdId, conchReportBatch);
            return new Triple<>(conchResult.first, conchResult.second, conchResult.third);
        } catch (Throwable ignored) {
            Logger.logFailure();
            return null;
        }
    }

    /**
     * Ids rejected by ConchRules, or a missing sender, return without sending anything. The reply
     * is handled in the callback, on whatever thread the sender uses.
     */
    @Override
    public final void pullConch(int cmdId) {
        if (!ConchRules.isSupported(cmdId)) {
            return;
        }
        ConchPullRequest conchPullRequest = new ConchPullRequest();
        conchPullRequest.cmdId = cmdId;
        RequestSender requestSender = ServiceLocator.get(RequestSender.class);
        if (requestSender == null) {
            return;
        }
        requestSender.send(11, conchPullRequest, new ConchSyncResponse(), 2, new ResultCallback() {
            @Override
            public final void onResult(int requestId, int retCode, int dataRetCode, JceStruct jceStruct) {
                try {
                    ConchReportBatch batch = ConchPushHandler.this.handlePullResponse(requestId, jceStruct);
                    // Conchs in the reply are already delivered by handlePullResponse. Only the
                    // phase-3 reports depend on a zero retCode and a non-empty batch.
                    if (retCode != 0 || batch == null || batch.reports == null || batch.reports.size() == 0) {
                        return;
                    }
                    ServiceLocator.get(RequestSender.class).send(13, batch, new ConchReportResponse(), 2, null);
                } catch (Throwable th) {
                    Logger.info("ConchService", th.getMessage());
                }
            }
        });
    }

    /**
     * The phase decides which field holds resultCode: phase 1 fills intValueC, phase 2 fills
     * intValueH, and any other phase fills intValueG. For example, phase 2 with code 7 sets
     * intValueH to 7. Each call queues the record and schedules a send.
     */
    @Override
    public final void reportConchResult(long taskId, long taskSeqno, int cmdId, int conchSeqno, int phase, int resultCode) {
        SerializableRecord serializableRecord = new SerializableRecord();
        serializableRecord.longValueA = taskId;
        serializableRecord.longValueB = taskSeqno;
        serializableRecord.intValueE = cmdId;
        serializableRecord.intValueD = conchSeqno;
        serializableRecord.intValueF = phase;
        switch (serializableRecord.intValueF) {
            case 1:
                serializableRecord.intValueC = resultCode;
                break;
            case 2:
                serializableRecord.intValueH = resultCode;
                break;
            default:
                serializableRecord.intValueG = resultCode;
                break;
        }
        synchronized (this.lock) {
            this.pendingRecords.add(serializableRecord);
        }
        sendPendingRecords();
    }
}
