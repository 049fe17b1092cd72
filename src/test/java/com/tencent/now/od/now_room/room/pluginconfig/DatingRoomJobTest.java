package com.tencent.now.od.now_room.room.pluginconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.tencent.component.room.protocol.pbenterroom.pbenterroom;
import com.tencent.now.app.kroomactivity.KSongRoomActivity;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.now.od.ui.R;
import com.tencent.wns.backend.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Entering a dating room from the program's start: the enter-room link of a type-10001 room opens the room
 * page, the room is entered through the backend stand-in and the dating bootstrap (config_room.json ->
 * ODRoomFactoryImpl) starts the dating room's own entry (ODRoom.hasStream) for that room. The room plays the dating
 * game (0), and its bottom bar's chat button opens the chat input.
 */
@RunWith(RobolectricTestRunner.class)
public class DatingRoomJobTest {

  @After
  public void tearDown() throws Exception {
    DatingRoomTestStart.leave();
  }

  @Test
  public void theDatingRoomOpensFromItsLink() throws Exception {
    DatingRoomTestStart.start();
    KSongRoomActivity activity = DatingRoomTestStart.enter(0, null);

    pbenterroom.EnterRoomReq sent = new pbenterroom.EnterRoomReq();
    sent.mergeFrom(Backend.lastRequest(0x4027, 1).body);
    assertEquals(88004, sent.roomId.get());
    assertEquals(10001, activity.getRoomType());
    assertEquals(88004, ODRoom.getDefaultRoom().getRoomId());
    // the entered dating room syncs its stage and waiting lists
    assertTrue(Backend.lastRequest(21845, 7) != null);
    assertTrue(Backend.lastRequest(21845, 6) != null);

    View bar = activity.findViewById(R.id.bottom_operate_bar);
    activity.findViewById(R.id.btn_chat).performClick();
    DatingRoomTestStart.idle();
    assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_bottom_input_block).getVisibility());
    assertEquals(View.GONE, bar.getVisibility());
  }
}
