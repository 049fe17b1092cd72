package com.tencent.now.app.room.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.ilive_word.PublishChat;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.floatwindow.view.FloatPlayerView;
import com.tencent.now.app.roommgr.RoomCenter;
import com.tencent.now.app.videoroom.LiveRoomTestStart;
import com.tencent.now.app.videoroom.RoomActivity;
import com.tencent.nowod.R;
import com.tencent.wns.backend.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

/**
 * Leaving a room by its close button as a viewer: the room page closes without the exit command (the float window
 * may keep the room playing), the float window asks for the overlay permission first (its tips screen); agreeing
 * opens the system's overlay settings for this app, and the permission given there reaches the tips screen, which
 * closes, and the float window (sized once the stream has shown its first frame) opens. A tap on the window goes back
 * to the room, still entered, which its plugins fill: the anchor's card, and a chat line the server pushes.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatPermissionJobTest {

    @After
    public void tearDown() throws Exception {
        LiveRoomTestStart.leave();
    }

    private static Intent next(Application app, Class<?> screen) {
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            if (screen.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        throw new AssertionError("not started: " + screen.getName());
    }

    @Test
    public void leavingByTheCloseButtonAsksForTheFloatWindowPermission() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        RoomActivity room = LiveRoomTestStart.enter();
        Application app = RuntimeEnvironment.getApplication();

        room.findViewById(com.tencent.room.R.id.close).performClick();
        for (int i = 0; i < 10; i++) {
            LiveRoomTestStart.idle();
        }
        assertTrue(room.isFinishing());
        assertEquals(false, AppRuntime.getComponent(RoomCenter.class).isSendExitRoomCmd());

        PermissionTipsActivity tips = Robolectric.buildActivity(PermissionTipsActivity.class,
                next(app, PermissionTipsActivity.class)).setup().get();
        tips.findViewById(R.id.dialogRightBtn).performClick();
        FloatPermissionRequestActivity ask = Robolectric.buildActivity(FloatPermissionRequestActivity.class,
                next(app, FloatPermissionRequestActivity.class)).create().get();
        Intent settings = shadowOf(ask).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(ask).receiveResult(settings, Activity.RESULT_OK, null);
        LiveRoomTestStart.idle();
        assertTrue(ask.isFinishing());
        assertTrue(tips.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View window = null;
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View v : windows.getViews()) {
            if (v instanceof FloatPlayerView) {
                window = v;
            }
        }
        assertNotNull(window);
        assertTrue(window.isShown());

        // a tap on the window opens the same room, still entered: its plugins fill it without a new enter reply
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        LiveRoomTestStart.idle();
        ActivityController<RoomActivity> again =
                Robolectric.buildActivity(RoomActivity.class, next(app, RoomActivity.class)).setup();
        for (int i = 0; i < 20; i++) {
            LiveRoomTestStart.idle();
        }
        TextView anchorName = (TextView) again.get().findViewById(com.tencent.room.R.id.txt_roomtype);
        assertEquals("anchor", anchorName.getText().toString());
        PublishChat.BroadCastMsg pushed = new PublishChat.BroadCastMsg();
        pushed.from_user.nick_name.set("bob");
        PublishChat.MsgElement element = new PublishChat.MsgElement();
        element.elem_type.set(1);
        element.text_elem.text.set(ByteStringMicro.copyFrom("hi there".getBytes("utf-16LE")));
        pushed.msg_content.msg_elements.add(element);
        Backend.push(LiveRoomTestStart.SUB_ROOM, 33, pushed.toByteArray());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView chat = (ListView) again.get().findViewById(com.tencent.room.R.id.lv_chat_msg);
        boolean shown = false;
        for (int i = 0; i < chat.getAdapter().getCount(); i++) {
            TextView text = chat.getAdapter().getView(i, null, chat).findViewById(com.tencent.room.R.id.msg_content_tw);
            shown |= text != null && "bob: hi there".contentEquals(text.getText());
        }
        assertTrue(shown);
        again.pause().stop().destroy();
    }
}
