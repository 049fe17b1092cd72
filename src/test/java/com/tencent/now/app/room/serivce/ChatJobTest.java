package com.tencent.now.app.room.serivce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tencent.hy.module.room.Room;
import com.tencent.hy.module.room.RoomUser;
import com.tencent.ilive_word.PublishChat;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.launcher.ExtensionInitTask;
import com.tencent.now.app.pushpump.PushPumpMgr;
import com.tencent.now.app.room.framework.RoomPluginConfig;
import com.tencent.now.app.videoroom.chat.ChatEvent;
import com.tencent.now.app.videoroom.chat.ChatMessage;
import com.tencent.now.app.videoroom.chat.OnChatListener;
import com.tencent.now.app.videoroom.chat.publicscreen.adapter.item.impl.MessageItem;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.hummer.TextElement;
import com.tencent.room.R;
import com.tencent.wns.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Public chat: the room's chat service shows a sent message at once on the public screen (its listeners),
 * sends it to the chat server (0x7501/2, text in UTF-16LE), and puts the messages of others that the server
 * pushes (33) on the screen too.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {

    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws InterruptedException {
        PagesTestApp.startLoggedIn();
    }

    private void idleUntil(int n) throws InterruptedException {
        for (int i = 0; i < 300 && results.size() < n; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String text(ChatMessage message) {
        return ((TextElement) message.getHummerMessage().getElements().get(0)).getWord();
    }

    @Test
    public void aSentMessageShowsAndGoesOutAndOthersMessagesArrive() throws Exception {
        RoomContext roomContext = new RoomContext(false);
        Room room = new Room(100L, 200L);
        room.roomUser = new RoomUser();
        roomContext.setRoom(room);
        ChatService chat = new ChatService();
        chat.attachContextAt(roomContext, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE);
        chat.addChatListener(new OnChatListener() {
            @Override
            public void onChatEvent(ChatEvent event) {
                results.add(event);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(chat.sendTextMessage("hello"));
        ChatEvent echo = (ChatEvent) results.get(0);
        assertEquals(4097, echo.eventType);
        assertEquals(0, echo.status);
        assertEquals("hello", text((ChatMessage) echo.payload));
        idleUntil(2);
        PublishChat.NewPublicChatReq sent = new PublishChat.NewPublicChatReq();
        sent.mergeFrom(Backend.lastRequest(0x7501, 2).body);
        assertEquals(100, sent.rootid.get());
        assertEquals(200, sent.roomid.get());
        assertEquals("hello", new String(sent.msg_content.msg_elements.get(0).text_elem.text.get().toByteArray(), "utf-16LE"));

        PublishChat.BroadCastMsg pushed = new PublishChat.BroadCastMsg();
        pushed.from_user.uid.set(42L);
        pushed.from_user.nick_name.set("bob");
        PublishChat.MsgElement element = new PublishChat.MsgElement();
        element.elem_type.set(1);
        element.text_elem.text.set(ByteStringMicro.copyFrom("hi there".getBytes("utf-16LE")));
        pushed.msg_content.msg_elements.add(element);
        Bundle extras = new Bundle();
        extras.putInt("KEY_PUSH_CMD", 33);
        extras.putByteArray("KEY_PUSH_DATA", pushed.toByteArray());
        extras.putInt("rid", 200);
        PushPumpMgr.getInstance().onPush(extras);
        idleUntil(2);

        ChatEvent arrived = (ChatEvent) results.get(results.size() - 1);
        assertEquals(1, arrived.status);
        ChatMessage message = (ChatMessage) arrived.payload;
        assertEquals("bob", message.getSender().getName());
        assertEquals("hi there", text(message));

        // the public screen's row for it (the extensions it asks are loaded by the program's start task)
        new ExtensionInitTask().execute(RuntimeEnvironment.getApplication());
        MessageItem row = new MessageItem(roomContext);
        row.setMessage(message);
        View view = row.getView(RuntimeEnvironment.getApplication(), null, null);
        String shown = ((TextView) view.findViewById(R.id.msg_content_tw)).getText().toString();
        assertTrue(shown, shown.contains("bob: ") && shown.endsWith("hi there"));
    }
}
