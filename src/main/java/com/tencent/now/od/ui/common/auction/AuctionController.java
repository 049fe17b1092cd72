/*
 * Drives an auction entry button and a status bar container from AuctionManager state. init
 * registers this object as an observer and binds the button; every observer callback and every
 * bind calls update, which recomputes button visibility and the status text from scratch.
 * leftSeconds, fed by onCountdown, is the state kept here between updates. Clicking the entry
 * either shows a toast or, for a VIP in the running auction, opens a bid dialog, and release must
 * be called to drop the observer.
 */
package com.tencent.now.od.ui.common.auction;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.od.logic.auction.AuctionManager;
import com.tencent.now.od.logic.auction.AuctionObserver;
import com.tencent.now.od.now_room.R;

import auction.nano.AuctionBasicInfo;
import auction.nano.AuctionVip;

/**
 * 拍卖入口和拍卖状态条：拍卖进行中状态条显示主题、当前最高价和剩余秒数；
 * 入口按 AuctionManager.shouldShowAuctionEntry 显示，竞拍 VIP 点入口按加价幅度出价，其他人看拍卖状态。
 */
public class AuctionController implements AuctionObserver {

  private FragmentManager fragmentManager;
  private FrameLayout decorContainer;
  private View auctionButton;
  /**
   * Remaining whole seconds from the last countdown tick, never negative; 0 leaves the countdown
   * out of the status text.
   */
  private long leftSeconds;

  public void init(FragmentManager fragmentManager, FrameLayout decorContainer, View auctionButton) {
    this.fragmentManager = fragmentManager;
    this.decorContainer = decorContainer;
    AuctionManager.getInstance().getObManager().addObserver(this);
    bindButton(auctionButton);
    update();
  }

  /**
   * Can be called again with a new button; a null button leaves the entry unbound, and update
   * still runs.
   */
  public void bindButton(View auctionButton) {
    this.auctionButton = auctionButton;
    if (auctionButton != null) {
      auctionButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          onAuctionClick(v);
        }
      });
    }
    update();
  }

  private void onAuctionClick(View v) {
    final AuctionManager manager = AuctionManager.getInstance();
    final AuctionBasicInfo info = manager.getAuctionBasicInfo();
    // A missing info and a not-started auction both give the same "no auction in progress" toast.
    if (info == null || !manager.isAuctionStarted()) {
      UIUtil.showToast("当前没有进行中的拍卖", false);
      return;
    }
    if (!manager.isVipInStartedAuction()) {
      UIUtil.showToast("拍卖进行中：" + info.auctionTheme + "，当前最高价 " + highestPrice(info), false);
      return;
    }
    // Captured when the dialog opens, so the bid uses this price even if a higher bid arrives
    // before the user confirms.
    final int basePrice = highestPrice(info);
    new AlertDialog.Builder(v.getContext())
        .setTitle(info.auctionTheme)
        .setMessage("当前最高价 " + basePrice + "，加价 " + info.rateOfInctrease)
        .setNegativeButton("取消", null)
        .setPositiveButton("出价", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            manager.vipBid(basePrice, info.rateOfInctrease, new AuctionManager.IVipBidListener() {
              @Override
              public void onVipBidResult(int resultCode, String detail) {
                // Result code 0 means success; otherwise the detail string is shown, or a generic
                // failure text when detail is null.
                UIUtil.showToast(resultCode == 0 ? "出价成功" : (detail != null ? detail : "出价失败"), false);
              }
            });
          }
        })
        .show();
  }

  /**
   * The highest of the starting price and every VIP bid; for example, starting price 100 with bids
   * 120 and 90 gives 120, and no bids gives 100.
   */
  private static int highestPrice(AuctionBasicInfo info) {
    int price = info.startingPrice;
    if (info.auctionVips != null) {
      for (AuctionVip vip : info.auctionVips) {
        price = Math.max(price, vip.price);
      }
    }
    return price;
  }

  private void update() {
    AuctionManager manager = AuctionManager.getInstance();
    if (auctionButton != null) {
      auctionButton.setVisibility(manager.shouldShowAuctionEntry() ? View.VISIBLE : View.GONE);
    }
    if (decorContainer != null) {
      AuctionBasicInfo info = manager.getAuctionBasicInfo();
      boolean started = manager.isAuctionStarted() && info != null;
      decorContainer.setVisibility(started ? View.VISIBLE : View.GONE);
      View text = decorContainer.findViewById(R.id.biz_od_ui_auction_decor_text);
      // The instanceof check also covers a missing text view, since findViewById then returns
      // null.
      if (started && text instanceof TextView) {
        ((TextView) text).setText("拍卖：" + info.auctionTheme + "  最高价 " + highestPrice(info)
            + (leftSeconds > 0 ? "  剩余 " + leftSeconds + " 秒" : ""));
      }
    }
  }

  @Override
  public void onAuctionInfoChanged(AuctionBasicInfo info) {
    update();
  }

  @Override
  public void onCountdown(long totalMillis, long leftMillis) {
    // Integer division truncates to whole seconds, so 2500 ms gives 2, and any negative result is
    // clamped to 0.
    leftSeconds = Math.max(0, leftMillis / 1000);
    update();
  }

  public void release() {
    AuctionManager.getInstance().getObManager().removeObserver(this);
    if (auctionButton != null) {
      auctionButton.setOnClickListener(null);
    }
  }
}
