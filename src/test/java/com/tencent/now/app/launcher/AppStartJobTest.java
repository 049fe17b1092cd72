package com.tencent.now.app.launcher;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Environment;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.hy.module.MainPageContentProxy.FollowPageContentProxy;
import com.tencent.now.app.AppRuntime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start: Robolectric creates the application, whose onCreate sets up the runtime and runs the
 * start tasks of the main process; BizInitTask joins the call protocol, so a main-page tab uri
 * builds its page.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartJobTest {
    @Test
    public void startTasksJoinTheCallProtocol() {
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(RuntimeEnvironment.getApplication(), AppRuntime.getContext());
        Object page = AppRuntime.getCallHandler().create(Uri.parse("tcall://createpage/follow?versioncode=1"), new Bundle());
        assertTrue(page instanceof FollowPageContentProxy);
    }

    /** The phone's shared storage is not available as the app starts: the start tasks still run to the end. */
    @Test
    public void startTasksRunWithoutSharedStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN);
        shadowOf(Looper.getMainLooper()).idle();
        Object page = AppRuntime.getCallHandler().create(Uri.parse("tcall://createpage/follow?versioncode=1"), new Bundle());
        assertTrue(page instanceof FollowPageContentProxy);
    }
}
