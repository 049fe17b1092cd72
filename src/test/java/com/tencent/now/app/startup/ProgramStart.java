/*
 * Launches the app's own launcher activity under Robolectric and lets its delayed startup work
 * run. It then takes the intent that activity started and builds the target activity by hand,
 * since Robolectric only records started intents. The test asserts that the target is the login
 * activity and dumps its window's view tree depth-first to standard output. resolve maps each
 * intent to a class, and print walks the views.
 */
package com.tencent.now.app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.component.utils.DeviceUtils;
import com.tencent.now.app.misc.LauncherUtil;
import com.tencent.wns.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the program as a fresh install does: the launcher screen (MAIN/LAUNCHER), then the screen
 * its code leads to. On a fresh install that is the login screen. Prints the screen reached and its
 * views (class, id name, text).
 *
 * Run: mvn -q test -Dtest=ProgramStart
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStart {

    @Test
    public void freshInstallReachesTheLoginScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the application (NowApplication, via TestNowApplication) has run the start and bound the core service
        Backend.reset();
        // The test stops here unless the device helper reports that permissions are still needed,
        // which is how it recognises a fresh install.
        assertTrue("a fresh install", DeviceUtils.isPermissionNeeded());

        // No component is set, so resolve must ask the package manager, and setPackage keeps the
        // match to this app's own activities.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        Class<? extends Activity> launcher = resolve(app, main);
        System.out.println("start: " + launcher.getName());
        Robolectric.buildActivity(launcher, main).setup();
        // Idles past the startup delay plus a 500 ms margin, so delayed posts run; for example, a
        // 2000 ms delay means idling 2500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LauncherUtil.getStartupDelay() + 500));

        // Returns the intent recorded by the shadow application, or null if nothing was started;
        // the activity itself is not launched.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the launcher screen started nothing", next);
        Class<? extends Activity> screen = resolve(app, next);
        System.out.println("next: " + next + " -> " + screen.getName());
        Activity activity = Robolectric.buildActivity(screen, next).setup().get();
        // Runs work that setup posted to the main looper before the screen is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.tencent.hy.module.login.HuaYangLoginActivity", activity.getClass().getName());

        System.out.println("screen: " + activity.getClass().getName());
        // Starting from the decor view includes the framework's window containers above the
        // content layout.
        print(activity.getWindow().getDecorView(), "");
    }

    /** The activity class the system would start for the intent (its component, or what its action resolves to). */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> resolve(Application app, Intent intent) throws ClassNotFoundException {
        // An explicit component wins; otherwise the intent is resolved the way the system would.
        String name;
        if (intent.getComponent() != null) {
            name = intent.getComponent().getClassName();
        } else {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            assertNotNull("no activity answers " + intent, info);
            name = info.activityInfo.name;
        }
        try {
            // The cast is unchecked, so a class that is not an activity only fails later, when it
            // is built.
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            // Rethrown as an AssertionError so a missing class reads as a test failure with a
            // hint.
            throw new AssertionError(name + " is not in the build yet (build/excluded.txt)", e);
        }
    }

    /**
     * Prints one line per view, and each child is indented two spaces more than its parent.
     */
    private static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // Ids without a resource entry throw NotFoundException, so the raw number is
                // printed instead.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                line.append(" #").append(view.getId());
            }
        }
        // Empty text is left out, so only text views showing something carry a quoted string.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view.getVisibility() != View.VISIBLE) {
            // Any visibility other than VISIBLE is either GONE or INVISIBLE.
            line.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
