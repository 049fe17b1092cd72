/*
 * Checks EventCenter's delivery rules. A typed subscriber gets events of its type and its
 * subclasses, and a raw subscriber gets the type its handler casts to. An exception thrown inside
 * a handler reaches the poster. A post from another thread is delivered later on the main looper,
 * and a subscriber removed before its turn gets nothing. Each Eventor is made through eventor(),
 * so tearDown can remove every subscriber before the next test posts.
 */
package com.tencent.component.core.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.component.core.event.impl.OnEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventCenterRulesTest {

    /**
     * Ping and its subclass LoudPing test subtype delivery; Pong is unrelated and must not reach
     * Ping subscribers.
     */
    static class Ping {
    }

    static class LoudPing extends Ping {
    }

    static class Pong {
    }

    private final List<Eventor> eventors = new ArrayList<>();

    private Eventor eventor() {
        Eventor eventor = new Eventor();
        eventors.add(eventor);
        return eventor;
    }

    @After
    public void tearDown() {
        for (Eventor eventor : eventors) {
            eventor.removeAll();
        }
    }

    @Test
    public void eventsReachOnlyTheSubscribersOfTheirType() {
        final List<String> got = new ArrayList<>();
        eventor().addOnEvent(new OnEvent<Ping>() {
            @Override
            public void onRecv(Ping event) {
                got.add("typed:" + event.getClass().getSimpleName());
            }
        });
        // a raw subscriber names its type only by the cast it makes
        eventor().addOnEvent(new OnEvent() {
            @Override
            public void onRecv(Object event) {
                onPong((Pong) event);
            }

            void onPong(Pong pong) {
                got.add("raw:Pong");
            }
        });

        EventCenter.post(new Pong());
        EventCenter.post(new LoudPing());

        // Both posts were delivered before post returned, with no idle. The raw subscriber did not
        // get the LoudPing, and the typed one did not get the Pong.
        assertEquals(List.of("raw:Pong", "typed:LoudPing"), got);
    }

    @Test
    public void aFaultInsideARawSubscriberIsNotSwallowed() {
        eventor().addOnEvent(new OnEvent() {
            @Override
            public void onRecv(Object event) {
                handle((Pong) event);
            }

            void handle(Pong pong) {
                // The cast fails only after dispatch has chosen this subscriber, so the exception
                // must not be taken for a type mismatch and dropped.
                Object notAPing = pong;
                ((Ping) notAPing).toString();
            }
        });
        try {
            EventCenter.post(new Pong());
            fail("the ClassCastException inside the handler must reach the poster");
        } catch (ClassCastException expected) {
        }
    }

    @Test
    public void removedSubscribersGetNothingAndBackgroundPostsArriveOnTheUiThread() throws Exception {
        final List<String> got = new ArrayList<>();
        final Eventor second = eventor();
        eventor().addOnEvent(new OnEvent<Ping>() {
            @Override
            public void onRecv(Ping event) {
                got.add("first on " + Thread.currentThread().getName());
                // removing a later subscriber during delivery keeps this event from it
                second.removeAll();
            }
        });
        second.addOnEvent(new OnEvent<Ping>() {
            @Override
            public void onRecv(Ping event) {
                got.add("second");
            }
        });

        // Delivery waits for the main looper, so nothing arrives while the poster thread runs and
        // got is still empty after join.
        Thread poster = new Thread(() -> EventCenter.post(new Ping()), "poster");
        poster.start();
        poster.join();
        assertEquals(0, got.size());

        shadowOf(Looper.getMainLooper()).idle();
        // Only "first", named with the main thread: the handler ran on the UI thread, and its
        // second.removeAll() kept that Ping from the second subscriber.
        assertEquals(List.of("first on " + Looper.getMainLooper().getThread().getName()), got);
    }
}
