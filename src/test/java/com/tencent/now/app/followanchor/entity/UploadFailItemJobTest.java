/*
 * Registers two handlers on a fresh Eventor that both append to one shared list, drives an
 * UploadFailItem, and idles the main looper before each count so posted events arrive. The
 * handlers are removed after each test so they stop collecting.
 */
package com.tencent.now.app.followanchor.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.now.app.followanchor.event.DeleteUploadFailEvent;
import com.tencent.now.app.followanchor.event.LocalPlayEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The follow tab's failed-upload rows: each action goes out as an event carrying the row; only a
 * playable row (status 2) asks for local play.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadFailItemJobTest {

  /**
   * Both handlers append here, so index order is arrival order: playLocal's event at 0,
   * deleteUpload's at 1.
   */
  private final List<Object> received = new ArrayList<>();
  private final Eventor eventor = new Eventor()
      .addOnEvent(new OnEvent<LocalPlayEvent>() {
        @Override
        public void onRecv(LocalPlayEvent event) {
          received.add(event);
        }
      })
      .addOnEvent(new OnEvent<DeleteUploadFailEvent>() {
        @Override
        public void onRecv(DeleteUploadFailEvent event) {
          received.add(event);
        }
      });

  @After
  public void tearDown() {
    // Detaching the handlers keeps events from later tests out of this instance's list.
    eventor.removeAll();
  }

  @Test
  public void localPlayOnlyForPlayableRowAndEventsCarryTheRow() {
    // Status 1 is not playable, so the first playLocal must send nothing.
    UploadFailItem item = new UploadFailItem(1000L, "file:///a.mp4", 1);

    item.playLocal();
    // Idling first lets any event posted to the main looper arrive, so a zero count means none was
    // sent.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(0, received.size());

    // Status 2 is the playable case, so the next playLocal sends a LocalPlayEvent.
    item.setStatus(2);
    item.playLocal();
    item.deleteUpload();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(2, received.size());
    // assertSame checks the event carries the very item, not a copy.
    assertSame(item, ((LocalPlayEvent) received.get(0)).item);
    assertSame(item, ((DeleteUploadFailEvent) received.get(1)).item);
  }
}
