/*
 * Keeps listeners per command id and a bounded cache of received conch records, and sends a
 * phase-1 report for each record once. enqueue marks a record unreported, caches it under its
 * command id, then on the task executor calls onConchPushed on current listeners and reports the
 * record. Listeners added later get the cached records through deliverCached, which drains the
 * queue and reports any record still unmarked. The reportedRecords flags are shared by both paths,
 * and each check-and-set runs under the map's lock so only one path reports a given record.
 */
package talvarix.internal;

import android.os.Looper;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class ConchDispatcher implements ConchApi {
    /**
     * Command id to its listeners. The lists are plain ArrayLists, so every read or change of a
     * list happens while holding this map's lock.
     */
    private Map<Integer, List<ConchListener>> listenerMap = new ConcurrentHashMap<>();
    /**
     * Command id to the records cached for later listeners, at most 10 per id.
     */
    private Map<Integer, LinkedBlockingQueue<ConchRecord>> pendingQueues = new ConcurrentHashMap<>();
    /**
     * Record to whether its phase-1 report was sent: false after enqueue, true once the report is
     * queued to the sender.
     */
    private Map<ConchRecord, Boolean> reportedRecords = new ConcurrentHashMap<>();

    /**
     * Packs ids and a phase into the stats struct: longValue1/2 take the task id and seqno,
     * intValue2/1 the command id and conch seqno, and intValue3 the phase. With a null conchInfo
     * the two int fields keep their defaults; groups with no conchs are reported that way with
     * phase 3.
     */
    public static PackedStatsStruct buildReport(long taskId, long taskSeqno, ConchInfo conchInfo, int phase) {
        PackedStatsStruct packedStatsStruct = new PackedStatsStruct();
        packedStatsStruct.longValue1 = taskId;
        packedStatsStruct.longValue2 = taskSeqno;
        if (conchInfo != null) {
            packedStatsStruct.intValue2 = conchInfo.cmdId;
            packedStatsStruct.intValue1 = conchInfo.conchSeqno;
        }
        packedStatsStruct.intValue3 = phase;
        return packedStatsStruct;
    }

    /**
     * Adds the listener under cmdId and then hands it any cached records, either on the calling
     * thread or as a "load_cache" task. Delivery runs outside the listenerMap lock.
     */
    private void addListener(final int cmdId, final ConchListener conchListener, boolean synchronous) {
        try {
            synchronized (this.listenerMap) {
                List<ConchListener> list = this.listenerMap.get(cmdId);
                if (list == null) {
                    list = new ArrayList<>();
                    this.listenerMap.put(cmdId, list);
                }
                // A listener already registered for this id is ignored, and no cached records are
                // delivered to it again.
                if (list.contains(conchListener)) {
                    return;
                }
                list.add(conchListener);
            }
            if (synchronous) {
                deliverCached(cmdId, conchListener);
            } else {
                ServiceLocator.get(TaskExecutor.class).execute(new Runnable() {
                    @Override
                    public final void run() {
                        ConchDispatcher.this.deliverCached(cmdId, conchListener);
                    }
                }, "load_cache");
            }
        } catch (Throwable th) {
            Logger.logThrowable("ConchService", th);
        }
    }

    /**
     * Returns null when nothing was ever enqueued for cmdId.
     */
    private LinkedBlockingQueue<ConchRecord> getQueue(int cmdId) {
        LinkedBlockingQueue<ConchRecord> queue;
        try {
            queue = this.pendingQueues.get(cmdId);
        } catch (Throwable th) {
            Logger.logThrowable("ConchService", th);
            queue = null;
        }
        return queue;
    }

    /**
     * Hands every cached record for cmdId to one listener, then sends one batch holding the
     * phase-1 reports not yet sent.
     */
    private void deliverCached(int cmdId, ConchListener conchListener) {
        if (conchListener == null) {
            return;
        }
        try {
            LinkedBlockingQueue<ConchRecord> queue = getQueue(cmdId);
            if (queue == null) {
                return;
            }
            ConchReportBatch conchReportBatch = new ConchReportBatch();
            conchReportBatch.reports = new ArrayList<>();
            // poll removes each record, so cached records go only to the listener whose delivery
            // empties the queue first. A listener added after that gets nothing from the cache.
            while (true) {
                ConchRecord record = queue.poll();
                if (record == null) {
                    break;
                }
                try {
                    // A failing listener is logged and the loop goes on, so its record is still
                    // reported.
                    conchListener.onConchCached(cmdId, record.taskId, record.taskSeqno, record.conchInfo);
                } catch (Throwable th) {
                    Logger.logThrowable("ConchService", th);
                }
                synchronized (this.reportedRecords) {
                    // Records not in the map, or already marked true, are skipped, so a record is
                    // never reported twice.
                    if (this.reportedRecords.containsKey(record) && !this.reportedRecords.get(record)) {
                        PackedStatsStruct report = buildReport(record.taskId, record.taskSeqno, record.conchInfo, 1);
                        conchReportBatch.reports.add(report);
                        this.reportedRecords.put(record, true);
                    }
                }
            }
            // No request is made when every drained record was already reported.
            if (conchReportBatch.reports.size() > 0) {
                ServiceLocator.get(RequestSender.class).send(13, conchReportBatch, new ConchReportResponse(), 2, null);
            }
        } catch (Throwable th) {
            Logger.logThrowable("ConchService", th);
        }
    }

    /**
     * Does nothing if the listener was never registered for cmdId. The emptied list stays in the
     * map.
     */
    @Override
    public void unregister(int cmdId, ConchListener conchListener) {
        synchronized (this.listenerMap) {
            List<ConchListener> list = this.listenerMap.get(cmdId);
            if (list != null && list.contains(conchListener)) {
                list.remove(conchListener);
            }
        }
    }

    @Override
    public final void register(List<Integer> list, ConchListener conchListener) {
        if (list == null || list.size() == 0) {
            return;
        }
        for (Integer num : list) {
            // on the main thread cached pushes are delivered asynchronously
            if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
                addListener(num, conchListener, false);
            } else {
                addListener(num, conchListener, true);
            }
        }
    }

    /**
     * Always returns true. The record stays cached after listeners are notified, so listeners that
     * register later still receive it through deliverCached.
     */
    public final boolean enqueue(final int cmdId, final ConchRecord conchRecord) {
        synchronized (this.reportedRecords) {
            if (!this.reportedRecords.containsKey(conchRecord)) {
                this.reportedRecords.put(conchRecord, false);
            }
        }
        try {
            synchronized (this.pendingQueues) {
                LinkedBlockingQueue<ConchRecord> linkedBlockingQueue = this.pendingQueues.get(cmdId);
                if (linkedBlockingQueue == null) {
                    // Bounded queue with a capacity of 10.
                    linkedBlockingQueue = new LinkedBlockingQueue<>(10);
                }
                if (!linkedBlockingQueue.contains(conchRecord)) {
                    // Once 10 records are pending for this id, offer returns false and the new
                    // record is not cached. It is still pushed to current listeners and reported
                    // by the task below.
                    linkedBlockingQueue.offer(conchRecord);
                }
                // Putting the queue back on every call also stores a newly created queue.
                // Repeating this for an existing queue is harmless.
                this.pendingQueues.put(cmdId, linkedBlockingQueue);
            }
        } catch (Throwable th) {
            Logger.logThrowable("ConchService", th);
        }
        ServiceLocator.get(TaskExecutor.class).execute(new Runnable() {
            @Override
            public final void run() {
                // Listeners run while this thread holds the listenerMap lock, so register and
                // unregister calls wait until every listener has returned. One throwing listener
                // ends the loop for the rest.
                synchronized (ConchDispatcher.this.listenerMap) {
                    try {
                        List<ConchListener> list = ConchDispatcher.this.listenerMap.get(cmdId);
                        if (list == null || list.size() == 0) {
                            return;
                        }
                        for (ConchListener conchListener : list) {
                            conchListener.onConchPushed(cmdId, conchRecord.taskId, conchRecord.taskSeqno, conchRecord.conchInfo);
                        }
                    } catch (Throwable th) {
                        ThrowableExtension.printStackTrace(th);
                    }
                }
                try {
                    synchronized (ConchDispatcher.this.reportedRecords) {
                        // If deliverCached already reported this record on another thread, the
                        // task stops here and skips the event report as well.
                        if (ConchDispatcher.this.reportedRecords.get(conchRecord)) {
                            return;
                        }
                        ConchReportBatch conchReportBatch = new ConchReportBatch();
                        conchReportBatch.reports = new ArrayList<>();
                        PackedStatsStruct report = ConchDispatcher.buildReport(conchRecord.taskId, conchRecord.taskSeqno, conchRecord.conchInfo, 1);
                        conchReportBatch.reports.add(report);
                        ServiceLocator.get(RequestSender.class).send(13, conchReportBatch, new ConchReportResponse(), 2, null);
                        ConchDispatcher.this.reportedRecords.put(conchRecord, true);
                    }
                    // Reached only when this task sent the report; the command id is passed as a
                    // string.
                    ServiceLocator.get(EventReporter.class).report(410016, String.valueOf(cmdId));
                } catch (Throwable th) {
                    ThrowableExtension.printStackTrace(th);
                }
            }
        }, "load_cache");
        return true;
    }

    /**
     * Overridable hook: subclasses add their own push wiring, and registerCallbacks routes through
     * it. register calls addListener directly and so bypasses it.
     */
    public void registerCallback(int cmdId, ConchListener conchListener) {
        addListener(cmdId, conchListener, false);
    }

    @Override
    public final void registerCallbacks(List<Integer> list, ConchListener conchListener) {
        if (list == null || list.size() == 0) {
            return;
        }
        for (Integer num : list) {
            registerCallback(num, conchListener);
        }
    }

    /**
     * True only when at least one listener is still registered for cmdId. An id whose list was
     * emptied by unregister counts as having none.
     */
    public final boolean hasCallbacks(int cmdId) {
        synchronized (this.listenerMap) {
            if (this.listenerMap.containsKey(cmdId) && this.listenerMap.get(cmdId) != null && this.listenerMap.get(cmdId).size() > 0) {
                return true;
            }
            return false;
        }
    }
}
