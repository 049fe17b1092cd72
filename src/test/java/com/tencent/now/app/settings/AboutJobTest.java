/*
 * Walks from the settings page to About and then to the update check, building each activity by
 * hand from the intent the previous page started. It checks that the 关于 row is a single line, that
 * both pages show the version "V1.18.0", and that with no newer version found the new-version flag
 * and the update button are gone.
 */
package com.tencent.now.app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tencent.now.app.PagesTestApp;
import com.tencent.nowod.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * About: the settings page's 关于 row is one line (its words, nothing under them); from it, AboutActivity shows the app's version; its update row (server control off)
 * opens CheckUpdateActivity, which, with no new version found by the login's check, shows the current one.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutJobTest {

    @Test
    public void aboutShowsTheVersionAndLeadsToTheUpdateCheck() throws Exception {
        PagesTestApp.startLoggedIn();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View row = settings.findViewById(R.id.about);
        View words = row.findViewById(com.tencent.av.R.id.item_text_view);
        // A single line means the row is shorter than twice its text view's height; the text view
        // must also have a laid-out height, or the comparison would prove nothing.
        assertTrue(words.getHeight() > 0 && row.getHeight() < 2 * words.getHeight());
        row.performClick();
        // getNextStartedActivity only returns the intent the click started; the next activity is
        // not launched, so it is built from that intent.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();

        assertEquals("V1.18.0", ((TextView) about.findViewById(R.id.version_info)).getText().toString());
        assertEquals(View.GONE, about.findViewById(R.id.new_version_flag).getVisibility());

        about.findViewById(R.id.update).performClick();
        next = shadowOf(about).getNextStartedActivity();
        assertEquals(CheckUpdateActivity.class.getName(), next.getComponent().getClassName());
        CheckUpdateActivity check = Robolectric.buildActivity(CheckUpdateActivity.class, next).setup().get();
        // Compares against the app's own newest_version string resource rather than literal text.
        assertEquals(check.getString(R.string.newest_version),
                ((TextView) check.findViewById(R.id.version_message)).getText().toString());
        assertEquals("V1.18.0", ((TextView) check.findViewById(R.id.version_info)).getText().toString());
        assertEquals(View.GONE, check.findViewById(R.id.update_btn).getVisibility());
    }
}
