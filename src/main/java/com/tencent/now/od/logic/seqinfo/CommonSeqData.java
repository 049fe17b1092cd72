/*
 * Base for data kept in step through an ISeqDataSynchronizer: the constructor subscribes for one
 * type and instance id, updates for that pair are decoded by the subclass's parseData into data
 * and announced to DataObservers, and release unsubscribes. setData sends a SeqInfo to the
 * synchronizer instead of writing data, so local state changes only when the synchronizer calls
 * back. A null synchronizer is logged and leaves no subscription, seq 0 and pushes dropped.
 */
package com.tencent.now.od.logic.seqinfo;

import android.util.Log;

import com.tencent.jungle.videohub.proto.nano.SeqInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public abstract class CommonSeqData<T> implements ISeqDataSynchronizer.OnDataUpdateListener {

    private final String tag = "CommonSeqData";

    protected ISeqDataSynchronizer synchronizer;

    protected final int type;
    protected final long instanceId;
    protected T data; //数据
    protected ArrayList<DataObserver> observers = new ArrayList<>();

    /**
     * init runs last, after subscribing, and from this constructor, so it runs before any subclass
     * constructor body or field initializer.
     */
    public CommonSeqData(int type, long instanceId, ISeqDataSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
        this.type = type;
        this.instanceId = instanceId;

        if (this.synchronizer != null) {
            this.synchronizer.subscribe(this.type, this.instanceId, null, this);
        } else {
            Log.e(tag, "constructor param : SeqDataSynchronizer is null !");
        }

        init();
    }

    public CommonSeqData(int type, long instanceId, byte[] data,ISeqDataSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
        this.type = type;
        this.instanceId = instanceId;

        if (this.synchronizer != null) {
            this.synchronizer.subscribe(this.type, this.instanceId, data, this);
        } else {
            Log.e(tag, "constructor param : SeqDataSynchronizer is null !");
        }

        init();
    }

    /**
     * Afterwards the synchronizer reference is null, so getSeq returns 0 and setData does nothing;
     * a second call only clears the empty observer list.
     */
    public void release() {
        if (synchronizer != null) {
            synchronizer.unsubscribe(type, instanceId);
        }
        synchronizer = null;

        observers.clear();
    }

    /**
     * The sequence is kept per type, not per instance, and is narrowed from long to int.
     */
    public int getSeq() {
        return synchronizer == null ? 0 : (int) synchronizer.getSeq(type);
    }

    public T getData() {
        return data;
    }

    /**
     * Uses the SeqInfo's own type and id, which need not match this object's; a null SeqInfo is
     * ignored.
     */
    public final void setData(SeqInfo seqInfo) {
        if (seqInfo != null) {
            Log.i(tag, "setData [type]" + seqInfo.type + " [seq]" + seqInfo.seq + " [data]" + seqInfo.data);
            if (synchronizer != null) {
                synchronizer.pushData(seqInfo.type, seqInfo.id, seqInfo.seq, seqInfo.data);
            }
        }
    }

    @Override
    public void onDataUpdate(int type, long instanceId, byte[] data) {
        Log.i(tag, "onDataUpdate type:" + type + " instanceId:" + instanceId);
        // Instance ids match when equal or when their low 32 bits agree: 0x100000005 and 5 both
        // narrow to 5.
        if (type == this.type && (this.instanceId == instanceId || (int)this.instanceId == (int)instanceId)) {
            this.parseData(data);
            notifyObservers();
            Log.i(tag, "onDataUpdate data:" + this.data.toString());
        }
    }

    /**
     * Null and already-present observers are ignored.
     */
    public void addObserver(DataObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            synchronized (observers) {
                observers.add(observer);
            }
        }
    }

    public void removeObserver(DataObserver observer) {
        if (observers != null && observers.contains(observer)) {
            synchronized (observers) {
                observers.remove(observer);
            }
        }
    }

    /**
     * Callbacks run on a snapshot taken under the lock, so observers may add or remove themselves
     * while being notified.
     */
    protected void notifyObservers() {
        if (observers != null && !observers.isEmpty()) {
            Iterator iterator;
            synchronized (observers) {
                iterator = new CopiedIterator(observers.iterator());
            }

            while (iterator.hasNext()) {
                DataObserver observer = (DataObserver) iterator.next();
                if (observer != null) {
                    observer.onDataChanged();
                }
            }
        }
    }

    protected abstract void parseData(byte[] data);

    protected abstract void init();

    public interface DataObserver {

        void onDataChanged();
    }

    /**
     * Copies everything the source iterator yields at construction, so later changes to the source
     * list are not seen; remove is refused.
     */
    public static class CopiedIterator implements Iterator {

        private Iterator delegate = null;

        public CopiedIterator(Iterator iterator) {
            // copies whatever the iterator has passed in.

            final LinkedList<Object> list = new LinkedList<Object>();

            while (iterator.hasNext()) {
                list.add(iterator.next());
            }

            delegate = list.iterator();
        }

        public boolean hasNext() {
            return delegate.hasNext();
        }

        public void remove() {
            throw new UnsupportedOperationException("This is a read-only iterator.");
        }

        public Object next() {
            return delegate.next();
        }
    }
}
