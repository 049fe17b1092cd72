package com.tencent.now.app.room.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.tencent.now.app.videoroom.LiveRoomTestStart;
import com.tencent.now.app.videoroom.RoomActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class FloatPermissionJobTest {

    @After
    public void tearDown() throws Exception {
        LiveRoomTestStart.leave();
    }

    @Test
    public void leavingByTheCloseButtonAsksForTheFloatWindowPermission() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        ShadowSettings.setCanDrawOverlays(false);
        RoomActivity activity = LiveRoomTestStart.enter();
        View close = activity.findViewById(com.tencent.room.R.id.close);
        System.out.println("CLOSE " + close + " shown=" + (close == null ? null : close.isShown()));
        close.performClick();
        for (int i = 0; i < 30; i++) {
            LiveRoomTestStart.idle();
        }
        System.out.println("FINISHING " + activity.isFinishing());
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            System.out.println("STARTED " + next);
        }
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            System.out.println("ASTARTED " + next);
        }
    }
}
