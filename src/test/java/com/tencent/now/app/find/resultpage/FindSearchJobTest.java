package com.tencent.now.app.find.resultpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.litefind.NewLiteFind;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.find.resultpage.DataModel.ResultDataModel;
import com.tencent.wns.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Search: the keyword goes to the find service (0x4004/100) and the users and rooms it finds reach
 * the result page's listener; a server error code gives no result.
 */
@RunWith(RobolectricTestRunner.class)
public class FindSearchJobTest {

    private final List<Object[]> results = new ArrayList<>();

    private final ResultDataModel.OnDataReadyListener listener = new ResultDataModel.OnDataReadyListener() {
        @Override
        public void onDataReady(boolean hasResult, List<NewLiteFind.UserInfo> users, boolean bUserHasMore,
                                List<NewLiteFind.RoomInfo> rooms, boolean bRoomHasMore,
                                List<NewLiteFind.FeedsInfo> feeds, boolean bFeedsHasMore,
                                List<NewLiteFind.DatingRoomInfo> datingRooms, boolean bDatingRoomsHasMore) {
            results.add(new Object[] {hasResult, users, bUserHasMore, rooms, bRoomHasMore});
        }

        @Override
        public void onError(int errorCode, String msg) {
            results.add(new Object[] {"error", errorCode});
        }

        @Override
        public void onTimeout() {
            results.add(new Object[] {"timeout"});
        }
    };

    @Before
    public void setUp() throws InterruptedException {
        PagesTestApp.startLoggedIn();
    }

    @Test
    public void keywordSearchReturnsUsersAndRooms() throws Exception {
        NewLiteFind.FindRsp rsp = new NewLiteFind.FindRsp();
        NewLiteFind.UserInfo user = new NewLiteFind.UserInfo();
        user.string_nickname.set("anchor abc");
        rsp.rpt_users.add(user);
        rsp.uint32_user_has_more.set(1);
        NewLiteFind.RoomInfo room = new NewLiteFind.RoomInfo();
        room.string_name.set("room abc");
        rsp.rpt_rooms.add(room);
        Backend.queueReply(0x4004, 100, rsp.toByteArray());

        ResultDataModel model = new ResultDataModel();
        model.setListener(listener);
        model.search("abc");
        PagesTestApp.idleUntil(() -> !results.isEmpty());

        NewLiteFind.FindReq sent = new NewLiteFind.FindReq();
        sent.mergeFrom(Backend.lastRequest(0x4004, 100).body);
        assertEquals("abc", sent.string_keyword.get());
        assertEquals(1, results.size());
        assertTrue((Boolean) results.get(0)[0]);
        @SuppressWarnings("unchecked")
        List<NewLiteFind.UserInfo> users = (List<NewLiteFind.UserInfo>) results.get(0)[1];
        assertEquals("anchor abc", users.get(0).string_nickname.get());
        assertTrue((Boolean) results.get(0)[2]);
        @SuppressWarnings("unchecked")
        List<NewLiteFind.RoomInfo> rooms = (List<NewLiteFind.RoomInfo>) results.get(0)[3];
        assertEquals("room abc", rooms.get(0).string_name.get());
        assertFalse((Boolean) results.get(0)[4]);
    }

    @Test
    public void serverErrorGivesNoResultAndEmptyKeywordSendsNothing() throws Exception {
        NewLiteFind.FindRsp rsp = new NewLiteFind.FindRsp();
        rsp.msg_retinfo.uint32_err_code.set(3);
        Backend.queueReply(0x4004, 100, rsp.toByteArray());

        ResultDataModel model = new ResultDataModel();
        model.setListener(listener);
        model.search("");
        model.search("x");
        PagesTestApp.idleUntil(() -> !results.isEmpty());

        assertEquals(1, results.size());
        assertFalse((Boolean) results.get(0)[0]);
        assertNull(results.get(0)[1]);
    }
}
