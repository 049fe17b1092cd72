/*
 * Drives the floating heart view in a live room and turns viewer taps into flower or heart gifts.
 * init finds the heart view and builds a GiveHeartAdapter and a GiveFlowerAdapter around it from
 * the room context. unInit releases both adapters and drops any queued UI tasks. tryGiveHeart
 * tries a flower first and falls back to a heart click, while the visibility and margin methods
 * hide or move the same shared view.
 */
package com.tencent.now.app.room.bizplugin.heartanimationplugin;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.room.helper.GiftDataProxy;
import com.tencent.now.app.room.serivce.GiftService;
import com.tencent.now.app.videoroom.logic.GiveFlowerAdapter;
import com.tencent.now.app.videoroom.logic.GiveHeartAdapter;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.app.videoroom.widget.HeartAniView;
import com.tencent.room.R;

/**
 * Implementing HandlerKeyable lets this object key the UI tasks it posts, so
 * ThreadCenter.clear(this) can drop them.
 */
public class HeartAnimationLogic extends BaseRoomLogic implements ThreadCenter.HandlerKeyable {
    private HeartAniView heartView;

    private GiveHeartAdapter giveHeartAdapter;
    private GiveFlowerAdapter giveFlowerAdapter;

    @Override
    public void init(Context context, RoomContext roomContext) {
        // Without a room context the method returns before super.init and leaves the adapters and
        // heart view null; the null checks in the methods below then turn most calls into no-ops.
        if ((roomContext == null) || (roomContext.roomContext == null)) {
            return;
        }
        super.init(context, roomContext);

        heartView = ((HeartAniView) findViewById(R.id.heart_animation_view));
        if (heartView != null) {
            heartView.setVisibility(View.VISIBLE);
        }

        giveHeartAdapter = new GiveHeartAdapter();
        giveHeartAdapter.setHeartAniView(heartView);
        giveHeartAdapter.setRoomIds(this.roomContext.getMainRoomId(), this.roomContext.getSubRoomId());
        giveHeartAdapter.setAnchorUin(this.roomContext.getAnchorUid());
        giveHeartAdapter.setRefererId(this.roomContext.initArgs.source);

        // Only a source of 1 passes the index from the init arguments as the position; any other
        // source gets the fixed -10000.
        if (1 == this.roomContext.initArgs.source) {
            giveHeartAdapter.setPosition(this.roomContext.initArgs.index);
        } else {
            giveHeartAdapter.setPosition(-10000);
        }

        giveFlowerAdapter = new GiveFlowerAdapter();
        giveFlowerAdapter.bind(this.roomContext.isAnchor(), heartView, this.roomContext);
    }

    @Override
    public void unInit() {
        if (giveFlowerAdapter != null) {
            giveFlowerAdapter.release();
            giveFlowerAdapter = null;
        }

        if (giveHeartAdapter != null) {
            giveHeartAdapter.destroy();
            giveHeartAdapter = null;
        }
        heartView = null;

        // Removes tasks still queued by setHeartViewVisibility, so none of them runs after
        // teardown.
        ThreadCenter.clear(this);
        super.unInit();
    }

    /**
     * Anchors never send. For a viewer, a flower is tried first and the heart click runs only when
     * sendFlower returns false; with no flower adapter, the heart click runs directly. If
     * roomContext is null but a flower adapter exists, nothing is sent.
     */
    protected void tryGiveHeart() {
        if ((roomContext == null) || (!roomContext.isAnchor())) {
            if (giveFlowerAdapter != null) {
                if ((roomContext != null) && (!giveFlowerAdapter.sendFlower(roomContext.getAnchorUid()))) {
                    if (giveHeartAdapter != null) {
                        giveHeartAdapter.onHeartClick();
                    }
                }
            } else if (giveHeartAdapter != null) {
                giveHeartAdapter.onHeartClick();
            }
        }
    }

    protected void setHeartViewVisibility(final int viewVisible) {
        // The change is posted as a UI task keyed to this object, so unInit can cancel it before
        // it runs.
        ThreadCenter.postUITask(this, new Runnable() {
            @Override
            public void run() {
                // The requested value can be overridden. An anchor with gameStartTime set gets
                // INVISIBLE. A viewer with loadingCount.get(), initArgs or isGameRunning true gets
                // INVISIBLE, unless isScreenShare or isEnabled is on, in which case the view is
                // left as it is. Only outside these cases is viewVisible applied.
                if ((roomContext != null) && (roomContext.roomContext != null) && (((roomContext.roomContext.gameStartTime) && (roomContext.isAnchor()))
                        || ((!roomContext.isAnchor()) && ((roomContext.roomContext.loadingCount.get()) || (roomContext.roomContext.initArgs) || (roomContext.roomContext.isGameRunning))))) {
                    if (roomContext.roomContext.gameStartTime && roomContext.isAnchor()) {
                        heartView.setVisibility(View.INVISIBLE);
                    } else if (!(roomContext.isAnchor())) {
                        if (!(roomContext.roomContext.isScreenShare || roomContext.roomContext.isEnabled)) {
                            heartView.setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    LogUtil.e("LinkMic", "heart_view viewVisible --- " + viewVisible, new Object[0]);
                    if (heartView != null) {
                        heartView.setVisibility(viewVisible);
                    }
                }
            }
        });
    }

    public void setGiftDataProxy(GiftDataProxy proxy) {
        if (giveFlowerAdapter != null) {
            giveFlowerAdapter.setGiftDataProxy(proxy);
        }
    }

    /**
     * The argument is not read; the anchor uin is re-read from roomContext and pushed to the heart
     * adapter.
     */
    public void updateGiveHeart(long anchorUid) {
        if (giveHeartAdapter != null) {
            giveHeartAdapter.setAnchorUin(roomContext.getAnchorUid());
        }
    }

    /**
     * Requires heartView's layout params to be FrameLayout.LayoutParams. With the gift panel
     * shown, the bottom margin becomes 265 dp when the rank view shows and 238 dp otherwise; with
     * the panel hidden it becomes 40 dp, each value converted to pixels for the view's context.
     */
    public void setHeartViewMargin(boolean showGiftPanel, boolean isShowRankView) {
        if (heartView != null) {
            if (showGiftPanel) {
                FrameLayout.LayoutParams lp = ((FrameLayout.LayoutParams) heartView.getLayoutParams());
                if (lp != null) {
                    lp.bottomMargin = DeviceManager.dip2px(heartView.getContext(), isShowRankView ? 265 : 238);
                    heartView.setLayoutParams(lp);
                }
            } else {
                FrameLayout.LayoutParams lp = ((FrameLayout.LayoutParams) heartView.getLayoutParams());
                if (lp != null) {
                    lp.bottomMargin = DeviceManager.dip2px(heartView.getContext(), 40);
                    heartView.setLayoutParams(lp);
                }
            }
        }
    }

    public void setGiftService(GiftService giftService) {
        if (giveHeartAdapter != null) {
            giveHeartAdapter.setGiftService(giftService);
        }
    }
}
