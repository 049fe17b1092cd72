package com.tencent.now.app.developer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.now.app.web.WebJobSupport;
import com.tencent.offline.utils.OfflineUtils;
import com.tencent.nowod.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The offline package debug screen lists each package the update check knows with its version,
 * and looking up a bid it doesn't know says so. The log fetch screen refuses an id that is no number and
 * lists a requested log, waiting for the user's upload.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugScreensJobTest {

    @Test
    public void offlineListShowsEachKnownPackageWithItsVersion() throws Exception {
        Application app = WebJobSupport.startLoggedIn();
        // what the update check keeps for a package it has seen
        OfflineUtils.saveConfig("1234", new JSONObject("{\"version\":3}"));

        OfflineListDebugActivity screen = Robolectric.buildActivity(OfflineListDebugActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.config_common_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("1234, version: 3", text(list.getChildAt(0)));

        ((EditText) screen.findViewById(R.id.config_edit)).setText("9999");
        screen.findViewById(R.id.btn_config).performClick();
        assertEquals("bid不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fetchLogScreenRefusesABadIdAndListsARequestedLog() throws Exception {
        WebJobSupport.startLoggedIn();
        DevFetchLogActivity screen = Robolectric.buildActivity(DevFetchLogActivity.class).setup().get();
        ((TextView) screen.findViewById(R.id.id)).setText("abc");
        screen.findViewById(R.id.btn_fetch).performClick();
        assertEquals("无效的ID", ShadowToast.getTextOfLatestToast());

        ((TextView) screen.findViewById(R.id.id)).setText("10086");
        screen.findViewById(R.id.btn_fetch).performClick();
        assertEquals("在私信页面留意NOW小助手发的结果通知", ShadowToast.getTextOfLatestToast());

        // the request waits for the user's upload: listed with no file yet
        DevFetchLogActivity again = Robolectric.buildActivity(DevFetchLogActivity.class).setup().get();
        RecyclerView list = (RecyclerView) again.findViewById(R.id.common_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("0%", ((TextView) list.getChildAt(0).findViewById(R.id.status)).getText().toString());
    }

    /** The first text shown in an item. */
    private static String text(android.view.View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String text = text(group.getChildAt(i));
                if (text != null && !text.isEmpty()) {
                    return text;
                }
            }
        }
        return null;
    }
}
