package com.tencent.now.app.followanchor.logic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qt.qq.anchorfollow.AnchorFollowProtos;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.followanchor.entity.SecondEntranceFollowItem;
import com.tencent.wns.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The follow-anchor list: the follow page asks for the anchors the user follows (0x218/23, type 1) and shows
 * one row per anchor of the stand-in's reply; a server error reaches the page as its code.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowListJobTest {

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

    private static AnchorFollowProtos.UserInfo anchor(long uin, String nick) {
        AnchorFollowProtos.UserInfo u = new AnchorFollowProtos.UserInfo();
        u.uin.set(uin);
        u.nick_name.set(ByteStringMicro.copyFromUtf8(nick));
        u.head_url.set(ByteStringMicro.copyFromUtf8("http://127.0.0.1/head/" + uin));
        return u;
    }

    @Test
    public void theFollowedAnchorsOfTheReplyBecomeRowsAndAnErrorItsCode() throws Exception {
        AnchorFollowProtos.UserListenListRsp rsp = new AnchorFollowProtos.UserListenListRsp();
        rsp.userInfoList.add(anchor(1001L, "anchor one"));
        rsp.userInfoList.add(anchor(1002L, "anchor two"));
        Backend.queueReply(0x218, 23, rsp.toByteArray());
        Backend.queueError(0x218, 23, 7, "busy");

        FollowDataMgr mgr = new FollowDataMgr();
        mgr.setOnDataReadyListener(new FollowDataMgr.OnDataReadyListener() {
            @Override
            public void onDataReady(List<SecondEntranceFollowItem> itemList) {
                results.add(itemList);
            }

            @Override
            public void onTimeOut() {
            }

            @Override
            public void onError(int code, String msg) {
                results.add(code);
            }
        });
        mgr.requestData();
        idleUntil(1);

        AnchorFollowProtos.UserListenListReq sent = new AnchorFollowProtos.UserListenListReq();
        sent.mergeFrom(Backend.lastRequest(0x218, 23).body);
        assertEquals(1, sent.type.get());
        @SuppressWarnings("unchecked")
        List<SecondEntranceFollowItem> rows = (List<SecondEntranceFollowItem>) results.get(0);
        assertEquals(2, rows.size());
        assertEquals("anchor two", rows.get(1).getNickname());

        mgr.requestData();
        idleUntil(2);
        assertEquals(7, results.get(1));
    }
}
