package com.tencent.now.app.over.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.tencent.now.app.PagesTestApp;
import com.tencent.pb.ProtocalLiveHarvest;
import com.tencent.wns.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The live-over page: when a live ends the page asks for the show's summary (0x4005/5) and shows the stand-in's
 * totals; a failed summary gives the page nothing and an error dialog instead.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveOverJobTest {

    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws InterruptedException {
        PagesTestApp.startLoggedIn();
    }

    private void idleUntil(int n) throws InterruptedException {
        for (int i = 0; i < 300 && results.size() < n; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theShowsSummaryReachesThePageAndAFailureShowsTheErrorDialog() throws Exception {
        ProtocalLiveHarvest.iLive_Harvest_Rsp rsp = new ProtocalLiveHarvest.iLive_Harvest_Rsp();
        rsp.nick_name.set("anchor");
        rsp.total_people.set(321L);
        rsp.total_time.set(3600);
        Backend.queueReply(0x4005, 5, rsp.toByteArray());
        ProtocalLiveHarvest.iLive_Harvest_Rsp failed = new ProtocalLiveHarvest.iLive_Harvest_Rsp();
        failed.retcode.set(2);
        Backend.queueReply(0x4005, 5, failed.toByteArray());

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        LiveOverManager manager = new LiveOverManager(page);
        manager.setLiveOverInfoListener(new LiveOverManager.LiveOverInfoListener() {
            @Override
            public void onInfoReceived(ProtocalLiveHarvest.iLive_Harvest_Rsp info) {
                results.add(info == null ? "none" : info);
            }
        });
        manager.queryLiveOverInfo(200L, false);
        idleUntil(1);

        ProtocalLiveHarvest.iLive_Harvest_Req sent = new ProtocalLiveHarvest.iLive_Harvest_Req();
        sent.mergeFrom(Backend.lastRequest(0x4005, 5).body);
        assertEquals(200, sent.roomid.get());
        assertEquals(0, sent.is_anchor.get());
        ProtocalLiveHarvest.iLive_Harvest_Rsp shown = (ProtocalLiveHarvest.iLive_Harvest_Rsp) results.get(0);
        assertEquals(321L, shown.total_people.get());
        assertEquals("anchor", shown.nick_name.get());
        assertNull(ShadowDialog.getLatestDialog());

        manager.queryLiveOverInfo(200L, false);
        idleUntil(2);
        assertEquals("none", results.get(1));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
