package com.tencent.now.od.logic.core.av.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.mediasdk.nowsdk.video.RequestKey;
import com.tencent.now.od.cs.ODCSChannel;
import com.tencent.now.od.cs.RecordingCsChannel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Entering a dating room's AV room: the room manager is set up the way DatingRoomPluginBootstrap does it,
 * ODAVRoom enters with the request key's signature as the audience and reaches state 2, and leaves to 0.
 */
@RunWith(RobolectricTestRunner.class)
public class ODAVRoomJobTest {

  @Before
  public void setUp() {
    RecordingCsChannel.install();
    ILiveRoomManager.initInstance(RuntimeEnvironment.getApplication(), "1",
        new ODUserInfoProvider(), new ODVideoSizeConfigProvider(), new ODMicAndCameraStatusReporter(),
        new ODAVReconnectHelper(), new ODAVHeartBeatMonitor(), new ODExtInfoProvider());
  }

  @After
  public void tearDown() {
    ODCSChannel.reset();
  }

  @Test
  public void enterThenExitAvRoom() {
    byte[] sig = {1, 2, 3};
    RequestKey key = new RequestKey(1001L, 2002L, 42L, 0L, sig, null, false, false, 0, "");
    ODAVRoom room = ODAVRoom.getInstance();
    room.setRoomId(42);

    assertTrue(room.enterRoom(key));

    assertEquals(2, room.getState());
    ILiveRoomManager manager = ILiveRoomManager.getContext();
    assertArrayEquals(sig, manager.option.getAuthBuffer());
    assertTrue(manager.option.getAutoRecvVideo());

    assertTrue(room.exitRoom());
    assertEquals(0, room.getState());
  }
}
