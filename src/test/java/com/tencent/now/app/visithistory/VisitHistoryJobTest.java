package com.tencent.now.app.visithistory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Visit history (the list HistoryActivity shows): each visited user goes to the front once, and
 * the list is kept in the user's database across a restart, newest first and at most maxSize.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitHistoryJobTest {

    @Test
    public void visitsGoToTheFrontOnceAndSurviveARestart() throws InterruptedException {
        HistoryManager manager = new HistoryManager(2, RuntimeEnvironment.getApplication());
        manager.addVisit(1L, "http://127.0.0.1/a", "a", "sa", 0);
        Thread.sleep(5);
        manager.addVisit(2L, "http://127.0.0.1/b", "b", "sb", 1);
        Thread.sleep(5);
        manager.addVisit(1L, "http://127.0.0.1/a2", "a2", "sa", 0);
        shadowOf(Looper.getMainLooper()).idle();

        List<HistoryEntity> list = manager.getHistory();
        assertEquals(2, list.size());
        assertEquals(1L, list.get(0).uin);
        assertEquals("a2", list.get(0).nick);
        assertEquals(2L, list.get(1).uin);

        Thread.sleep(5);
        manager.addVisit(3L, "http://127.0.0.1/c", "c", "sc", 1);
        manager.removeVisit(2L);
        shadowOf(Looper.getMainLooper()).idle();

        List<HistoryEntity> reloaded = new HistoryManager(2, RuntimeEnvironment.getApplication()).getHistory();
        assertEquals(2, reloaded.size());
        assertEquals(3L, reloaded.get(0).uin);
        assertEquals(1L, reloaded.get(1).uin);
        assertEquals("a2", reloaded.get(1).nick);
    }
}
