/*
 * Consumer element that passes every lifecycle call and each buffer straight to ConsumerHandler
 * and adds no behaviour of its own; SampleParams carries no settings.
 */
package com.tencent.avflow.helper.element;

import com.tencent.avflow.core.dataitem.AVBuffer;
import com.tencent.avflow.core.handler.ConsumerHandler;
import com.tencent.avflow.core.handler.IParams;

public class SampleElement<T extends AVBuffer> extends ConsumerHandler {

    @Override
    public int initHandler(IParams iParams) {
        return super.initHandler(iParams);
    }

    @Override
    public int startHandler() {
        return super.startHandler();
    }

    @Override
    public int feed(AVBuffer buffer) {
        return super.feed(buffer);
    }

    @Override
    public int stopHandler() {
        return super.stopHandler();
    }

    @Override
    public int releaseHandler() {
        return super.releaseHandler();
    }

    @Override
    public int doConsumer(AVBuffer src, AVBuffer dst) {
        return super.doConsumer(src, dst);
    }

    public static class SampleParams implements IParams {
    }
}
