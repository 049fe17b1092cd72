/*
 * Drives the permission base activity through its three outcomes with small screens that count
 * onPermissionGranted calls. Robolectric records each permission request, and the test hands that
 * same request back to onRequestPermissionsResult with a chosen grant result, just as the system
 * would. After a grant the screen goes on; after a refusal it either launches the app's settings
 * page or finishes. The showRationale flag on the annotation is what picks between those two
 * refusal outcomes.
 */
package com.tencent.now.framework.baseactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.tencent.now.util.permission.PermissionRequired;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/**
 * The runtime permission flow every app screen starts with (BasePermissionActivity + PermissionHelper):
 * a screen without required permissions goes on at once (the launch screen's path); a required one is
 * asked for and the screen goes on only once it is granted; a refusal either offers the settings page
 * or ends the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionFlowRulesTest {

    /**
     * Has no annotation, so it requires nothing. granted counts calls to onPermissionGranted.
     */
    public static class PlainScreen extends BasePermissionActivity {
        int granted;

        @Override
        public void onPermissionGranted() {
            granted++;
        }
    }

    /**
     * Requires CAMERA and leaves showRationale at the annotation's default.
     */
    @PermissionRequired(permissions = Manifest.permission.CAMERA)
    public static class CameraScreen extends PlainScreen {
    }

    /**
     * Same as CameraScreen except showRationale is false; the test shows that a refusal then ends
     * the screen.
     */
    @PermissionRequired(permissions = Manifest.permission.CAMERA, showRationale = false)
    public static class CameraNoRationaleScreen extends PlainScreen {
    }

    @Test
    public void screenWithoutRequiredPermissionsGoesOnAtCreate() {
        PlainScreen screen = Robolectric.buildActivity(PlainScreen.class).setup().get();
        // With nothing to ask for, create alone calls onPermissionGranted exactly once.
        assertEquals(1, screen.granted);
        assertEquals(null, Shadows.shadowOf(screen).getLastRequestedPermission());
    }

    @Test
    public void requiredPermissionIsAskedAndTheScreenGoesOnOnlyWhenGranted() {
        CameraScreen screen = Robolectric.buildActivity(CameraScreen.class).setup().get();
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        assertEquals(0, screen.granted);

        // Returns the recorded requestCode and permissions unchanged, so the result matches the
        // pending request.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, screen.granted);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void refusalOffersTheSettingsPageOrEndsTheScreen() {
        CameraScreen screen = Robolectric.buildActivity(CameraScreen.class).setup().get();
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(screen).getLastRequestedPermission();
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // After the refusal, the next started activity is the settings page; granted stays 0.
        Intent settings = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(0, screen.granted);

        // A new screen instance, so the first screen's state does not carry over.
        CameraNoRationaleScreen other = Robolectric.buildActivity(CameraNoRationaleScreen.class).setup().get();
        request = Shadows.shadowOf(other).getLastRequestedPermission();
        other.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(other.isFinishing());
        assertEquals(0, other.granted);
    }
}
