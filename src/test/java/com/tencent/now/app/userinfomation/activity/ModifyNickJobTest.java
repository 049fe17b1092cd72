package com.tencent.now.app.userinfomation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.tencent.newuserinfo.NewUserCenterInfo;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.common.widget.CommonListItemView;
import com.tencent.now.app.common.widget.UserCenterLabelItemView;
import com.tencent.now.app.userinfomation.userpage.MineActivity;
import com.tencent.now.app.userinfomation.userpage.MineCenterActivity;
import com.tencent.wns.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Editing one's own nick, from the main page through the me page and the profile editor, whose rows carry their titles: a blank nick is refused on the page and nothing is sent; a new nick goes
 * to the user centre (6002/2) and the page closes with RESULT_OK once the server accepts it.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyNickJobTest {

    @Test
    public void blankNickIsRefusedAndANewNickIsSaved() throws Exception {
        PagesTestApp.startLoggedIn();
        // the me page (the main page's avatar button), its profile row to one's page, its edit button to the editor
        MineActivity mine = PagesTestApp.mePage();
        mine.findViewById(com.tencent.nowod.R.id.user_profile_part).findViewById(com.tencent.av.R.id.container).performClick();
        View edit = PagesTestApp.next(MineCenterActivity.class).setup().get().findViewById(com.tencent.nowod.R.id.nest_scroll_header_edit);
        long t = SystemClock.uptimeMillis();
        edit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        edit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        ModifySelfInfoActivity editor = PagesTestApp.next(ModifySelfInfoActivity.class).setup().get();
        assertEquals("昵称", ((CommonListItemView) editor.findViewById(com.tencent.nowod.R.id.nick)).titleView.getText().toString());
        assertEquals("游戏", ((UserCenterLabelItemView) editor.findViewById(com.tencent.nowod.R.id.game_label_item)).titleView.getText().toString());
        editor.findViewById(com.tencent.nowod.R.id.nick).performClick();
        final ModifyNickActivity activity = PagesTestApp.next(ModifyNickActivity.class).setup().get();
        EditText nick = (EditText) activity.findViewById(com.tencent.nowod.R.id.nick);
        View save = activity.findViewById(com.tencent.av.R.id.rightText);

        nick.setText("  \n ");
        save.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(Backend.lastRequest(6002, 2));

        Backend.queueReply(6002, 2, new NewUserCenterInfo.ChangePersonalInfoRsp().toByteArray());
        nick.setText("new nick");
        save.performClick();
        PagesTestApp.idleUntil(activity::isFinishing);

        NewUserCenterInfo.ChangePersonalInfoReq sent = new NewUserCenterInfo.ChangePersonalInfoReq();
        sent.mergeFrom(Backend.lastRequest(6002, 2).body);
        assertEquals("new nick", sent.user_basic_info.user_nick.get());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
