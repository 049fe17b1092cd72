package com.tencent.now.od.now_room.room.pluginconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.google.protobuf.nano.MessageNano;
import com.tencent.component.account.impl.login.OpenSdkQQLoginActivity;
import com.tencent.component.interfaces.account.Account;
import com.tencent.component.room.protocol.pbenterroom.pbenterroom;
import com.tencent.jungle.videohub.proto.nano.GetSeqInfoRsp;
import com.tencent.jungle.videohub.proto.nano.SeqInfo;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.module.account.AccountCenter;
import com.tencent.loginmerge.LoginMergedProto;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.kroomactivity.KSongRoomActivity;
import com.tencent.now.framework.login.OnLoginResult;
import com.tencent.now.framework.login.Platform;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.tauth.Tencent;
import com.tencent.wns.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/**
 * Entering a dating room from the program's start: the enter-room link of a type-10001 room opens the room
 * page, the room is entered through the backend stand-in and the dating bootstrap (config_room.json ->
 * ODRoomFactoryImpl) starts the dating room's own entry (ODRoom.hasStream) for that room.
 */
@RunWith(RobolectricTestRunner.class)
public class DatingRoomJobTest {

  @Test
  public void theDatingRoomOpensFromItsLink() throws Exception {
    shadowOf(Looper.getMainLooper()).idle();
    ShadowProcess.setPid(4321);
    Backend.reset();
    Tencent.signIn("OPENID9", "TOKEN9");
    LoginMergedProto.LoginRsp login = new LoginMergedProto.LoginRsp();
    login.account_base_info.uid.set(555L);
    login.account_base_info.tinyid.set(777L);
    login.tickets.auth_key.set("0a0b");
    Backend.queueReply(30840, 1, login.toByteArray());
    AppRuntime.getLoginManager().loginByPlatform(Platform.QQ, null, new OnLoginResult() {
      @Override
      public void onSucceed() {
      }

      @Override
      public void onFail(int code, String msg) {
      }
    });
    Account account = LcsRuntime.getInstance().getComponent(AccountCenter.class).getAccount();
    boolean pageShown = false;
    for (int i = 0; i < 100 && !AppRuntime.getLoginManager().isLoggedIn(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
      if (!pageShown && account.getLoginState() == Account.LoginState.BUSY) {
        Robolectric.buildActivity(OpenSdkQQLoginActivity.class).create();
        pageShown = true;
      }
    }
    assertTrue(AppRuntime.getLoginManager().isLoggedIn());

    pbenterroom.EnterRoomRsp rsp = new pbenterroom.EnterRoomRsp();
    rsp.roomid.set(88004);
    rsp.room_type.set(10001);
    rsp.anchor_info.uin.set(10086L);
    Backend.queueReply(0x4027, 1, rsp.toByteArray());
    // the room's seq lists (10106: waiting lists, type 2; 10107: the stage, type 1), as yet unchanged
    for (int sub = 6; sub <= 7; sub++) {
      GetSeqInfoRsp seq = new GetSeqInfoRsp();
      seq.seqInfo = new SeqInfo();
      seq.seqInfo.id = 88004;
      seq.seqInfo.type = 8 - sub;
      Backend.queueReply(21845, sub, MessageNano.toByteArray(seq));
    }

    AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/enterroom?roomid=88004&roomtype=10001"), new Bundle());
    shadowOf(Looper.getMainLooper()).idle();
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(KSongRoomActivity.class.getName(), intent.getComponent().getClassName());
    KSongRoomActivity activity = Robolectric.buildActivity(KSongRoomActivity.class, intent).setup().get();
    for (int i = 0; i < 300 && ODRoom.getDefaultRoom().getState() == 0; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }

    pbenterroom.EnterRoomReq sent = new pbenterroom.EnterRoomReq();
    sent.mergeFrom(Backend.lastRequest(0x4027, 1).body);
    assertEquals(88004, sent.roomId.get());
    assertEquals(10001, activity.getRoomType());
    assertTrue(ODRoom.getDefaultRoom().getState() != 0);
    assertEquals(88004, ODRoom.getDefaultRoom().getRoomId());
    // the entered dating room syncs its stage and waiting lists
    assertTrue(Backend.lastRequest(21845, 7) != null);
    assertTrue(Backend.lastRequest(21845, 6) != null);
  }
}
