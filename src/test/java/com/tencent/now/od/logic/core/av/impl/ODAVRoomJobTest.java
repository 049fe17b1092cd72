package com.tencent.now.od.logic.core.av.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.now.od.now_room.room.pluginconfig.DatingRoomTestStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The dating room's audio-video room: opening the room from its link enters it as the audience receiving video
 * (state 2); leaving the room page exits it (state 0).
 */
@RunWith(RobolectricTestRunner.class)
public class ODAVRoomJobTest {

  @After
  public void tearDown() throws Exception {
    DatingRoomTestStart.leave();
  }

  @Test
  public void roomEntersThenExitsTheAvRoom() throws Exception {
    DatingRoomTestStart.start();
    DatingRoomTestStart.enter(0, null);

    ODAVRoom room = ODAVRoom.getInstance();
    assertEquals(2, room.getState());
    ILiveRoomManager manager = ILiveRoomManager.getContext();
    assertTrue(manager.option.getAutoRecvVideo());

    DatingRoomTestStart.leave();
    assertEquals(0, room.getState());
  }
}
