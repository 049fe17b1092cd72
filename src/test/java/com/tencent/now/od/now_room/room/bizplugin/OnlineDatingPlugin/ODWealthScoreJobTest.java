package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.google.protobuf.nano.MessageNano;
import com.tencent.jungle.videohub.proto.nano.GetRichScoreListReq;
import com.tencent.jungle.videohub.proto.nano.GetRichScoreListRsp;
import com.tencent.jungle.videohub.proto.nano.UserScoreItem;
import com.tencent.now.app.kroomactivity.KSongRoomActivity;
import com.tencent.now.od.now_room.R;
import com.tencent.now.od.now_room.room.pluginconfig.DatingRoomTestStart;
import com.tencent.now.od.ui.game.odgame.widget.ODVipSeatView;
import com.tencent.wns.backend.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Score in a room playing the dating game: the room asks the wealth score list (10714) and its top-wealth seat
 * shows the richest user of the backend's list, also when the list holds more users than it keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class ODWealthScoreJobTest {

  @After
  public void tearDown() throws Exception {
    DatingRoomTestStart.leave();
  }

  private static UserScoreItem user(long uid, String name, int wealth) {
    UserScoreItem item = new UserScoreItem();
    item.uid = uid;
    item.name = name;
    item.wealth = wealth;
    return item;
  }

  @Test
  public void topWealthSeatShowsTheRichest() throws Exception {
    DatingRoomTestStart.start();
    GetRichScoreListRsp wealth = new GetRichScoreListRsp();
    wealth.userRichItemList = new UserScoreItem[]{user(777L, "小明", 500), user(778L, "小红", 900)};
    Backend.queueReply(21847, 14, MessageNano.toByteArray(wealth));
    KSongRoomActivity activity = DatingRoomTestStart.enter(0, null);

    GetRichScoreListReq asked = GetRichScoreListReq.parseFrom(Backend.lastRequest(21847, 14).body);
    assertEquals(DatingRoomTestStart.ROOM, asked.roomId);
    ViewGroup top = (ViewGroup) activity.findViewById(R.id.topWealthLayout);
    assertEquals(View.VISIBLE, top.getVisibility());
    assertEquals("小红", ((ODVipSeatView) top.getChildAt(0)).getNameText().getText().toString());
  }

  /** Nine users, the richest listed last: the list keeps the top eight, so the richest still shows. */
  @Test
  public void topWealthSeatShowsTheRichestOfNine() throws Exception {
    DatingRoomTestStart.start();
    GetRichScoreListRsp wealth = new GetRichScoreListRsp();
    wealth.userRichItemList = new UserScoreItem[9];
    for (int i = 0; i < 9; i++) {
      wealth.userRichItemList[i] = user(780L + i, "用户" + (i + 1), 100 * (i + 1));
    }
    Backend.queueReply(21847, 14, MessageNano.toByteArray(wealth));
    KSongRoomActivity activity = DatingRoomTestStart.enter(0, null);

    ViewGroup top = (ViewGroup) activity.findViewById(R.id.topWealthLayout);
    assertEquals("用户9", ((ODVipSeatView) top.getChildAt(0)).getNameText().getText().toString());
  }
}
