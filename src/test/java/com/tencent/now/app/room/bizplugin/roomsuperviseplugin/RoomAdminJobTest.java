package com.tencent.now.app.room.bizplugin.roomsuperviseplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.tencent.component.interfaces.room.RoomContextNew;
import com.tencent.hy.module.room.Room;
import com.tencent.livechatcheck.RoomAdminPush;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.pushpump.PushPumpMgr;
import com.tencent.now.app.room.bizplugin.uicmd.RoomAdminCmd;
import com.tencent.now.app.room.bizplugin.uicmd.WholeUiCmd;
import com.tencent.now.app.room.framework.RoomPluginConfig;
import com.tencent.now.app.room.framework.UICmdExecutor;
import com.tencent.now.app.room.framework.UICommandCenter;
import com.tencent.now.app.videoroom.logic.RoomContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Room management: the room's supervise plugin hears the server make the viewer an admin (push 253: the room's
 * admin command goes out once and a dialog tells the user) and kick the viewer out (push 254: the room is
 * closed with the server's message).
 */
@RunWith(RobolectricTestRunner.class)
public class RoomAdminJobTest {

    private final List<Object> commands = new ArrayList<>();

    @Before
    public void setUp() {
        PagesTestApp.start();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        RoomContext roomContext = new RoomContext(false);
        roomContext.roomContext = new RoomContextNew();
        roomContext.setRoom(new Room(100L, 200L));
        UICommandCenter commandCenter = new UICommandCenter();
        commandCenter.init();
        UICmdExecutor<Object> record = new UICmdExecutor<Object>() {
            @Override
            public void execute(Object cmd) {
                commands.add(cmd);
            }
        };
        commandCenter.register(RoomAdminCmd.class, record);
        commandCenter.register(WholeUiCmd.class, record);
        RoomSupervisePlugin plugin = new RoomSupervisePlugin();
        plugin.initWithOrder(page, new ArrayList<View>(), roomContext, null, commandCenter,
                RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE);
        plugin.onCreateInit();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void push(int cmd, byte[] data) {
        Bundle extras = new Bundle();
        extras.putInt("KEY_PUSH_CMD", cmd);
        extras.putByteArray("KEY_PUSH_DATA", data);
        extras.putInt("rid", 200);
        PushPumpMgr.getInstance().onPush(extras);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void beingMadeAdminAndBeingKickedOutReachTheRoom() {
        RoomAdminPush.PushMsg_SetAdmin admin = new RoomAdminPush.PushMsg_SetAdmin();
        admin.set_admin.set(true);
        admin.msg.set(ByteStringMicro.copyFromUtf8("you manage this room now"));
        push(253, admin.toByteArray());
        push(253, admin.toByteArray());

        assertEquals(1, commands.size());
        assertTrue(((RoomAdminCmd) commands.get(0)).adminFlag);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        RoomAdminPush.PushMsg_KickOutSomebody kick = new RoomAdminPush.PushMsg_KickOutSomebody();
        kick.msg.set(ByteStringMicro.copyFromUtf8("kicked by the anchor"));
        push(254, kick.toByteArray());

        assertEquals(2, commands.size());
        WholeUiCmd close = (WholeUiCmd) commands.get(1);
        assertEquals(1, close.cmdId);
        assertEquals("kicked by the anchor", close.title);
    }
}
