package com.tencent.now.od.ui.game.fmgame.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.protobuf.nano.MessageNano;
import com.tencent.newuserinfo.NewUserCenterInfo;
import com.tencent.now.app.kroomactivity.KSongRoomActivity;
import com.tencent.now.app.videoroom.LiveRoomTestStart;
import com.tencent.now.od.now_room.room.pluginconfig.DatingRoomTestStart;
import com.tencent.now.od.ui.R;
import com.tencent.protobuf.commonStage.nano.BatchGetStageInfoRsp;
import com.tencent.protobuf.commonStage.nano.StageInfo;
import com.tencent.protobuf.commonStage.nano.StageSeat;
import com.tencent.protobuf.commonStage.nano.StageWaitingUser;
import com.tencent.wns.backend.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import auction.nano.AuctionInfoPush;

/**
 * FM game and its link-mic list: a dating room whose game (10134) is FM shows the link-mic entry with the number
 * queued (the waiting list fetched on 14001); on a 320x470 window a finger drags the game's area up to the entry above
 * the chat list, and the entry opens the link-mic list, which asks for the queued user's info
 * (6002/1) and shows the name, and the FM stage push (10945) with one more user queued updates both.
 */
@RunWith(RobolectricTestRunner.class)
public class FmLinkMicListJobTest {

  @After
  public void tearDown() throws Exception {
    DatingRoomTestStart.leave();
  }

  private static StageInfo stage(long seq, long... waiting) {
    StageInfo info = new StageInfo();
    info.roomId = DatingRoomTestStart.ROOM;
    info.gameId = 3;
    info.seq = seq;
    info.linkMicState = 1;
    StageSeat host = new StageSeat();
    host.seatType = 3;
    host.uid = 10086L;
    info.seats = new StageSeat[]{host};
    info.waitingUsers = new StageWaitingUser[waiting.length];
    for (int i = 0; i < waiting.length; i++) {
      info.waitingUsers[i] = new StageWaitingUser();
      info.waitingUsers[i].uid = waiting[i];
    }
    return info;
  }

  private static BatchGetStageInfoRsp batch(StageInfo info) {
    BatchGetStageInfoRsp rsp = new BatchGetStageInfoRsp();
    rsp.stageInfos = new StageInfo[]{info};
    return rsp;
  }

  @Test
  public void linkMicListFollowsTheQueue() throws Exception {
    DatingRoomTestStart.start();
    Backend.queueReply(21896, 1, MessageNano.toByteArray(batch(stage(1, 888L))));
    KSongRoomActivity activity = DatingRoomTestStart.enter(3, batch(stage(1, 888L)));

    ViewGroup entry = (ViewGroup) activity.findViewById(R.id.link_mic_entry);
    assertEquals("连麦列表 (1)", ((TextView) entry.getChildAt(0)).getText().toString());
    NewUserCenterInfo.GetPersonalInfoRsp info = new NewUserCenterInfo.GetPersonalInfoRsp();
    info.user_basic_info.user_id.set(888L);
    info.user_basic_info.user_nick.set("Queued One");
    Backend.queueReply(6002, 1, info.toByteArray());
    AuctionInfoPush noAuction = new AuctionInfoPush(); // the room runs no auction (an earlier job's may linger)
    noAuction.roomId = DatingRoomTestStart.ROOM;
    DatingRoomTestStart.push(10944, noAuction);
    DatingRoomTestStart.dragUp(activity); // on the 320x470 window the game's area scrolls to the entry
    DatingRoomTestStart.assertAboveChatList(activity, entry);
    LiveRoomTestStart.tap(activity, entry);
    LinkMicListFragment list = (LinkMicListFragment) activity.getSupportFragmentManager().findFragmentByTag("LinkMicList");
    assertNotNull(list);
    RecyclerView rows = (RecyclerView) list.getView().findViewById(R.id.link_list);
    // the queue's header and its one user, named by the reply to the list's ask
    assertEquals(2, rows.getAdapter().getItemCount());
    NewUserCenterInfo.GetPersonalInfoReq asked = new NewUserCenterInfo.GetPersonalInfoReq();
    asked.mergeFrom(Backend.lastRequest(6002, 1).body);
    assertEquals(888L, asked.to_uid.get());
    ViewGroup row = (ViewGroup) rows.findViewHolderForAdapterPosition(1).itemView;
    assertEquals("Queued One", ((TextView) row.getChildAt(0)).getText().toString());

    DatingRoomTestStart.push(10945, stage(2, 888L, 999L));
    assertEquals(3, rows.getAdapter().getItemCount());
    assertEquals("连麦列表 (2)", ((TextView) entry.getChildAt(0)).getText().toString());
  }
}
