package com.tencent.now.app.find.resultpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.litefind.NewLiteFind;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.find.NewLiteFindActivity;
import com.tencent.now.app.find.guidepage.GuidePageFragment;
import com.tencent.now.mainpage.activity.LiveMainActivity;
import com.tencent.now.mainpage.bizplugin.tabplugin.TabPlugin;
import com.tencent.nowod.R;
import com.tencent.wns.backend.Backend;

import talvarix.internal.FindUserInfo;
import talvarix.internal.FindRoomInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Search: the main page's search button opens the search page; a typed keyword goes to the find service
 * (0x4004/100) and the user and the room it finds are listed under their headings, with no trace of an
 * earlier keyword's not-found tip; emptying the box sends
 * nothing and brings back the guide page. A long keyword sent from the keyboard is listed in the guide page's
 * history.
 */
@RunWith(RobolectricTestRunner.class)
public class FindSearchJobTest {

    @Test
    public void aKeywordListsTheUsersAndRoomsFoundAndAnEmptyBoxTheGuide() throws Exception {
        PagesTestApp.startLoggedIn();
        TabPlugin.setFirstLoginFlag(false);
        LiveMainActivity main = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        PagesTestApp.idleUntil(() -> false);
        main.findViewById(R.id.btn_right).performClick();
        NewLiteFindActivity search = PagesTestApp.next(NewLiteFindActivity.class).setup().get();
        EditText keyword = (EditText) search.findViewById(R.id.litefindkeyword);

        // a keyword that finds nothing shows the not-found tip
        Backend.queueReply(0x4004, 100, new NewLiteFind.FindRsp().toByteArray());
        keyword.setText("xyz");
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        PagesTestApp.idleUntil(() -> search.findViewById(R.id.tips) != null && search.findViewById(R.id.tips).isShown());
        assertEquals(search.getString(R.string.find_not_found),
                ((TextView) search.findViewById(R.id.tips)).getText().toString());

        NewLiteFind.FindRsp rsp = new NewLiteFind.FindRsp();
        NewLiteFind.UserInfo user = new NewLiteFind.UserInfo();
        user.string_nickname.set("anchor abc");
        user.string_id.set("9001");
        rsp.rpt_users.add(user);
        NewLiteFind.RoomInfo room = new NewLiteFind.RoomInfo();
        room.string_name.set("room abc");
        room.string_id.set("12345");
        rsp.rpt_rooms.add(room);
        Backend.queueReply(0x4004, 100, rsp.toByteArray());
        keyword.setText("abc");
        // the search goes out once typing pauses
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        PagesTestApp.idleUntil(() -> search.findViewById(R.id.litelistfind) != null
                && ((ListView) search.findViewById(R.id.litelistfind)).getAdapter().getCount() > 0);
        ListView results = (ListView) search.findViewById(R.id.litelistfind);

        NewLiteFind.FindReq sent = new NewLiteFind.FindReq();
        sent.mergeFrom(Backend.lastRequest(0x4004, 100).body);
        assertEquals("abc", sent.string_keyword.get());
        // the user and the room, each under its heading
        assertEquals(4, results.getAdapter().getCount());
        assertEquals("anchor abc", ((FindUserInfo) results.getAdapter().getItem(1)).nameHtml);
        assertTrue(results.getAdapter().getItem(3) instanceof FindRoomInfo);
        // the not-found tip and its retry are gone under the results
        assertFalse(search.findViewById(R.id.tips).isShown());
        assertFalse(search.findViewById(R.id.btn_action).isShown());

        Backend.Request first = Backend.lastRequest(0x4004, 100);
        keyword.setText("");
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertSame(first, Backend.lastRequest(0x4004, 100));
        boolean guideShown = false;
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (f instanceof ResultPageFragment) {
                assertFalse(f.isVisible());
            }
            guideShown |= f instanceof GuidePageFragment && f.isVisible();
        }
        assertTrue(guideShown);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLongKeywordSentFromTheKeyboardIsListedInTheHistory() throws Exception {
        PagesTestApp.startLoggedIn();
        TabPlugin.setFirstLoginFlag(false);
        LiveMainActivity main = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        PagesTestApp.idleUntil(() -> false);
        main.findViewById(R.id.btn_right).performClick();
        NewLiteFindActivity search = PagesTestApp.next(NewLiteFindActivity.class).setup().get();
        EditText keyword = (EditText) search.findViewById(R.id.litefindkeyword);

        String longKeyword = "the song about summer rain that my friend sang at the party last night";
        Backend.queueReply(0x4004, 100, new NewLiteFind.FindRsp().toByteArray());
        keyword.setText(longKeyword);
        keyword.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

        // emptying the box brings back the guide page, whose history lists the keyword
        keyword.setText("");
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        RecyclerView history = (RecyclerView) search.findViewById(R.id.history_recycler);
        PagesTestApp.idleUntil(() -> history.isShown() && history.getChildCount() > 0);
        assertEquals(1, history.getChildCount());
        assertEquals(longKeyword, ((TextView) history.getChildAt(0).findViewById(R.id.history_lable)).getText().toString());
    }
}
