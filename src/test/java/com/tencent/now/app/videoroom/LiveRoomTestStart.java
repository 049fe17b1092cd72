package com.tencent.now.app.videoroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.component.room.protocol.pbenterroom.pbenterroom;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.roommgr.RoomCenter;
import com.tencent.wns.backend.Backend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The way the live-room jobs begin: the program starts, the user (uid 555, nick Tester) logs in, and the room's link
 * (tnow://openpage/anchor?roomid=300) opens RoomActivity, whose enter request (0x4027/1) the backend answers with
 * anchor 9101 in room 300 (sub room 301); the job then taps the room's own views.
 */
public final class LiveRoomTestStart {

    public static final int ROOM = 300;
    public static final int SUB_ROOM = 301;
    public static final long ANCHOR = 9101L;

    private static ActivityController<RoomActivity> room;

    private LiveRoomTestStart() {
    }

    /** Logged in, the link followed and the room entered. */
    public static RoomActivity enter() throws Exception {
        return enter(() -> { });
    }

    /** The same, with the replies the job needs on entering queued (by replies) once the program has started. */
    public static RoomActivity enter(Runnable replies) throws Exception {
        PagesTestApp.start();
        // on Wi-Fi (the room page opens only while the channel is online)
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        PagesTestApp.login();
        pbenterroom.EnterRoomRsp rsp = new pbenterroom.EnterRoomRsp();
        rsp.roomid.set(ROOM);
        rsp.sub_roomid.set(SUB_ROOM);
        rsp.room_name.set("night talk");
        rsp.anchor_info.uin.set(ANCHOR);
        rsp.anchor_info.nick_name.set(ByteStringMicro.copyFromUtf8("anchor"));
        Backend.queueReply(0x4027, 1, rsp.toByteArray());
        replies.run();

        AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/anchor?roomid=" + ROOM), new Bundle());
        idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (intent != null && !RoomActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(intent);
        room = Robolectric.buildActivity(RoomActivity.class, intent).setup();
        RoomCenter center = AppRuntime.getComponent(RoomCenter.class);
        for (int i = 0; i < 300 && center.getRoomStatus() != 2; i++) {
            idle();
        }
        assertEquals(2, center.getRoomStatus());
        for (int i = 0; i < 20; i++) {
            idle();
        }
        return room.get();
    }

    /** The user leaves the room page (its activity ends), so the next job enters afresh. */
    public static void leave() throws Exception {
        if (room != null) {
            if (!room.get().isDestroyed()) {
                room.pause().stop().destroy();
            }
            room = null;
            idle();
        }
    }

    /** The user presses Home (the room page is paused and stopped) and comes back to it. */
    public static void homeAndBack() throws Exception {
        room.pause().stop();
        idle();
        room.restart().resume();
        idle();
    }

    /** The phone turns to the orientation the room asked for, as its sensor would, and hands the room the change. */
    public static RoomActivity turn() throws Exception {
        boolean land = room.get().getRequestedOrientation() == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
        room.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        for (int i = 0; i < 20; i++) {
            idle();
        }
        return room.get();
    }

    /** The bottom bar's button that the extension of this key added (the bar labels it with its key). */
    public static View bottomButton(RoomActivity activity, String key) {
        ViewGroup bar = (ViewGroup) activity.findViewById(com.tencent.room.R.id.bottom_operate_bar);
        assertNotNull(bar);
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        bar.findViewsWithText(found, key, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(key, 1, found.size());
        return found.get(0);
    }

    /** A finger's tap on the middle of the view, sent through the window. */
    public static void tap(android.app.Activity activity, View view) throws InterruptedException {
        touch(activity, view);
        idle();
    }

    /** The same tap, leaving the main looper alone (for a room whose animations run without end). */
    public static void touch(android.app.Activity activity, View view) {
        touch(activity.getWindow(), view);
    }

    /** A finger's tap on the middle of the view in a dialog's window. */
    public static void tap(android.app.Dialog dialog, View view) throws InterruptedException {
        touch(dialog.getWindow(), view);
        idle();
    }

    private static void touch(android.view.Window window, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long t = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            window.getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, action,
                    at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
    }

    /** Whether the view shows whole inside its window. */
    public static boolean whole(View view) {
        android.graphics.Rect at = new android.graphics.Rect();
        return view.isShown() && view.getGlobalVisibleRect(at) && at.width() == view.getWidth()
                && at.height() == view.getHeight();
    }

    public static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
