/*
 * Turns room pushes for one command into an Observable of payload bytes. It emits on each push and
 * never completes or errors by itself, and disposing the subscription unregisters the listener.
 */
package com.tencent.now.framework.push;

import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;

import io.reactivex.Observable;

/**
 * RxRoomPushReceiver
 */
public class RxRoomPushReceiver {
    private RoomPushReceiver roomReceiver = new RoomPushReceiver();

    private RxRoomPushReceiver() {
    }

    /**
     * 订阅push消息
     * @param cmd cmd命令
     * @return push流
     */
    public static Observable<byte[]> observePush(int cmd) {
        // Created once per observePush call, so every subscription to the returned Observable
        // shares this receiver and its one-per-command map.
        RxRoomPushReceiver receiver = new RxRoomPushReceiver();
        return Observable.create(emitter -> {
            // 取消订阅
            emitter.setCancellable(() -> {
                LogUtil.i("RoomPushReceiver","rx unRegister!");
                receiver.roomReceiver.removeListener(cmd);
            });

            receiver.roomReceiver.addListener(cmd, new RoomPushReceiver.PushListener() {
                @Override public void onPush(byte[] data, Bundle msg) {
                    emitter.onNext(data);
                }
            });
        });
    }

}
