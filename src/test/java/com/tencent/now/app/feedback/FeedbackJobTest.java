/*
 * Queues a canned gift-total reply, builds the settings page, clears earlier activity starts,
 * clicks the feedback row, then polls the main looper until a start is recorded. It then checks
 * the started intent's url and parses the request body the backend recorded; the order matters,
 * since the reply must be waiting before the click and the clear keeps setup's own starts from
 * being read as the feedback page.
 */
package com.tencent.now.app.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.settings.SettingActivity;
import com.tencent.nowod.R;
import com.tencent.pbgiftinfo.pbgiftinfo;
import com.tencent.wns.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Feedback: the settings page's feedback row goes through the feedback link, which asks the gift service for the
 * user's gift total (0x4008/0x25); the feedback page then opens with the payer tier the total gives.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {

    @Test
    public void feedbackOpensWithThePayerTierFromTheGiftTotal() throws Exception {
        PagesTestApp.startLoggedIn();
        pbgiftinfo.UserGiftCharmRsp total = new pbgiftinfo.UserGiftCharmRsp();
        total.u64_gift_total.set(250L);
        Backend.queueReply(0x4008, 0x25, total.toByteArray());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        // Clearing first makes the next recorded start the one caused by the feedback row, not any
        // start made while the settings page was set up.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        settings.findViewById(R.id.feedback).performClick();
        final Intent[] opened = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled; the start is awaited by
        // polling because it may not be recorded right after the click.
        PagesTestApp.idleUntil(() -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);

        assertEquals(FeedbackActivity.class.getName(), opened[0].getComponent().getClassName());
        // The url is passed as the failure message, so a mismatch prints the whole url; a gift
        // total of 250 is expected to give payType 2.
        assertTrue(opened[0].getStringExtra("url"), opened[0].getStringExtra("url").contains("&custom={\"payType\":2}"));
        pbgiftinfo.UserGiftCharmReq asked = new pbgiftinfo.UserGiftCharmReq();
        // lastRequest holds the serialized request, which is parsed back to check the uin the
        // total was asked for.
        asked.mergeFrom(Backend.lastRequest(0x4008, 0x25).body);
        assertEquals(555L, asked.uin.get());
    }
}
