package com.tencent.extroom.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.tencent.ilive_24hour_endpage.OfficialRoomEndPage.OfficialRoomEndPage;
import com.tencent.now.app.PagesTestApp;
import com.tencent.extroom.app.logic.DownStageManager;
import com.tencent.wns.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's end page after going down stage: the page's manager asks the end-page service (31044/2) for
 * the finished show of its room and anchor and hands the page the listeners, the gift value and the picture.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomEndPageJobTest {

    @Before
    public void setUp() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        PagesTestApp.startLoggedIn();
    }

    @Test
    public void endPageGetsTheFinishedShowOfTheRoom() throws Exception {
        OfficialRoomEndPage.GetNormalEndPageInfoRsp rsp = new OfficialRoomEndPage.GetNormalEndPageInfoRsp();
        rsp.listen_num.set(1234);
        rsp.gift_value.set(56789);
        rsp.anchor_pic.set("http://127.0.0.1/pic");
        Backend.queueReply(31044, 2, rsp.toByteArray());

        // the end page's manager asks for the room that went down stage (DownStageActivity.initManager);
        // the page itself inflates ColorfulAvatarView, which needs the app's data-binding mapper
        final List<OfficialRoomEndPage.GetNormalEndPageInfoRsp> got = new ArrayList<>();
        Activity page = Robolectric.buildActivity(Activity.class).create().get();
        DownStageManager manager = new DownStageManager(page);
        manager.queryLiveOverInfo(88001L, 10086L);
        manager.setLiveOverInfoListener(new DownStageManager.LiveOverInfoListener() {
            @Override
            public void onEndPageInfo(OfficialRoomEndPage.GetNormalEndPageInfoRsp info) {
                got.add(info);
            }
        });
        for (int i = 0; i < 200 && got.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        OfficialRoomEndPage.GetNormalEndPageInfoReq sent = new OfficialRoomEndPage.GetNormalEndPageInfoReq();
        sent.mergeFrom(Backend.lastRequest(31044, 2).body);
        assertEquals(88001, sent.root_room_id.get());
        assertEquals(10086L, sent.anchor_uid.get());
        assertEquals(1, got.size());
        assertEquals(1234, got.get(0).listen_num.get());
        assertEquals(56789, got.get(0).gift_value.get());
        assertEquals("http://127.0.0.1/pic", got.get(0).anchor_pic.get());
    }
}
