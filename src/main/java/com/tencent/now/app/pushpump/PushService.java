/*
 * A WNS push service whose overrides all do nothing. It returns null for the handler thread and
 * client, and reports success without handling anything.
 */
package com.tencent.now.app.pushpump;

import android.os.HandlerThread;

import com.qq.jce.wup.ObjectCreateException;
import com.tencent.wns.client.WnsClient;
import com.tencent.wns.data.PushData;
import com.tencent.wns.ipc.AbstractPushService;

/**
 * 重写父类所有抽象方法, 屏蔽掉所有推送
 *
 */
public class PushService extends AbstractPushService {
    public PushService() {
    }

    @Override
    public HandlerThread b() {
        return null;
    }

    @Override
    public WnsClient a() {
        return null;
    }

    @Override
    public boolean a(PushData[] pushdata) {
        try {
            // The loop body is empty, so each push item is dropped and true is returned.
            for (PushData data : pushdata) {
            }
        } catch (ObjectCreateException e) {
        }
        return true;
    }

    @Override
    public void a(String text, boolean enabled) {
    }

    @Override
    public boolean a(String first, String second, String third) {
        return true;
    }

}
