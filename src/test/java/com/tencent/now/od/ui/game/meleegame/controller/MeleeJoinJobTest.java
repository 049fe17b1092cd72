package com.tencent.now.od.ui.game.meleegame.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.google.protobuf.nano.MessageNano;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.od.cs.ODCSChannel;
import com.tencent.now.od.cs.RecordingCsChannel;
import com.tencent.now.od.logic.game.meleegame.MeleeGame;
import com.tencent.now.od.ui.game.meleegame.widget.MeleeStageJoinGameView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import melee.nano.EditWaitingRsp;
import melee.nano.MeleeBasicInfo;
import melee.nano.MeleeInfoPush;
import melee.nano.MeleeVipUser;
import melee.nano.MeleeWaitingUser;
import melee.nano.WaitingInfo;

/**
 * Melee game: a viewer joins the red team's queue (13603, the reply's queue shows the viewer waiting), is put on
 * red seat 5 by the melee push (10941), then leaves the mic (13605).
 */
@RunWith(RobolectricTestRunner.class)
public class MeleeJoinJobTest {

  private static final long SELF = 555L;
  private RecordingCsChannel channel;

  @Before
  public void setUp() {
    PagesTestApp.start();
    channel = RecordingCsChannel.install();
    // the login the service hands the app after a QQ-number login (the open-SDK login of PagesTestApp leaves the
    // QQ number, which ODCore.getCurrentUin reads, at 0)
    Bundle login = new Bundle();
    login.putInt("KEY_LOGIN_RESULT", 100);
    login.putLong("KEY_ACCOUNT_UID", SELF);
    login.putLong("KEY_ACCOUNT_TINYID", 777L);
    login.putLong("KEY_ACCOUNT_ORIGINALQQ", SELF);
    login.putByteArray("KEY_ACCOUNT_A2", new byte[]{10, 11});
    login.putByteArray("KEY_ACCOUNT_A2", new byte[]{10, 11});
    login.putByteArray("KEY_ACCOUNT_ST", new byte[]{12, 13});
    AppRuntime.getLcsClient().accountProxy.parseLoginBundle(login);
  }

  @After
  public void tearDown() {
    ODCSChannel.reset();
  }

  private static WaitingInfo redQueue(int seq, long... uids) {
    WaitingInfo info = new WaitingInfo();
    info.redWaitingSeq = seq;
    info.redWaitingUsers = new MeleeWaitingUser[uids.length];
    for (int i = 0; i < uids.length; i++) {
      info.redWaitingUsers[i] = new MeleeWaitingUser();
      info.redWaitingUsers[i].uid = uids[i];
    }
    return info;
  }

  @Test
  public void joinRedQueueThenSeatedThenLeaveMic() throws Exception {
    MeleeGame game = new MeleeGame(7, null, null);
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    MeleeStageJoinGameView view = new MeleeStageJoinGameView(activity);
    new MeleeStageJoinGameViewController(game, view, null);
    assertEquals(MeleeStageJoinGameView.STATE_IDLE, view.getState());

    EditWaitingRsp queued = new EditWaitingRsp();
    queued.waitingInfo = redQueue(1, SELF);
    channel.queueReply(MessageNano.toByteArray(queued));
    view.getRedButton().performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Integer.valueOf(13603), channel.sentCmds.get(channel.sentCmds.size() - 1));
    assertEquals(MeleeStageJoinGameView.STATE_WAITING, view.getState());
    assertEquals("取消排队", view.getExitButton().getText().toString());

    MeleeInfoPush push = new MeleeInfoPush();
    push.meleeBasicInfo = new MeleeBasicInfo();
    push.meleeBasicInfo.meleeBasicinfoSeq = 1;
    MeleeVipUser seated = new MeleeVipUser();
    seated.seatNo = 5;
    seated.seatType = 1;
    seated.uid = SELF;
    push.meleeBasicInfo.vipUsers = new MeleeVipUser[]{seated};
    push.waitingInfo = redQueue(2);
    channel.push(10941, MessageNano.toByteArray(push));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(MeleeStageJoinGameView.STATE_ON_SEAT, view.getState());

    view.getExitButton().performClick();
    assertEquals(Integer.valueOf(13605), channel.sentCmds.get(channel.sentCmds.size() - 1));
  }
}
