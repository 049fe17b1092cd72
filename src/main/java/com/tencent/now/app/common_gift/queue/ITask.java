/*
 * Marker type for queued tasks, with a nested listener for cancel and confirm callbacks.
 */
package com.tencent.now.app.common_gift.queue;

public interface ITask {

    public interface IListener {
        /**
         * 取消回调
         */
        void onCancel();

        /**
         * 确认回调
         */
        void onConfirm();
    }
}
