package talvarix.internal;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Groups log records and tracks how many entries are pending inside the
 * concurrent queue.
 */
class LogBatch {
    private final ConcurrentLinkedQueue records = new ConcurrentLinkedQueue();
    private final AtomicInteger count = new AtomicInteger(0);

    public int getCount() {
        return count.get();
    }

    public void add(LogRecord record) {
        records.add(record);
        count.incrementAndGet();
    }

    public void decrementCount() {
        count.decrementAndGet();
    }

    public ConcurrentLinkedQueue getRecords() {
        return records;
    }

}
