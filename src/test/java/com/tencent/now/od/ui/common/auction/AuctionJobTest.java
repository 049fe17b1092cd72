package com.tencent.now.od.ui.common.auction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.now.app.kroomactivity.KSongRoomActivity;
import com.tencent.now.od.now_room.room.pluginconfig.DatingRoomTestStart;
import com.tencent.now.od.ui.R;
import com.tencent.wns.backend.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import auction.nano.AuctionBasicInfo;
import auction.nano.AuctionInfoPush;
import auction.nano.AuctionVip;
import auction.nano.VipBidPriceReq;

/**
 * Auction in a dating room: the backend's auction push (10944) starts an auction with the viewer among its VIPs; the
 * room's auction bar shows the theme and the highest price, and the viewer bids from the auction button (13803: the
 * highest price plus the increase). With the auction shown, the bottom bar and, after a finger on its chat button,
 * the input and 发送 lie whole inside the window.
 */
@RunWith(RobolectricTestRunner.class)
public class AuctionJobTest {

  @After
  public void tearDown() throws Exception {
    DatingRoomTestStart.leave();
  }

  @Test
  public void vipBidsInAPushedAuction() throws Exception {
    DatingRoomTestStart.start();
    // a room playing free play (the auction bar and button belong to the operator bar every game has)
    KSongRoomActivity activity = DatingRoomTestStart.enter(2, null);

    AuctionInfoPush push = new AuctionInfoPush();
    push.roomId = DatingRoomTestStart.ROOM;
    push.auctionInfo = new AuctionBasicInfo();
    push.auctionInfo.roomId = DatingRoomTestStart.ROOM;
    push.auctionInfo.status = 1;
    push.auctionInfo.auctionTheme = "唱一首歌";
    push.auctionInfo.startingPrice = 100;
    push.auctionInfo.rateOfInctrease = 20;
    AuctionVip self = new AuctionVip();
    self.uid = 555L;
    self.price = 150;
    push.auctionInfo.auctionVips = new AuctionVip[]{self};
    DatingRoomTestStart.push(10944, push);

    View bar = activity.findViewById(R.id.od_auction_ll);
    assertEquals(View.VISIBLE, bar.getVisibility());
    String shown = ((TextView) bar.findViewById(R.id.biz_od_ui_auction_decor_text)).getText().toString();
    assertTrue(shown, shown.startsWith("拍卖：唱一首歌  最高价 150"));

    inWindow(activity.findViewById(R.id.bottom_operate_bar));
    View chat = activity.findViewById(R.id.btn_chat);
    int[] at = new int[2];
    chat.getLocationInWindow(at);
    long t = SystemClock.uptimeMillis();
    for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
      activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, action,
          at[0] + chat.getWidth() / 2f, at[1] + chat.getHeight() / 2f, 0));
    }
    DatingRoomTestStart.idle();
    inWindow(activity.findViewById(R.id.et_chat_input));
    inWindow(activity.findViewById(R.id.btn_send_chat_msg));
    activity.findViewById(R.id.btn_auction).performClick();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    DatingRoomTestStart.idle();
    VipBidPriceReq bid = VipBidPriceReq.parseFrom(Backend.lastRequest(21862, 3).body);
    assertEquals(DatingRoomTestStart.ROOM, bid.roomId);
    assertEquals(170, bid.price);
  }

  private static void inWindow(View v) {
    Rect seen = new Rect();
    assertTrue(v.getResources().getResourceEntryName(v.getId()),
        v.getHeight() > 0 && v.getGlobalVisibleRect(seen) && seen.height() == v.getHeight());
  }
}
