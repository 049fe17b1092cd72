/*
 * Counts up a free flower allowance and lets the user spend it one flower at a time, drawing the
 * flowers on a HeartAniView. A timer adds one to flowerProgress per tick, and each 600 raises
 * flowerLevel by one, up to 9; sendFlower spends a level above 0. Server results arrive as
 * FreeGiftEvent: type 0 restores progress from the state fetch, and type 1 answers a send,
 * lowering the level or re-fetching on failure. setGiftDataProxy must be called before bind and
 * before a send, since without a proxy neither the state fetch nor a send is issued.
 */
package com.tencent.now.app.videoroom.logic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.common.utils.IoTimer;
import com.tencent.hy.module.room.GiftBroadcastEvent;
import com.tencent.hy.module.room.Room;
import com.tencent.hy.module.roomlist.FreeGiftEvent;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.helper.GiftDataProxy;
import com.tencent.now.app.videoroom.widget.HeartAniView;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.room.R;

public class GiveFlowerAdapter {

    RoomContext roomContext;
    private HeartAniView heartView;
    /**
     * flowerProgress / 600 gives the level the timer moves flowerLevel toward, one step per tick.
     */
    private int flowerProgress = 0;
    private int timerId = -1;
    private int flowerLevel = 0;
    private Bitmap[] flowerBitmaps = new Bitmap[2];
    private GiftDataProxy giftDataProxy;

    /**
     * Decremented on each failed send and never reset here: the first 9 failures re-fetch state,
     * and from the 10th on the level is set to 0.
     */
    private int retryCount = 10;

    public void bind(boolean bNewGift, HeartAniView heartView, RoomContext roomContext) {
        this.heartView = heartView;
        this.roomContext = roomContext;
        // The state fetch only runs when the proxy is already set, since subscribeFreeGift does
        // nothing without it.
        if (!bNewGift) {
            subscribeFreeGift();
        }

        //增加鲜花
        NotificationCenter.getInstance().subscribe(GiftBroadcastEvent.class, giftSubscriber);
    }

    public void release() {
        NotificationCenter.getInstance().unsubscribe(FreeGiftEvent.class, freeGiftSubscriber);
        NotificationCenter.getInstance().unsubscribe(GiftBroadcastEvent.class, giftSubscriber);
        stopFlowerTimer();
    }

    private Subscriber<FreeGiftEvent> freeGiftSubscriber =
            new Subscriber<FreeGiftEvent>() {
                @Override
                public void onEvent(final FreeGiftEvent event) {
                    // The subscriber is one-shot: it removes itself on every event, and each
                    // request subscribes it again before sending.
                    NotificationCenter.getInstance().unsubscribe(FreeGiftEvent.class, this);
                    // Type 0 answers the state fetch and onlineTime becomes the progress. Example:
                    // 1500 gives level 2, and 300 more ticks reach level 3.
                    if (event.type == 0) {
                        if (event.result != 0) {
                            return;
                        }

                        flowerProgress = event.onlineTime;
                        flowerLevel = Math.min(event.onlineTime / 600, 9);
                        if (timerId == -1) {
                            startFlowerTimer();
                        }
                    } else if (event.type == 1) {
                        if (event.result == 0 || 1 == event.result) {
                            // At the cap, progress restarts at the start of level 8. Below it, 600 is removed so
                            // progress / 600 still matches the lowered level, e.g. 1900 at level 3
                            // becomes 1300 at level 2.
                            if (flowerLevel == 9) {
                                flowerProgress = 8 * 600;
                            } else {
                                flowerProgress -= 600;
                            }
                            flowerLevel -= 1;
                            updateFlowerView(flowerLevel);
                        } else {
                            // 送花失败，重新拉取花
                            if (--retryCount > 0) {
                                subscribeFreeGift();
                                return;
                            } else {
                                // 设置花为0，下次重新拉取
                                flowerLevel = 0;
                                return;
                            }

                        }
                    }
                    // Restarts the timer after a send brings level 9 down to 8, because the timer
                    // stops itself once the level reaches 9.
                    if (timerId == -1) {
                        startFlowerTimer();
                    }
                }
            };


    public boolean sendFlower(long userId) {
        boolean ret = false;
        if (userId == 0) {
            return ret;
        }

        // Level 0 means there is nothing to spend, so the call returns false without a request.
        if (flowerLevel == 0) {
            int needTime = 600 - flowerProgress;
        } else {
            Room room = roomContext.getRoom();
            if (room == null) {
                return ret;
            }
            if (giftDataProxy == null) {
                return ret;
            }
            //先把栈里的数字移除，增加体验
            showFlowers(1);

            // Subscribed before the request so the subscriber is in place when the answer arrives;
            // it is removed again if the request is not sent.
            NotificationCenter.getInstance().subscribe(FreeGiftEvent.class, freeGiftSubscriber);
            //发送数据给proxy,然后proxy接收到服务端响应的数据
            boolean requestSended = giftDataProxy.isGiftAvailable(userId, room.roomInfo.roomId,
                    room.currentRoomInfo.roomId, 1);
            if (!requestSended) {
                NotificationCenter.getInstance().unsubscribe(FreeGiftEvent.class, freeGiftSubscriber);
            } else {
                ret = true;
                // Test builds report under the channel module name; other builds report love/click
                // with the room's referer source.
                if (BasicUtils.isTestEnvironment()) {
                    new ReportTask().
                            setModule(BasicUtils.getRoomChannelName()).
                            setAction("love_click").
                            put("obj1", 1).
                            put("anchor", roomContext.getAnchorUid()).
                            put("roomid", roomContext.getMainRoomId()).
                            send();
                } else {
                    new ReportTask().
                            setModule("love").
                            setAction("click").
                            put("obj1", 1).
                            put("anchor", roomContext.getAnchorUid()).
                            put("roomid", roomContext.getMainRoomId()).
                            put("referer_id", roomContext.initArgs.source).
                            send();
                }
            }
        }

        return ret;
    }

    private void subscribeFreeGift() {
        Room room = roomContext.getRoom();
        // Without a room or a proxy, no request is made and nothing is subscribed.
        if (room != null && giftDataProxy != null) {
            NotificationCenter.getInstance().subscribe(FreeGiftEvent.class, freeGiftSubscriber);

            boolean requestSended =
                    giftDataProxy.canPresentGift(room.roomInfo.roomId, room.currentRoomInfo.roomId);
            if (!requestSended) {
                NotificationCenter.getInstance().unsubscribe(FreeGiftEvent.class, freeGiftSubscriber);
            }
        }
    }

    private void startFlowerTimer() {
        // At level 9 no timer starts and timerId stays -1.
        if (flowerLevel < 9) {
            timerId = IoTimer.getInstance().schedule(1000L, new Runnable() {
                @Override
                public void run() {
                    flowerProgress++;
                    int newLevel = flowerProgress / 600;
                    // At most one level is gained per tick. Example: progress 1199 at level 1
                    // ticks to 1200, newLevel is 2, and the level becomes 2. Once the level is 9,
                    // the next tick stops the timer.
                    if (flowerLevel < newLevel && flowerLevel < 9) {
                        flowerLevel++;
                        updateFlowerView(flowerLevel);
                    } else if (flowerLevel >= 9) {
                        stopFlowerTimer();
                    }
                }
            }, -1, 1000L);
        }
    }

    private void stopFlowerTimer() {
        if (timerId != -1) {
            IoTimer.getInstance().cancel(timerId);
            timerId = -1;
        }
    }

    private void updateFlowerView(int flowerLevel) {
    }

    // 礼物接收
    Subscriber<GiftBroadcastEvent> giftSubscriber = new Subscriber<GiftBroadcastEvent>() {
        @Override
        public void onEvent(GiftBroadcastEvent e) {
            // Broadcasts of giftType 0 draw giftnum flowers; other types are ignored here.
            if (e.giftType == 0) {
                showFlowers(e.giftnum);
            }
        }
    };

    private void showFlowers(final int num) {
        // Both bitmaps are decoded once, in RGB_565, and kept for the adapter's lifetime; release
        // does not free them.
        if (flowerBitmaps[0] == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            flowerBitmaps[0] = BitmapFactory.decodeResource(
                    AppRuntime.getContext().getResources(),
                    R.drawable.flower_1, options);
            flowerBitmaps[1] = BitmapFactory.decodeResource(
                    AppRuntime.getContext().getResources(),
                    R.drawable.flower_2, options);
        }

        for (int i = 0; i < num; i++) {
            double i1 = Math.random() * 1;
            // Rounding a value in [0, 1) picks index 0 below 0.5 and index 1 from 0.5 up; for
            // example, 0.62 + 0.5 = 1.12 gives 1.
            int i2 = (int) (i1 + 0.5);
            int dip2px = DeviceManager.dip2px(AppRuntime.getContext(), 28);
            heartView.addHeart(flowerBitmaps[i2], dip2px, dip2px);
        }

    }

    public void setGiftDataProxy(GiftDataProxy proxy) {
        giftDataProxy = proxy;
    }
}
