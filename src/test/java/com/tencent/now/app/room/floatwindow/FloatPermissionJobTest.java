package com.tencent.now.app.room.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.tencent.now.app.room.floatwindow.listener.PermissionListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * The float window's permission screen: asking for the overlay permission opens the system's overlay
 * settings for this app; what the user chose there reaches the waiting listener once; with the permission
 * already given the listener hears at once and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatPermissionJobTest {

    private final List<String> results = new ArrayList<>();
    private Application app;

    private final PermissionListener listener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            results.add("granted");
        }

        @Override
        public void onPermissionDenied() {
            results.add("denied");
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.18.0";
        // the program's start (NowApplication) has set up the runtime
    }

    private ActivityController<FloatPermissionRequestActivity> ask() {
        FloatPermissionRequestActivity.request(app, listener);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FloatPermissionRequestActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(FloatPermissionRequestActivity.class, started).create();
    }

    @Test
    public void theUsersChoiceInTheSettingsReachesTheListenerOnce() {
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<FloatPermissionRequestActivity> denied = ask();
        Intent settings = shadowOf(denied.get()).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        shadowOf(denied.get()).receiveResult(settings, Activity.RESULT_CANCELED, null);

        ActivityController<FloatPermissionRequestActivity> granted = ask();
        Intent again = shadowOf(granted.get()).getNextStartedActivityForResult().intent;
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(granted.get()).receiveResult(again, Activity.RESULT_OK, null);
        shadowOf(granted.get()).receiveResult(again, Activity.RESULT_OK, null);

        assertEquals(2, results.size());
        assertEquals("denied", results.get(0));
        assertEquals("granted", results.get(1));
        assertTrue(granted.get().isFinishing());
    }

    @Test
    public void withThePermissionGivenTheListenerHearsAtOnce() {
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<FloatPermissionRequestActivity> screen = ask();
        assertEquals("granted", results.get(0));
        assertTrue(screen.get().isFinishing());
    }
}
