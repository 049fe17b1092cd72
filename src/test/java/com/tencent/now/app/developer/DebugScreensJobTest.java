package com.tencent.now.app.developer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.tencent.hy.common.DebugSwitch;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.settings.AboutActivity;
import com.tencent.now.app.settings.SettingActivity;
import com.tencent.nowod.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The debug screens, as a user reaches them: twelve taps on the about page's version turn the debug mode on, and the
 * settings page, which hid them, then shows the developer and log rows. The developer screen stays open while its
 * storage request waits for the user; refused, it closes when the user comes back still without it. From it, the offline
 * package list (no package known yet) says a bid it doesn't know is missing; the log fetch screen takes a typed number,
 * refuses id 0, and lists a log requested by NOW ID, waiting for the user's upload. On a 320×470 dp screen, with the
 * date picker open, the ID field, 选择日期 and 拉取日志 stay whole on the screen, and a second tap on 选择日期 closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugScreensJobTest {

    @After
    public void tearDown() {
        DebugSwitch.debugMode = false;
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** A finger tap: down and up through the window at the view's on-screen centre. */
    private static void tap(Activity screen, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, action,
                    at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void developerScreensFromTheSettings() throws Exception {
        PagesTestApp.startLoggedIn();
        ActivityController<SettingActivity> settingsController = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = settingsController.get();
        assertEquals(View.GONE, settings.findViewById(R.id.debug).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.log_upload).getVisibility());
        settings.findViewById(R.id.about).performClick();
        AboutActivity about = next(settings, AboutActivity.class);
        for (int i = 0; i < 12; i++) {
            about.findViewById(R.id.version_info).performClick();
        }
        settingsController.pause().resume();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.log_upload).getVisibility());
        settings.findViewById(R.id.debug).performClick();
        Intent toDeveloper = shadowOf(settings).getNextStartedActivity();
        assertEquals(DeveloperActivity.class.getName(), toDeveloper.getComponent().getClassName());
        ActivityController<DeveloperActivity> developerScreen =
                Robolectric.buildActivity(DeveloperActivity.class, toDeveloper).setup();
        DeveloperActivity developer = developerScreen.get();
        // the first 调试 tap opens the screen, which stays open while the storage request waits for the user
        ShadowActivity.PermissionsRequest ask = shadowOf(developer).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, ask.requestedPermissions[0]);
        assertFalse(developer.isFinishing());

        developer.binding.commonTestItem.performClick();
        OfflineWebActivity offlineWeb = next(developer, OfflineWebActivity.class);
        offlineWeb.findViewById(R.id.open_offline_list).performClick();
        OfflineListDebugActivity offlineList = next(offlineWeb, OfflineListDebugActivity.class);
        assertEquals(0, ((RecyclerView) offlineList.findViewById(R.id.config_common_list)).getAdapter().getItemCount());
        ((EditText) offlineList.findViewById(R.id.config_edit)).setText("9999");
        offlineList.findViewById(R.id.btn_config).performClick();
        assertEquals("bid不存在", ShadowToast.getTextOfLatestToast());

        developer.binding.otherSettingsItem.performClick();
        DevFetchLogActivity fetchLog = next(developer, DevFetchLogActivity.class);
        // no record yet, so no row and no 查看 on the screen
        assertNull(fetchLog.findViewById(R.id.check));
        // the date picker waits for a tap on 选择日期; the ID type, 拉取日志, the ID field and 选择日期 show
        shadowOf(Looper.getMainLooper()).idle();
        View picker = fetchLog.findViewById(R.id.datepciker);
        assertEquals(View.GONE, picker.getVisibility());
        for (int shown : new int[] {R.id.uid_type, R.id.btn_fetch, R.id.id, R.id.date}) {
            assertTrue(fetchLog.findViewById(shown).isShown());
            assertTrue(fetchLog.findViewById(shown).getHeight() > 0);
        }
        assertEquals("选择日期", ((TextView) fetchLog.findViewById(R.id.date)).getText().toString());
        tap(fetchLog, fetchLog.findViewById(R.id.date));
        assertTrue(picker.isShown());
        for (int reached : new int[] {R.id.id, R.id.date, R.id.btn_fetch}) {
            View v = fetchLog.findViewById(reached);
            Rect seen = new Rect();
            assertTrue(v.getHeight() > 0 && v.getGlobalVisibleRect(seen) && seen.height() == v.getHeight());
        }
        EditText id = (EditText) fetchLog.findViewById(R.id.id);
        assertEquals(InputType.TYPE_CLASS_NUMBER, id.getInputType());
        id.setText("0");
        tap(fetchLog, fetchLog.findViewById(R.id.btn_fetch));
        assertEquals("无效的ID", ShadowToast.getTextOfLatestToast());
        Spinner idType = (Spinner) fetchLog.findViewById(R.id.uid_type);
        assertEquals(2, idType.getCount());
        idType.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        id.setText("10086");
        tap(fetchLog, fetchLog.findViewById(R.id.btn_fetch));
        assertEquals("在私信页面留意NOW小助手发的结果通知", ShadowToast.getTextOfLatestToast());
        tap(fetchLog, fetchLog.findViewById(R.id.date));
        assertFalse(picker.isShown());

        // the request waits for the user's upload: listed with no file yet when the screen opens again
        developer.binding.otherSettingsItem.performClick();
        RecyclerView list = (RecyclerView) next(developer, DevFetchLogActivity.class).findViewById(R.id.common_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("0%", ((TextView) list.getChildAt(0).findViewById(R.id.status)).getText().toString());
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.filename)).getText().toString().startsWith("NOWID10086"));

        // refused: the settings page is offered; back from it still without storage, the screen closes
        developer.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(developer.isFinishing());
        developerScreen.pause().resume();
        assertTrue(developer.isFinishing());
    }
}
