package com.tencent.now.noble.datacenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.noble.MedalWallProto;
import com.tencent.now.noble.datacenter.data.MedalInfo;
import com.tencent.now.noble.datacenter.data.UserInfo;
import com.tencent.now.noble.datacenter.listener.IMedalListListener;
import com.tencent.wns.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The medal wall of a user: MedalCenter asks the medal service (0x6569/1) and hands the listener the
 * owner's level and medal count, the noble medal and the activity and fans medals as the car and medal
 * pages read them.
 */
@RunWith(RobolectricTestRunner.class)
public class NobleMedalJobTest {

    private final List<Object[]> results = new ArrayList<>();

    @Before
    public void setUp() throws InterruptedException {
        PagesTestApp.startLoggedIn();
    }

    private void idleUntil(int n) throws InterruptedException {
        for (int i = 0; i < 200 && results.size() < n; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private final IMedalListListener listener = new IMedalListListener() {
        @Override
        public void onMedalListFetched(int result, UserInfo anchor, MedalInfo point, List<MedalInfo> medalList,
                                       List<MedalInfo> ownedMedalList) {
            results.add(new Object[] {result, anchor, point, medalList, ownedMedalList});
        }
    };

    private static MedalWallProto.MedalInfo medal(int id, String name, boolean worn) {
        MedalWallProto.MedalInfo m = new MedalWallProto.MedalInfo();
        m.medal_id.set(id);
        m.medal_name.set(ByteStringMicro.copyFromUtf8(name));
        m.medal_index.set(worn ? 1 : 0);
        m.medal_face_small.set(ByteStringMicro.copyFromUtf8("http://127.0.0.1/small_" + id));
        return m;
    }

    @Test
    public void medalWallReachesTheListenerAsThePagesReadIt() throws Exception {
        MedalWallProto.GetMedalWallListRsp rsp = new MedalWallProto.GetMedalWallListRsp();
        rsp.retcode.set(0);
        rsp.level.set(12);
        rsp.logo_url.set("http://127.0.0.1/logo");
        rsp.noble_medal.set(medal(1, "noble", true));
        rsp.activity_medal_list.add(medal(2, "act", false));
        rsp.fans_medal_list.add(medal(3, "fans a", false));
        rsp.fans_medal_list.add(medal(4, "fans b", true));
        Backend.queueReply(25961, 1, rsp.toByteArray());

        new MedalCenter().fetchMedalList(10086L, listener);
        idleUntil(1);

        MedalWallProto.GetMedalWallListReq sent = new MedalWallProto.GetMedalWallListReq();
        sent.mergeFrom(Backend.lastRequest(25961, 1).body);
        assertEquals(10086L, sent.targetUid.get());
        assertEquals(1, results.size());
        assertEquals(0, results.get(0)[0]);
        UserInfo owner = (UserInfo) results.get(0)[1];
        assertEquals(12, owner.level);
        assertEquals(4, owner.medalCount);
        MedalInfo noble = (MedalInfo) results.get(0)[2];
        assertEquals("noble", noble.name);
        assertTrue(noble.worn);
        assertEquals("http://127.0.0.1/small_1", noble.iconUrl);
        @SuppressWarnings("unchecked")
        List<MedalInfo> fans = (List<MedalInfo>) results.get(0)[4];
        assertEquals(2, fans.size());
        assertEquals(4, fans.get(1).id);
        assertEquals(4, fans.get(1).type);
        assertTrue(fans.get(1).worn);
    }

    @Test
    public void aServerFailureGivesItsCodeAndNoData() throws Exception {
        MedalWallProto.GetMedalWallListRsp rsp = new MedalWallProto.GetMedalWallListRsp();
        rsp.retcode.set(5);
        Backend.queueReply(25961, 1, rsp.toByteArray());

        new MedalCenter().fetchMedalList(0L, listener);
        idleUntil(1);

        assertEquals(5, results.get(0)[0]);
        assertNull(results.get(0)[1]);
    }
}
