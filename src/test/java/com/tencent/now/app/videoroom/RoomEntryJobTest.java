package com.tencent.now.app.videoroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.tencent.component.account.impl.login.OpenSdkQQLoginActivity;
import com.tencent.component.appx.utils.AppX;
import com.tencent.component.interfaces.account.Account;
import com.tencent.component.room.protocol.pbenterroom.pbenterroom;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.module.account.AccountCenter;
import com.tencent.lcs.service.CoreService;
import com.tencent.loginmerge.LoginMergedProto;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.roommgr.RoomCenter;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.app.videoroom.widget.AnchorInfoCtrl;
import com.tencent.now.app.videoroom.widget.RoomUsersBar;
import com.tencent.now.framework.login.OnLoginResult;
import com.tencent.now.framework.login.Platform;
import com.tencent.tauth.Tencent;
import com.tencent.wns.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Entering a live room from an intent, from the program's start: RoomActivity opens the watch room for the intent's
 * room id, the room sends the enter request (0x4027/1), the reply's room and anchor reach the room context the room's
 * plugins read, and the watch room shows its anchor card; once entered, the player starts and its first frame starts
 * the room's video-ready plugins (the viewer bar is set up for the anchor's room).
 */
@RunWith(RobolectricTestRunner.class)
public class RoomEntryJobTest {

    private static void idle() throws InterruptedException {
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anIntentEntersTheRoomAndItsReplyReachesThePlugins() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.18.0";
        AppX.init(app);
        DeviceUtils.init(app);
        AppRuntime.init(app);
        Backend.reset();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CoreService.class),
                Robolectric.setupService(CoreService.class).onBind(null));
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
        rsp.roomid.set(300);
        rsp.sub_roomid.set(301);
        rsp.room_name.set("night talk");
        rsp.anchor_info.uin.set(9101L);
        rsp.anchor_info.nick_name.set(ByteStringMicro.copyFromUtf8("anchor"));
        Backend.queueReply(0x4027, 1, rsp.toByteArray());

        // the room centre lives for the whole process: no room entered yet (an earlier test may have left one)
        AppRuntime.getComponent(RoomCenter.class).setRoomStatus(0);
        Intent intent = new Intent(app, RoomActivity.class);
        intent.putExtra("room_id", 300L);
        intent.putExtra("sub_room_id", 301L);
        RoomActivity activity = Robolectric.buildActivity(RoomActivity.class, intent).setup().get();
        RoomContext room = AppRuntime.getComponent(RoomCenter.class).getRoomContext();
        RoomUsersBar viewers = (RoomUsersBar) activity.findViewById(com.tencent.room.R.id.users_bar);
        for (int i = 0; i < 300 && (room.getAnchorUid() != 9101L || !viewers.isInitialized()); i++) {
            idle();
        }

        pbenterroom.EnterRoomReq sent = new pbenterroom.EnterRoomReq();
        sent.mergeFrom(Backend.lastRequest(0x4027, 1).body);
        assertEquals(300, sent.roomId.get());
        assertEquals(9101L, room.getAnchorUid());
        assertEquals("night talk", room.roomContext.roomName);
        assertTrue(room.isLocked);
        assertTrue(activity.findViewById(com.tencent.room.R.id.anchor_info) instanceof AnchorInfoCtrl);
        assertTrue(viewers.isInitialized());
    }
}
