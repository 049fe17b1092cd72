package com.tencent.now.app.common_gift.effect;

import com.tencent.now.app.common_gift.gift.strategy.BaseGiftPriorityStrategy;
import com.tencent.now.app.common_gift.queue.ITask;
import com.tencent.now.app.common_gift.queue.PriorityTaskQueue;

/**
 * Plays the scheduled gift effects one after another, the highest-priority kind first
 * (BaseGiftPriorityStrategy), each kind in arrival order.
 */
public class EffectScheduler {

    private final PriorityTaskQueue queue = new PriorityTaskQueue(new BaseGiftPriorityStrategy());
    private IEffect current;

    public void schedule(IEffect effect) {
        queue.enqueue(effect, false);
        playNext();
    }

    /**
     * Drops the waiting effects; the one playing finishes on its own.
     */
    public void release() {
        queue.clear();
    }

    private void playNext() {
        if (current != null || queue.size2() == 0) {
            return;
        }
        final IEffect effect = (IEffect) queue.dequeue();
        current = effect;
        effect.execute(new ITask.IListener() {
            @Override
            public void onCancel() {
                onDone(effect);
            }

            @Override
            public void onConfirm() {
                onDone(effect);
            }
        });
    }

    private void onDone(IEffect effect) {
        if (current == effect) {
            current = null;
            playNext();
        }
    }
}
