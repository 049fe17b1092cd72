// Robolectric 4.18 uses "<package>.Test<ApplicationSimpleName>" from the test classpath instead of the manifest's
// application when it exists (AndroidTestEnvironment.getTestApplicationName), so every test gets the real start
// with the LCS core service bound in-process (Robolectric hands a null binder to bindService otherwise, and
// LcsProxy.onServiceConnected -> registerClient fails on it; the bind happens during onCreate's tasks).
package com.tencent.now.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import com.tencent.component.appx.utils.AppX;

import com.tencent.lcs.service.CoreService;

import org.robolectric.Robolectric;

public class TestNowApplication extends NowApplication {
    @Override
    public void onCreate() {
        AppX.init(this); // the core service's account reads the app config as it starts
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, CoreService.class),
                Robolectric.setupService(CoreService.class).onBind(null));
        super.onCreate();
    }
}
