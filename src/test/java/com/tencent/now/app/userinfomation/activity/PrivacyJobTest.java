/*
 * Walks from the settings page to the privacy page and on to the black list. Each click records a
 * started intent, and the test builds the next activity from that intent itself. The
 * recommendation switch is checked through what it writes to the privacy_setting preferences. The
 * black list is checked through the first row under its headers and through the request the page
 * sent. The list's reply is queued before the row is clicked, so it is waiting when the list asks.
 */
package com.tencent.now.app.userinfomation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.qt.qq.anchorfollow.AnchorFollowProtos;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.settings.SettingActivity;
import com.tencent.now.app.settings.ToggleSettingItemView;
import com.tencent.nowod.R;
import com.tencent.wns.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Privacy: from the settings page, PrivacyActivity keeps the personal recommendation switch; its black list row,
 * titled, opens the black list, filled from the follow service (536/33) for the logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyJobTest {

    @Test
    public void privacyKeepsTheSwitchAndShowsTheBlackList() throws Exception {
        PagesTestApp.startLoggedIn();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.privacy).performClick();
        // Robolectric only records the started intent, so the class name is checked and the page
        // is built from it by hand.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), next.getComponent().getClassName());
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, next).setup().get();

        TextView blackListTitle = (TextView) privacy.findViewById(R.id.disallow_list).findViewById(com.tencent.av.R.id.item_text_view);
        assertEquals(privacy.getString(R.string.blacklist), blackListTitle.getText().toString());
        ToggleSettingItemView recommendation = (ToggleSettingItemView) privacy.findViewById(R.id.personal_recommondation);
        recommendation.findViewById(com.tencent.av.R.id.toggle).performClick();
        // The read defaults to true when the key is missing, so false proves the tap wrote the
        // switch off.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("privacy_setting", Context.MODE_PRIVATE)
                .getBoolean("personal_recommendation_open", true));

        // One user, uin 88 with nick Bob, is the whole list the service returns.
        AnchorFollowProtos.UserInfo bob = new AnchorFollowProtos.UserInfo();
        bob.uin.set(88L);
        bob.nick_name.set(ByteStringMicro.copyFromUtf8("Bob"));
        AnchorFollowProtos.UserBlackListRes blocked = new AnchorFollowProtos.UserBlackListRes();
        blocked.userInfoList.add(bob);
        Backend.queueReply(536, 33, blocked.toByteArray());
        privacy.findViewById(R.id.disallow_list).performClick();
        next = shadowOf(privacy).getNextStartedActivity();
        assertEquals(BlackListActivity.class.getName(), next.getComponent().getClassName());
        BlackListActivity blackList = Robolectric.buildActivity(BlackListActivity.class, next).setup().get();
        final ListView list = (ListView) blackList.findViewById(R.id.listview);
        // The list holds header views, so the first data row is the child at index
        // getHeaderViewsCount(); waiting for more children than headers waits for that row.
        PagesTestApp.idleUntil(() -> list.getChildCount() > list.getHeaderViewsCount());

        TextView nick = (TextView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.sup);
        assertEquals("Bob", nick.getText().toString());
        AnchorFollowProtos.UserBlackListReq asked = new AnchorFollowProtos.UserBlackListReq();
        asked.mergeFrom(Backend.lastRequest(536, 33).body);
        // 555 is the logged-in user's uin, and start 0 asks for the list from its first entry.
        assertEquals(555L, asked.uin.get());
        assertEquals(0, asked.start.get());
    }
}
