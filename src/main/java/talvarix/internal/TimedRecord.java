/*
 * Holds one gesture's id, start and end times and its collected items. A start time of 0 means not
 * started, so reset returns the record to that state and empties the items for reuse.
 */
package talvarix.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * The gesture being recorded for one tracked view and action.
 */
public final class TimedRecord {
    private final int id;
    private long startTime;
    private long endTime;
    /**
     * getItems returns this list itself, not a copy.
     */
    private final List items = new ArrayList();

    public TimedRecord(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public List getItems() {
        return items;
    }

    public boolean isStarted() {
        return startTime != 0;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void reset() {
        startTime = 0;
        endTime = 0;
        items.clear();
    }
}
