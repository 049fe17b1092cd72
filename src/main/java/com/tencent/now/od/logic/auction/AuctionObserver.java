/*
 * Callback contract AuctionManager uses to deliver fresh auction records and 100 ms countdown
 * ticks.
 */
package com.tencent.now.od.logic.auction;

import auction.nano.AuctionBasicInfo;

import com.tencent.now.od.logic.common.eventcenter.IODObservable;

public interface AuctionObserver extends IODObservable.Observer {
    void onAuctionInfoChanged(AuctionBasicInfo info);
    void onCountdown(long totalMillis, long leftMillis);
}
