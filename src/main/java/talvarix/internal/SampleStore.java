/*
 * Buffers recorded gestures in memory for the next report through one shared instance: save
 * appends to a per-action list and trims it, and loadAll filters every list by start time and then
 * empties the buffer. Both methods synchronize on the instance, so a save that arrives during a
 * load waits for it to finish.
 */
package talvarix.internal;

import android.content.Context;

import com.telrezo.sampling.TouchTrack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The recorded gestures waiting for the next report, per action id; the oldest go once an action
 * holds more than MAX_PER_ACTION.
 */
public final class SampleStore {
    private static final int MAX_PER_ACTION = 20;
    private static final SampleStore instance = new SampleStore();
    private final Map<Integer, LinkedList<TouchTrack>> tracks = new HashMap<>();

    public static SampleStore getInstance() {
        return instance;
    }

    public synchronized void save(Context context, int actionId, TouchTrack track) {
        LinkedList<TouchTrack> list = tracks.get(actionId);
        if (list == null) {
            list = new LinkedList<>();
            tracks.put(actionId, list);
        }
        list.add(track);
        // With MAX_PER_ACTION at 20, the 21st save for one action drops the oldest, so each list
        // keeps at most 20 gestures in save order.
        if (list.size() > MAX_PER_ACTION) {
            list.removeFirst();
        }
    }

    /**
     * Takes out the gestures that started in the last windowSeconds seconds; older ones are
     * dropped.
     */
    public synchronized Map loadAll(Context context, int windowSeconds) {
        // The multiplication is done in long, so large windows cannot overflow int; with 60 the
        // cutoff is now minus 60000 ms.
        long since = System.currentTimeMillis() - windowSeconds * 1000L;
        Map<Integer, List<TouchTrack>> result = new HashMap<>();
        Iterator<Map.Entry<Integer, LinkedList<TouchTrack>>> it = tracks.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, LinkedList<TouchTrack>> e = it.next();
            List<TouchTrack> recent = new ArrayList<>();
            for (TouchTrack t : e.getValue()) {
                if (t.startTime >= since) {
                    recent.add(t);
                }
            }
            if (!recent.isEmpty()) {
                result.put(e.getKey(), recent);
            }
        }
        // Every list is cleared, including gestures older than the window, so a gesture is
        // returned by at most one loadAll.
        tracks.clear();
        return result;
    }
}
