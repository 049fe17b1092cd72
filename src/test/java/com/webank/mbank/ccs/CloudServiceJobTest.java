/*
 * Checks how the customer service screen starts up. Each test launches it through WeCcsSdk from a
 * plain host activity, then drives either the permission rationale dialog or the page bridge. It
 * then checks whether the page loaded or the screen finished. When permissions aren't granted
 * beforehand, the rationale dialog comes first; the third test grants them up front and goes
 * straight to the bridge.
 */
package com.webank.mbank.ccs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The customer service screen: WeCcsSdk.launch starts CloudServiceActivity with the options; the
 * permission rationale's OK asks for the permissions, and once granted the service page is loaded
 * with the options; its Cancel closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudServiceJobTest {

    /**
     * launch passes user id, app id, nonce and signature, and the screen is not running until the
     * started intent is built. That intent is read from the host's shadow, checked to name
     * CloudServiceActivity, and then built and set up.
     */
    private CloudServiceActivity launch() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle options = new Bundle();
        options.putString(WeCcsSdk.KEY_USER_ID, "user1");
        options.putString(WeCcsSdk.KEY_APP_ID, "app1");
        options.putString(WeCcsSdk.KEY_NONCE, "n1");
        options.putString(WeCcsSdk.KEY_SIGNATURE, "s1");
        WeCcsSdk.getInstance().launch(host, options);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CloudServiceActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(CloudServiceActivity.class, started).setup().get();
    }

    @Test
    public void okOnTheRationaleAsksForPermissionsAndThenLoadsThePage() {
        CloudServiceActivity activity = launch();
        AlertDialog rationale = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The idle after the click makes sure the dialog's handler has run before the permission
        // request is read.
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(java.util.Arrays.asList(request.requestedPermissions).contains(Manifest.permission.RECORD_AUDIO));
        // Every requested permission is answered as granted, so the result has one entry for each
        // permission asked for.
        int[] granted = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);

        String url = shadowOf(activity.getWebView()).getLastLoadedUrl();
        // The loaded URL must start with HOME_URL and carry appId=app1 and userId=user1 from the
        // launch options.
        assertTrue(url, url.startsWith(CloudServiceActivity.HOME_URL) && url.contains("appId=app1") && url.contains("userId=user1"));
    }

    @Test
    public void cancelOnTheRationaleClosesTheScreen() {
        CloudServiceActivity activity = launch();
        AlertDialog rationale = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        // Cancel finishes the screen without any permission request having been made.
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void aBackTypeThePageDoesNotKnowLeavesBackAsItWas() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CloudServiceActivity activity = launch();
        // the page's script calls the bridge: window.WeBridge.call(name, data, callbackId)
        Object bridge = shadowOf(activity.getWebView()).getJavascriptInterface("WeBridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class, String.class);
        call.setAccessible(true);
        // set_pop_type with minimize is sent through the bridge, and the asserts below expect back
        // to still finish the screen.
        call.invoke(bridge, "set_pop_type", "{\"pop_type\":\"minimize\"}", "cb1");
        shadowOf(Looper.getMainLooper()).idle();

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
