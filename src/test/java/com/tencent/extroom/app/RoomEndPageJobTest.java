/*
 * Opens DownStageActivity with a room id and anchor id as extras, while the fake Backend holds one
 * queued reply for the end-page command. The first test checks that the request carries both ids
 * and that the page shows the reply's listener count as written and its gift value scaled to units
 * of ten thousand. The second queues a reply that cannot be parsed. It checks that the loading
 * dialog is dismissed and that a dialog with the page's error text is showing.
 */
package com.tencent.extroom.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tencent.extroom.R;
import com.tencent.ilive_24hour_endpage.OfficialRoomEndPage.OfficialRoomEndPage;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.common.widget.QTXProgressDialog;
import com.tencent.wns.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * The room's end page after going down stage, opened with what the room hands it (room 88001, anchor 10086): the
 * page asks the end-page service (31044/2) for the finished show and shows its listeners and gift value.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomEndPageJobTest {

    @Test
    public void endPageShowsTheFinishedShowOfTheRoom() throws Exception {
        // Starts the test app with a logged-in user, so the page's request is sent rather than
        // held back.
        PagesTestApp.startLoggedIn();
        OfficialRoomEndPage.GetNormalEndPageInfoRsp rsp = new OfficialRoomEndPage.GetNormalEndPageInfoRsp();
        rsp.listen_num.set(1234);
        rsp.gift_value.set(56789);
        rsp.anchor_pic.set("http://127.0.0.1/pic");
        // The reply must be queued before the activity is built, because the page sends its
        // request during setup.
        Backend.queueReply(31044, 2, rsp.toByteArray());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownStageActivity.class);
        intent.putExtra("main_room_id", 88001L);
        intent.putExtra("anchor_uin", 10086L);
        // setup() runs create, start and resume, so the request goes out here.
        final DownStageActivity page = Robolectric.buildActivity(DownStageActivity.class, intent).setup().get();
        final TextView watched = (TextView) page.findViewById(R.id.watch_count_view);
        // The reply is handled asynchronously, so the main looper is run until the count view has
        // text.
        PagesTestApp.idleUntil(() -> watched.getText().length() > 0);

        OfficialRoomEndPage.GetNormalEndPageInfoReq sent = new OfficialRoomEndPage.GetNormalEndPageInfoReq();
        sent.mergeFrom(Backend.lastRequest(31044, 2).body);
        // The id arrives as a long extra but is sent in an int field, so it is compared as an int.
        assertEquals(88001, sent.root_room_id.get());
        assertEquals(10086L, sent.anchor_uid.get());
        assertEquals("1234", watched.getText().toString());
        // 56789 is shown as "5.7万": 5.6789 in units of ten thousand, rounded to one decimal.
        assertEquals("5.7万", ((TextView) page.findViewById(R.id.earnings_view)).getText().toString());
    }

    @Test
    public void anEndPageAnswerThatDoesNotParseClosesTheLoadingAndShowsTheError() throws Exception {
        PagesTestApp.startLoggedIn();
        Backend.queueReply(31044, 2, new byte[] {0x0A, 0x7F}); // cut short: it cannot be read

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownStageActivity.class);
        intent.putExtra("main_room_id", 88001L);
        intent.putExtra("anchor_uin", 10086L);
        final DownStageActivity page = Robolectric.buildActivity(DownStageActivity.class, intent).setup().get();
        final String error = page.getString(R.string.room_over_error_text);
        // Waits until the request has been sent and the newest dialog is something other than the
        // progress dialog, meaning the error dialog has replaced the loading.
        PagesTestApp.idleUntil(() -> Backend.lastRequest(31044, 2) != null && ShadowDialog.getLatestDialog() != null
                && !(ShadowDialog.getLatestDialog() instanceof QTXProgressDialog));

        // Any progress dialog that was shown along the way must no longer be showing.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof QTXProgressDialog) {
                assertFalse("the loading stays on", shown.isShowing());
            }
        }
        Dialog told = ShadowDialog.getLatestDialog();
        ArrayList<View> lines = new ArrayList<>();
        // Searches the whole dialog window for the page's error string, so the check does not
        // depend on which view of the dialog holds it.
        told.getWindow().getDecorView().findViewsWithText(lines, error, View.FIND_VIEWS_WITH_TEXT);
        assertTrue(told.isShowing() && !lines.isEmpty());
    }
}
