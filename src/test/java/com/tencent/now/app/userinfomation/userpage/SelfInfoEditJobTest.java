/*
 * Drives the profile editor as a user would, through taps and drags sent to the windows, with each
 * server answer queued before the action that asks for it. The finger helper idles the main
 * looper, sends a down, an optional move and an up at the view's centre, then idles 300 ms. One
 * test serves an address tree over a local HTTP server and follows the hometown picker through
 * country and province. The others cover the saved sign, the signature, company, sign and school
 * edits, and the sign wheel across a recreate.
 */
package com.tencent.now.app.userinfomation.userpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tencent.newuserinfo.NewUserCenterInfo;
import com.tencent.newuserinfo.SyncUserInfo;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.common.widget.CommonListItemView;
import com.tencent.now.app.userinfomation.activity.CountrySelectActivity;
import com.tencent.now.app.userinfomation.activity.LocationSelectActivity;
import com.tencent.now.app.Finger;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/**
 * One's own page and editing it: the main page's avatar button opens the own page (MineActivity), a tap on whose head's name opens the user centre, its edit button the
 * profile editor; the signature, the company and the school are edited on their screens and each goes to the user
 * centre (6002/2) as a profile change; the star sign picked on 星座's wheel goes out as the sign, and the wheel opens on the saved sign, 水瓶座 too; the hometown picked on its page is saved where the editor reads it back.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfInfoEditJobTest {

    /**
     * Sets up and returns the next page of the given type that PagesTestApp.next yields.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        return PagesTestApp.next(type).setup().get();
    }

    /** A finger's tap, or with dy a drag of dy pixels, on the view through its window. */
    private static void finger(View view, float dy) {
        // Idling first lets pending layout run, so the location read next is the view's settled
        // place.
        ShadowLooper.idleMainLooper();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The view's centre in window coordinates: a view 100 pixels wide at x 20 is touched at
        // 70.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Events go to the root view, so the window's dispatch picks the target, as it would for a
        // finger.
        View window = view.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // With a non-zero dy, the move and the up both land dy lower, so a negative dy drags
        // upward; the gesture spans 100 ms.
        if (dy != 0) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
        // 300 ms of looper time lets a wheel settle after a drag before the caller reads it.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    @Test
    public void theChosenHometownShowsAfterBack() throws Exception {
        // the address tree that the reply to the start's config request (26505/4) points at
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/address.json", exchange -> {
            // One country, 中国, with two provinces of one city each: 北京 with 东城 and 广东 with 广州.
            byte[] body = ("[{\"code\":\"1\",\"name\":\"中国\",\"children\":["
                    + "{\"code\":\"11\",\"name\":\"北京\",\"children\":[{\"code\":\"1101\",\"name\":\"东城\"}]},"
                    + "{\"code\":\"44\",\"name\":\"广东\",\"children\":[{\"code\":\"4401\",\"name\":\"广州\"}]}]}]")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            PagesTestApp.start();
            // Queued before the login, so the config answer naming the local address tree is
            // waiting when the app asks.
            SyncUserInfo.GetPubConfigRsp config = new SyncUserInfo.GetPubConfigRsp();
            config.version.set(1);
            config.config.set("http://127.0.0.1:" + server.getAddress().getPort() + "/address.json");
            Backend.queueReply(26505, 4, config.toByteArray());
            PagesTestApp.login();
            // The editor is opened by its deep link, not through the me page.
            Activity editor = PagesTestApp.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("tnow://openpage/modifyselfinfo")));
            finger(editor.findViewById(com.tencent.nowod.R.id.city), 0);
            LocationSelectActivity location = next(editor, LocationSelectActivity.class);
            finger(location.findViewById(com.tencent.nowod.R.id.condition_search_country_item), 0);
            CountrySelectActivity countries = next(location, CountrySelectActivity.class);
            // The root's first child holds the country rows, and its first child is 中国, the tree's
            // only country.
            finger(((ViewGroup) ((ViewGroup) countries.findViewById(com.tencent.nowod.R.id.root)).getChildAt(0)).getChildAt(0), 0); // 中国
            // The country page's result code is handed to the location page by hand, with no data
            // intent.
            shadowOf(location).receiveResult(countries.getIntent(), shadowOf(countries).getResultCode(), null);
            finger(location.findViewById(com.tencent.nowod.R.id.condition_search_province_item), 0);
            ViewGroup picker = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            // The picker's second child holds the wheels, and its first child is the province
            // wheel.
            ViewGroup provinces = (ViewGroup) ((ViewGroup) picker.getChildAt(1)).getChildAt(0);
            // The drag distance is the height of the wheel's first row, so the selection moves
            // exactly one province.
            finger(provinces, -((ViewGroup) provinces.getChildAt(0)).getChildAt(0).getHeight()); // 北京 up: 广东, 广州
            // Queued before 确定, which saves the chosen place as a profile change.
            Backend.queueReply(6002, 2, new NewUserCenterInfo.ChangePersonalInfoRsp().toByteArray());
            finger(picker.getChildAt(0), 0); // 确定
            PagesTestApp.idleUntil(() -> Backend.lastRequest(6002, 2) != null);
            NewUserCenterInfo.ChangePersonalInfoReq sent = new NewUserCenterInfo.ChangePersonalInfoReq();
            sent.mergeFrom(Backend.lastRequest(6002, 2).body);

            // the server keeps what was saved and gives it back when the editor asks again after Back
            NewUserCenterInfo.GetPersonalInfoRsp saved = new NewUserCenterInfo.GetPersonalInfoRsp();
            // The detail sent in the change is echoed back as the stored profile, for the editor's
            // reload after Back.
            saved.user_detail_info.set(sent.user_detail_info.get());
            Backend.queueReply(6002, 1, saved.toByteArray());
            // Marks how many requests came before Back, so the wait below accepts only a profile
            // fetch sent after it.
            int asked = Backend.requests().size();
            finger(location.findViewById(com.tencent.nowod.R.id.cab_left_box), 0);
            // Back's result, with its code and data intent, is handed to the editor by hand, which
            // sets off its reload.
            shadowOf(editor).receiveResult(location.getIntent(), shadowOf(location).getResultCode(), shadowOf(location).getResultIntent());
            ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
            // The latest profile fetch sitting at or past the mark in the request log means it was
            // sent after Back.
            PagesTestApp.idleUntil(() -> Backend.requests().indexOf(Backend.lastRequest(6002, 1)) >= asked);
            ShadowLooper.idleMainLooper();
            // The hometown shows as province-city, 广东-广州.
            assertEquals("广东-广州", ((CommonListItemView) editor.findViewById(com.tencent.nowod.R.id.city)).contentText.getText().toString());
        } finally {
            // Stopped in finally, so a failed step still frees the port.
            server.stop(0);
        }
    }

    /** A saved 水瓶座 (sign 1, the wheel's first row) in the profile the server gives: 星座's wheel opens on it, so 确定 sends it again. */
    @Test
    public void aSavedAquariusOpensTheSignWheelOnIt() throws Exception {
        PagesTestApp.startLoggedIn();
        NewUserCenterInfo.GetPersonalInfoRsp saved = new NewUserCenterInfo.GetPersonalInfoRsp();
        // Sign 1 sits on the wheel's first row, so a wheel that ignored the saved sign could still
        // open on row zero and pass only by chance; the 确定 below tells the two apart.
        saved.user_detail_info.constellation.set(1);
        for (int asks = 0; asks < 6; asks++) { // the editor's ask, and those of pages that earlier tests left open
            Backend.queueReply(6002, 1, saved.toByteArray());
        }
        Activity editor = PagesTestApp.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("tnow://openpage/modifyselfinfo")));
        final TextView sign = ((CommonListItemView) editor.findViewById(com.tencent.nowod.R.id.constellation)).contentText;
        // Waits for the fetched profile to reach the editor's row before the wheel opens, so the
        // wheel can see sign 1.
        PagesTestApp.idleUntil(() -> "水瓶座".contentEquals(sign.getText()));
        Finger.dragUntilWhole(editor.findViewById(com.tencent.nowod.R.id.constellation)); // the row lies lower down the editor
        Finger.tap(editor.findViewById(com.tencent.nowod.R.id.constellation));
        // 确定 with no drag sends whatever row the wheel opened on.
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(com.tencent.nowod.R.id.ok_btn));
        PagesTestApp.idleUntil(() -> Backend.lastRequest(6002, 2) != null);
        NewUserCenterInfo.ChangePersonalInfoReq sent = new NewUserCenterInfo.ChangePersonalInfoReq();
        sent.mergeFrom(Backend.lastRequest(6002, 2).body);
        // A wheel that had opened on another row would send that row's sign here instead of 1.
        assertEquals(1, sent.user_detail_info.constellation.get());
    }

    @Test
    public void signatureAndSchoolAreEditedOnTheirScreens() throws Exception {
        PagesTestApp.startLoggedIn();
        MineActivity mine = PagesTestApp.mePage();
        // a tap on the name in the page's head
        android.view.View name = mine.findViewById(com.tencent.nowod.R.id.user_profile_part).findViewById(com.tencent.av.R.id.nick_name);
        // The name is tapped at its window centre through the decor view, so the touch goes where
        // the head's layout places it.
        int[] at = new int[2];
        name.getLocationInWindow(at);
        long d = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            mine.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(d, d, action,
                    at[0] + name.getWidth() / 2f, at[1] + name.getHeight() / 2f, 0));
        }
        // A condition that never holds runs the loopers for all the time idleUntil allows, so the
        // user centre that the tap started is ready for next.
        PagesTestApp.idleUntil(() -> false);
        MineCenterActivity center = next(mine, MineCenterActivity.class);
        android.view.View edit = center.findViewById(com.tencent.nowod.R.id.nest_scroll_header_edit);
        long t = SystemClock.uptimeMillis();
        // Both events are at 0,0 in the edit button's own coordinates; a down followed by an up
        // opens the editor.
        edit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        edit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        ModifySelfInfoActivity editor = next(center, ModifySelfInfoActivity.class);

        Finger.tap(editor.findViewById(com.tencent.nowod.R.id.signature));
        ModifySignatureActivity signature = next(editor, ModifySignatureActivity.class);
        EditText words = (EditText) signature.findViewById(com.tencent.nowod.R.id.signature);
        words.setText("hello there");
        TextView count = (TextView) signature.findViewById(com.tencent.nowod.R.id.textCount);
        // For hello there the counter reads 6 against a limit of 32, which is not the string's
        // length of 11.
        assertEquals("6/32", count.getText().toString());
        Finger.assertWhole(words);
        Finger.assertWhole(count);
        // Queued before the save tap; an empty ChangePersonalInfoRsp is taken as accepted, and the
        // screen closes with RESULT_OK.
        Backend.queueReply(6002, 2, new NewUserCenterInfo.ChangePersonalInfoRsp().toByteArray());
        Finger.tap(signature.findViewById(com.tencent.av.R.id.rightText));
        PagesTestApp.idleUntil(signature::isFinishing);
        NewUserCenterInfo.ChangePersonalInfoReq sent = new NewUserCenterInfo.ChangePersonalInfoReq();
        sent.mergeFrom(Backend.lastRequest(6002, 2).body);
        // The signature travels as bytes and is read back as UTF-8.
        assertEquals("hello there", sent.user_basic_info.signature.get().toStringUtf8());
        assertEquals(Activity.RESULT_OK, shadowOf(signature).getResultCode());

        // the company, on the same kind of screen
        Finger.dragUntilWhole(editor.findViewById(com.tencent.nowod.R.id.company)); // the row lies lower down the editor
        Finger.tap(editor.findViewById(com.tencent.nowod.R.id.company));
        ModifyCompanyActivity company = next(editor, ModifyCompanyActivity.class);
        // The company screen's text field carries the same id as the signature screen's.
        EditText companyWords = (EditText) company.findViewById(com.tencent.nowod.R.id.signature);
        Finger.assertWhole(companyWords);
        companyWords.setText("Acme");
        Backend.queueReply(6002, 2, new NewUserCenterInfo.ChangePersonalInfoRsp().toByteArray());
        Finger.tap(company.findViewById(com.tencent.av.R.id.rightText));
        PagesTestApp.idleUntil(company::isFinishing);
        sent = new NewUserCenterInfo.ChangePersonalInfoReq();
        sent.mergeFrom(Backend.lastRequest(6002, 2).body);
        assertEquals("Acme", sent.user_detail_info.company.get());
        assertTrue(company.isFinishing());

        // the star sign: 星座's picker by finger, a drag up one row from 巨蟹座 to 狮子座 (7), 确定; the editor's refresh shows it
        Finger.tap(editor.findViewById(com.tencent.nowod.R.id.constellation));
        // The picker lives in a dialog's window, so its views are found from that window's decor
        // view.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ViewGroup wheel = (ViewGroup) picker.findViewById(com.tencent.nowod.R.id.wheel_view);
        // The drag distance is the height of the wheel's first row, so the wheel moves exactly one
        // step.
        finger(wheel, -((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight());
        Backend.queueReply(6002, 2, new NewUserCenterInfo.ChangePersonalInfoRsp().toByteArray());
        // The editor reloads the profile after a save, and this reload answers 7, so the row can
        // show 狮子座.
        NewUserCenterInfo.GetPersonalInfoRsp kept = new NewUserCenterInfo.GetPersonalInfoRsp();
        kept.user_detail_info.constellation.set(7);
        for (int asks = 0; asks < 6; asks++) { // every editor still open (other tests' too) asks again after a save
            Backend.queueReply(6002, 1, kept.toByteArray());
        }
        TextView cancel = (TextView) picker.findViewById(com.tencent.nowod.R.id.cancel_btn), ok = (TextView) picker.findViewById(com.tencent.nowod.R.id.ok_btn);
        Finger.assertWhole(cancel);
        Finger.assertWhole(ok);
        int[] c = new int[2], o = new int[2], w = new int[2];
        cancel.getLocationInWindow(c);
        ok.getLocationInWindow(o);
        wheel.getLocationInWindow(w);
        assertEquals("取消 确定", cancel.getText() + " " + ok.getText());
        // Cancel sits left of OK on the same top edge, and OK's bottom is at or above the wheel's
        // top.
        assertTrue(c[0] + cancel.getWidth() <= o[0] && c[1] == o[1] && o[1] + ok.getHeight() <= w[1]); // one row above the wheel
        Finger.tap(ok);
        final TextView sign = ((CommonListItemView) editor.findViewById(com.tencent.nowod.R.id.constellation)).contentText;
        // The row fills in only after the save and the reload, so its text is waited for.
        PagesTestApp.idleUntil(() -> sign.getText().length() > 0);
        sent = new NewUserCenterInfo.ChangePersonalInfoReq();
        sent.mergeFrom(Backend.lastRequest(6002, 2).body);
        assertEquals(7, sent.user_detail_info.constellation.get());
        // The change carries only the sign; make_friend_career stays absent.
        assertFalse(sent.user_detail_info.make_friend_career.has());
        assertEquals("狮子座", sign.getText().toString());

        // the school: a typed name is looked up (30721/1) and the picked result is saved
        editor.findViewById(com.tencent.nowod.R.id.school).performClick();
        ModifySchoolActivity school = next(editor, ModifySchoolActivity.class);
        // The search answer echoes the keyword north and holds one hit.
        UserInfoSearch.SearchRsp found = new UserInfoSearch.SearchRsp();
        found.keyword.set("north");
        found.result.add("north school");
        Backend.queueReply(30721, 1, found.toByteArray());
        ((EditText) school.findViewById(com.tencent.nowod.R.id.search_edit)).setText("north");
        // Lets 700 ms of posted main-looper work run after the typing, before the wait for
        // results.
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        final ListView results = (ListView) school.findViewById(com.tencent.nowod.R.id.search_list);
        PagesTestApp.idleUntil(() -> results.getAdapter().getCount() == 1);
        Backend.queueReply(6002, 2, new NewUserCenterInfo.ChangePersonalInfoRsp().toByteArray());
        // Position 0 is the only result; its save is answered by the reply queued just before.
        results.performItemClick(null, 0, 0);
        PagesTestApp.idleUntil(school::isFinishing);
        sent = new NewUserCenterInfo.ChangePersonalInfoReq();
        sent.mergeFrom(Backend.lastRequest(6002, 2).body);
        assertEquals("north school", sent.user_detail_info.school.get());
        assertEquals(Activity.RESULT_OK, shadowOf(school).getResultCode());
    }

    /** The phone turned while 星座's wheel is open: the editor comes back with the wheel still open. */
    @Test
    public void theSignWheelStaysOpenWhenThePhoneTurns() throws Exception {
        PagesTestApp.startLoggedIn();
        MineActivity mine = PagesTestApp.mePage();
        mine.findViewById(com.tencent.nowod.R.id.user_profile_part).findViewById(com.tencent.av.R.id.container).performClick();
        View edit = next(mine, MineCenterActivity.class).findViewById(com.tencent.nowod.R.id.nest_scroll_header_edit);
        long t = SystemClock.uptimeMillis();
        edit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        edit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        // The controller is kept so that the editor can be recreated below.
        ActivityController<ModifySelfInfoActivity> editor = PagesTestApp.next(ModifySelfInfoActivity.class).setup();
        Finger.dragUntilWhole(editor.get().findViewById(com.tencent.nowod.R.id.constellation));
        Finger.tap(editor.get().findViewById(com.tencent.nowod.R.id.constellation));

        // recreate rebuilds the editor as a configuration change does; the latest dialog must then
        // still be showing, with its 确定 button.
        editor.recreate();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("确定", ((TextView) ShadowDialog.getLatestDialog().findViewById(com.tencent.nowod.R.id.ok_btn)).getText().toString());
    }
}
