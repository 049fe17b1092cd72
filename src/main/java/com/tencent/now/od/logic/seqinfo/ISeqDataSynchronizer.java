/*
 * Contract CommonSeqData relies on: listeners subscribe per type and id with optional initial
 * bytes, data is pushed with a sequence number, the current sequence is read per type, and
 * heartbeat listeners can be added.
 */
package com.tencent.now.od.logic.seqinfo;

public interface ISeqDataSynchronizer {

    void subscribe(int type, long id, byte[] data, OnDataUpdateListener listener);

    void unsubscribe(int type, long id);

    void pushData(int type, long id, long seq, byte[] data);

    long getSeq(int type);

    void addHeartbeatListener(OnHeartbeatListener listener);

    void release();

    interface OnHeartbeatListener {

        void onHeartbeat();
    }

    interface OnDataUpdateListener {

        /**
         * 数据已更新。
         *
         * @param type 数据类型。
         * @param id 长整型标识符。
         * @param data 数据内容。
         */
        void onDataUpdate(int type, long id, byte[] data);
    }
}
