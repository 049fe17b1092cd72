/*
 * Checks ThreadCenter's posting rules. UI tasks posted under a key object can be removed one
 * runnable at a time or cleared all together, and neither affects other keys or keyless tasks;
 * delayed UI tasks run on the main looper only once their delay has fully passed. A task posted to
 * a named thread runs on a thread of that name, and a removed delayed task does not run there.
 */
package com.tencent.component.core.thread;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ThreadCenterRulesTest {

    /**
     * Has no members; each instance acts only as a separate key, so a and b below own separate
     * sets of tasks.
     */
    static class Owner implements ThreadCenter.HandlerKeyable {
    }

    @Test
    public void keyedUiTasksAreCancelledPerKeyAndRunOnlyWhenDue() {
        final List<String> ran = new ArrayList<>();
        Owner a = new Owner();
        Owner b = new Owner();
        // One Runnable instance is posted under two keys, so removing it must match on the key as
        // well as the runnable.
        Runnable shared = () -> ran.add("shared");

        ThreadCenter.postDelayedUITask(a, () -> ran.add("a"), 1000);
        ThreadCenter.postDelayedUITask(b, () -> ran.add("b"), 1000);
        ThreadCenter.postDelayedUITask(() -> ran.add("free"), 1000);
        ThreadCenter.postUITask(a, shared);
        ThreadCenter.postUITask(b, shared);

        // removing under one key leaves the same runnable posted under another key
        ThreadCenter.removeUITask(a, shared);
        // clear cancels every pending task of that key only
        ThreadCenter.clear(a);

        // At 999 ms none of the 1000 ms tasks is due yet. Only b's posting of shared has run,
        // which shows that removing shared under a left b's copy in place.
        shadowOf(Looper.getMainLooper()).idleFor(999, TimeUnit.MILLISECONDS);
        assertEquals(List.of("shared"), ran);

        // One more millisecond makes the delayed tasks due. They run in the order they were
        // posted, b before free, and a's task is gone because clear(a) cancelled it.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MILLISECONDS);
        assertEquals(List.of("shared", "b", "free"), ran);
    }

    @Test
    public void namedThreadTasksRunOnThatThread() throws Exception {
        final AtomicReference<String> thread = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        Runnable removed = () -> thread.set("removed task ran");
        ThreadCenter.postDelayedTask(removed, 50, "test_worker");
        ThreadCenter.removeTask(removed, "test_worker");
        ThreadCenter.postTask(() -> {
            // compareAndSet records only the first writer. The removed task uses a plain set, so
            // if it ran at any point it would overwrite the name.
            thread.compareAndSet(null, Thread.currentThread().getName());
            done.countDown();
        }, "test_worker");

        done.await(5, TimeUnit.SECONDS);
        // Waiting 100 ms outlasts the removed task's 50 ms delay, so a removal that failed would
        // show up as "removed task ran".
        Thread.sleep(100);
        assertEquals("test_worker", thread.get());
    }
}
