/*
 * Queues a canned switch-state reply, waits until PushSwitchCenter has applied it, then reaches
 * PMSettingActivity by replaying the intent the settings page's click records. The test then
 * checks the rows against those states, taps the assistant's toggle through the window, and
 * decodes the request that the tap queued.
 */
package com.tencent.now.app.privatemessage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.privatemessage.logic.PushSwitchCenter;
import com.tencent.now.app.settings.SettingActivity;
import com.tencent.now.app.settings.ToggleSettingItemView;
import com.tencent.now.app.userinfomation.userpage.RedPointListItemView;
import com.tencent.nowod.R;
import com.tencent.pushsettings.TipsControl;
import com.tencent.wns.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The message settings: from the settings page, PMSettingActivity shows the push settings service's states
 * (25232/5) as its rows; a finger tap on the assistant's switch turns it on (its look changes) and sends that key
 * (25232/4).
 */
@RunWith(RobolectricTestRunner.class)
public class PMSettingJobTest {

    /**
     * Builds one entry of a push-settings message with both fields set; it is used for the canned
     * reply's entries.
     */
    private static TipsControl.KeyValue kv(int key, int value) {
        TipsControl.KeyValue kv = new TipsControl.KeyValue();
        kv.key.set(key);
        kv.value.set(value);
        return kv;
    }

    /** A finger tap: down and up through the window at the view's on-screen centre. */
    private static void tap(Activity screen, View view) {
        // Window coordinates match what the decor view hit-tests, so the centre is the view's
        // offset plus half its size: for example, a view at (100, 300) sized 60×40 is tapped at
        // (130, 320).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both events use t as down time and event time, making the press instantaneous with
            // no long-press delay.
            screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, action,
                    at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
        // Runs work the touch posted to the main looper, such as the click Android posts on
        // ACTION_UP, so the toggle has reacted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSettingsShowTheServerStatesAndSendAChange() throws Exception {
        PagesTestApp.startLoggedIn();
        TipsControl.GetUserControlRsp states = new TipsControl.GetUserControlRsp();
        states.infos.add(kv(16384, 2));
        states.infos.add(kv(64, 1));
        states.infos.add(kv(512, 2));
        states.infos.add(kv(1024, 2));
        // The reply must be queued before the wait below, which polls until the center reports key
        // 1024 as off.
        Backend.queueReply(25232, 5, states.toByteArray());
        final PushSwitchCenter center = AppRuntime.getComponent(PushSwitchCenter.class);
        PagesTestApp.idleUntil(() -> !center.getSwitchState(1024));

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.message_setting).performClick();
        // Robolectric does not launch the activity; the recorded intent is replayed to build the
        // page with the same extras.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(PMSettingActivity.class.getName(), next.getComponent().getClassName());
        PMSettingActivity page = Robolectric.buildActivity(PMSettingActivity.class, next).setup().get();

        assertEquals("关闭", ((RedPointListItemView) page.findViewById(R.id.conversation)).summaryText.getText().toString());
        assertEquals("所有人", ((RedPointListItemView) page.findViewById(R.id.comment)).summaryText.getText().toString());
        ToggleSettingItemView assistant = (ToggleSettingItemView) page.findViewById(R.id.now_assistant);
        assertFalse(assistant.isChecked());
        assertTrue(((ToggleSettingItemView) page.findViewById(R.id.welfare_assistant)).isChecked());

        View toggle = assistant.findViewById(com.tencent.av.R.id.toggle);
        // A zero-sized or hidden toggle would make the centre tap land on some other view.
        assertTrue(toggle.getHeight() > 0 && toggle.getWidth() > 0 && toggle.getGlobalVisibleRect(new Rect()));
        // Keeps the background's current state drawable so the check after the tap can confirm, by
        // identity, that the look changed.
        Drawable off = toggle.getBackground().getCurrent();
        tap(page, toggle);
        assertTrue(assistant.isChecked());
        assertNotSame(off, toggle.getBackground().getCurrent());
        PagesTestApp.idleUntil(() -> center.getSwitchState(1024));

        TipsControl.SetUserControlReq sent = new TipsControl.SetUserControlReq();
        // The last body sent on command 25232/4 is decoded, and its first entry must carry key
        // 1024 with value 1.
        sent.mergeFrom(Backend.lastRequest(25232, 4).body);
        assertEquals(1024, sent.infos.get(0).key.get());
        assertEquals(1, sent.infos.get(0).value.get());
        assertTrue(center.getSwitchState(1024));
    }
}
