package com.tencent.now.app.userinfomation.userpage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.newuserinfo.NewUserCenterInfo;
import com.tencent.now.app.Finger;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.userinfomation.activity.ModifyCompanyActivity;
import com.tencent.now.app.userinfomation.activity.ModifySchoolActivity;
import com.tencent.now.app.userinfomation.activity.ModifySelfInfoActivity;
import com.tencent.now.app.userinfomation.activity.ModifySignatureActivity;
import com.tencent.wns.backend.Backend;
import com.tencent.search.UserInfoSearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * One's own page and editing it: the main page's avatar button opens the own page (MineActivity), a tap on whose head's name opens the user centre, its edit button the
 * profile editor; the signature and the school are edited on their screens and each goes to the user
 * centre (6002/2) as a profile change.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfInfoEditJobTest {

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        return PagesTestApp.next(type).setup().get();
    }

    @Test
    public void signatureAndSchoolAreEditedOnTheirScreens() throws Exception {
        PagesTestApp.startLoggedIn();
        MineActivity mine = PagesTestApp.mePage();
        // a tap on the name in the page's head
        android.view.View name = mine.findViewById(com.tencent.nowod.R.id.user_profile_part).findViewById(com.tencent.av.R.id.nick_name);
        int[] at = new int[2];
        name.getLocationInWindow(at);
        long d = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            mine.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(d, d, action,
                    at[0] + name.getWidth() / 2f, at[1] + name.getHeight() / 2f, 0));
        }
        PagesTestApp.idleUntil(() -> false);
        MineCenterActivity center = next(mine, MineCenterActivity.class);
        android.view.View edit = center.findViewById(com.tencent.nowod.R.id.nest_scroll_header_edit);
        long t = SystemClock.uptimeMillis();
        edit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        edit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        ModifySelfInfoActivity editor = next(center, ModifySelfInfoActivity.class);

        Finger.tap(editor.findViewById(com.tencent.nowod.R.id.signature));
        ModifySignatureActivity signature = next(editor, ModifySignatureActivity.class);
        EditText words = (EditText) signature.findViewById(com.tencent.nowod.R.id.signature);
        words.setText("hello there");
        TextView count = (TextView) signature.findViewById(com.tencent.nowod.R.id.textCount);
        assertEquals("6/32", count.getText().toString());
        Finger.assertWhole(words);
        Finger.assertWhole(count);
        Backend.queueReply(6002, 2, new NewUserCenterInfo.ChangePersonalInfoRsp().toByteArray());
        Finger.tap(signature.findViewById(com.tencent.av.R.id.rightText));
        PagesTestApp.idleUntil(signature::isFinishing);
        NewUserCenterInfo.ChangePersonalInfoReq sent = new NewUserCenterInfo.ChangePersonalInfoReq();
        sent.mergeFrom(Backend.lastRequest(6002, 2).body);
        assertEquals("hello there", sent.user_basic_info.signature.get().toStringUtf8());
        assertEquals(Activity.RESULT_OK, shadowOf(signature).getResultCode());

        // the company, on the same kind of screen
        Finger.dragUntilWhole(editor.findViewById(com.tencent.nowod.R.id.company)); // the row lies lower down the editor
        Finger.tap(editor.findViewById(com.tencent.nowod.R.id.company));
        ModifyCompanyActivity company = next(editor, ModifyCompanyActivity.class);
        EditText companyWords = (EditText) company.findViewById(com.tencent.nowod.R.id.signature);
        Finger.assertWhole(companyWords);
        companyWords.setText("Acme");
        Backend.queueReply(6002, 2, new NewUserCenterInfo.ChangePersonalInfoRsp().toByteArray());
        Finger.tap(company.findViewById(com.tencent.av.R.id.rightText));
        PagesTestApp.idleUntil(company::isFinishing);
        sent = new NewUserCenterInfo.ChangePersonalInfoReq();
        sent.mergeFrom(Backend.lastRequest(6002, 2).body);
        assertEquals("Acme", sent.user_detail_info.company.get());

        // the school: a typed name is looked up (30721/1) and the picked result is saved
        editor.findViewById(com.tencent.nowod.R.id.school).performClick();
        ModifySchoolActivity school = next(editor, ModifySchoolActivity.class);
        UserInfoSearch.SearchRsp found = new UserInfoSearch.SearchRsp();
        found.keyword.set("north");
        found.result.add("north school");
        Backend.queueReply(30721, 1, found.toByteArray());
        ((EditText) school.findViewById(com.tencent.nowod.R.id.search_edit)).setText("north");
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        final ListView results = (ListView) school.findViewById(com.tencent.nowod.R.id.search_list);
        PagesTestApp.idleUntil(() -> results.getAdapter().getCount() == 1);
        Backend.queueReply(6002, 2, new NewUserCenterInfo.ChangePersonalInfoRsp().toByteArray());
        results.performItemClick(null, 0, 0);
        PagesTestApp.idleUntil(school::isFinishing);
        sent = new NewUserCenterInfo.ChangePersonalInfoReq();
        sent.mergeFrom(Backend.lastRequest(6002, 2).body);
        assertEquals("north school", sent.user_detail_info.school.get());
        assertEquals(Activity.RESULT_OK, shadowOf(school).getResultCode());
    }
}
