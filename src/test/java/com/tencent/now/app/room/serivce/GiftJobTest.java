package com.tencent.now.app.room.serivce;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.module.room.Room;
import com.tencent.hy.module.roomlist.GiftInfo;
import com.tencent.hy.module.roomlist.PresentGiftEvent;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.medal.data.MedalInfo;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.pbgiftinfo.pbgiftinfo;
import com.tencent.pbpaygiftsvr.pbpaygiftsvr;
import com.tencent.wns.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Gifts: the room's gift service lists the gifts of the stand-in's reply (0x4008/119) by tab for the panel, and
 * sending a paid one goes out as a GivePayGiftReq (0x4006/1); the billing side answers "not paid" (result 1,
 * balance too low) and the panel hears it through the PresentGiftEvent it waits for.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftJobTest {

    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws InterruptedException {
        PagesTestApp.startLoggedIn();
    }

    private void idleUntil(int n) throws InterruptedException {
        for (int i = 0; i < 200 && results.size() < n; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static pbgiftinfo.GiftInfoRsp gift(int id, String name, int price) {
        pbgiftinfo.GiftInfoRsp g = new pbgiftinfo.GiftInfoRsp();
        g.gift_id.set(id);
        g.gift_name.set(ByteStringMicro.copyFromUtf8(name));
        g.price.set(price);
        g.gift_type.set(101);
        return g;
    }

    @Test
    public void thePanelListsTheGiftsAndAnUnpaidGiftIsRefused() throws Exception {
        pbgiftinfo.PersonGiftListNewRsp list = new pbgiftinfo.PersonGiftListNewRsp();
        pbgiftinfo.TabAndGiftInfo tab = new pbgiftinfo.TabAndGiftInfo();
        tab.tab_name.set("gifts");
        tab.tab_type.set(1);
        tab.gift_info_list.add(gift(7, "rose", 10));
        tab.gift_info_list.add(gift(8, "rocket", 5000));
        list.gift_info_list.add(tab);
        Backend.queueReply(0x4008, 119, list.toByteArray());

        GiftService service = new GiftService();
        RoomContext roomContext = new RoomContext(false);
        roomContext.setRoom(new Room(100L, 200L));
        service.attachContext(roomContext);
        service.queryGiftList(200L, 0, 0, new GiftService.OnQueryGiftInfoListener() {
            @Override
            public void onGiftList(boolean success, Map<Integer, List<GiftInfo>> byTab, List<TabInfo> tabs) {
                results.add(byTab.get(1));
            }

            @Override
            public void onGiftInfo(boolean success, GiftInfo giftInfo) {
            }
        });
        idleUntil(1);
        @SuppressWarnings("unchecked")
        List<GiftInfo> shown = (List<GiftInfo>) results.get(0);
        assertEquals(2, shown.size());
        assertEquals("rocket", shown.get(1).giftName);
        assertEquals(5000, shown.get(1).price);

        pbpaygiftsvr.GivePayGiftRsp unpaid = new pbpaygiftsvr.GivePayGiftRsp();
        unpaid.result.set(1);
        Backend.queueReply(0x4006, 1, unpaid.toByteArray());
        NotificationCenter.getInstance().subscribe(PresentGiftEvent.class, new Subscriber<PresentGiftEvent>() {
            @Override
            public void onEvent(PresentGiftEvent event) {
                results.add(event);
            }
        });
        service.presentGiftWithType(9001L, 100L, 200L, 8L, 0L, 1, 1, new MedalInfo(), 0, 0, "", 0, 0, 0L, null, null);
        idleUntil(2);

        pbpaygiftsvr.GivePayGiftReq sent = new pbpaygiftsvr.GivePayGiftReq();
        sent.mergeFrom(Backend.lastRequest(0x4006, 1).body);
        assertEquals(8, sent.gift_id.get());
        assertEquals(9001L, sent.uin.get());
        assertEquals(200, sent.sub_room_id.get());
        assertEquals(101, sent.type.get());
        assertEquals(1, ((PresentGiftEvent) results.get(1)).result);
    }
}
