package com.tencent.now.app.videoroom.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.hy.module.room.Room;
import com.tencent.hy.module.room.RoomUser;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.videoroom.logic.RoomContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Public chat: before a typed message goes out, ChatUtil checks it against the room's chat settings (the room
 * config's length limit, interval and tourist text ban) and the sender's privilege, and tells the user why a
 * message is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSendRulesJobTest {

    private RoomContext roomContext;
    private Room room;

    @Before
    public void setUp() {
        PagesTestApp.start();
        roomContext = new RoomContext(false);
        room = new Room(100L, 200L);
        room.roomUser = new RoomUser();
        roomContext.setRoom(room);
    }

    @Test
    public void theRoomsChatSettingsRefuseMessagesWithTheirReason() {
        assertTrue(ChatUtil.canSendMessage(roomContext, "hello"));

        room.roomState.textLenLimit = 4;
        assertFalse(ChatUtil.canSendMessage(roomContext, "hello"));
        assertEquals("该聊天室限制文字聊天内容长度不超过 4个字符", ShadowToast.getTextOfLatestToast());
        assertTrue(ChatUtil.canSendMessage(roomContext, "hey"));

        room.roomState.interval = 10;
        room.roomState.lastChatTime = System.currentTimeMillis();
        assertFalse(ChatUtil.canSendMessage(roomContext, "hey"));
        assertEquals("该聊天室限制文字聊天间隔为10秒", ShadowToast.getTextOfLatestToast());

        room.roomState.touristTextBan = true;
        assertFalse(ChatUtil.canSendMessage(roomContext, "hey"));
        assertEquals("该聊天室禁止游客文字聊天 ", ShadowToast.getTextOfLatestToast());

        // a room admin (privilege 6 and up) is held to none of them
        room.roomUser.setUserPrivilege(6);
        assertTrue(ChatUtil.canSendMessage(roomContext, "hello, everyone"));
    }

    @Test
    public void withNoRoomTheMessageIsRefused() {
        roomContext.setRoom(null);
        assertFalse(ChatUtil.canSendMessage(roomContext, "hello"));
        assertEquals("已退出聊天室", ShadowToast.getTextOfLatestToast());
    }
}
