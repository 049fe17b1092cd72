/*
 * Tracks whether the current user follows one room anchor and lets the UI flip that state.
 * subscribeAnchor stores the anchor and room, registers followSubscriber with NotificationCenter,
 * and asks AnchorService for the anchor's fans data; the subscriber copies the first reply's
 * isFans into dissolveOn and then unregisters itself. toggleDissolve is gated by phone
 * certification only when turning the follow on, then hands off to updateDissolveState.
 * updateDissolveState sends the follow or unfollow request and a click report. Call
 * subscribeAnchor before toggling: while anchorUin is 0, updateDissolveState does nothing.
 */
package com.tencent.extroom.ksong.app.destroy.logic;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.extroom.util.ReportUtils;
import com.tencent.hy.common.service.ProtocolContext;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.hy.module.room.AnchorService;
import com.tencent.hy.module.room.QueryAnchorSubscriberEvent;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.userverify.PhoneCertificationMgr;
import com.tencent.now.app.userverify.PhoneCertificationText;

public class KRoomDesLogic{
    private final String logTag = "KRoomDesLogic";

    private SubscribeStateListener listener;

    private long anchorUin;
    private long roomId;
    private boolean dissolveOn;
    private Activity activity;
    /**
     * Listens for one event only: it unregisters after the first QueryAnchorSubscriberEvent it
     * receives, whether or not that event matched this anchor.
     */
    protected Subscriber<QueryAnchorSubscriberEvent> followSubscriber = new Subscriber<QueryAnchorSubscriberEvent>() {
        @Override
        public void onEvent(QueryAnchorSubscriberEvent event) {

            LogUtil.i(logTag, "receive follow status");
            // State changes only on a successful reply for the same anchor that differs from
            // dissolveOn, so the listener never hears an unchanged value.
            if (event.resultCode == 0
                    && anchorUin == event.anchorUin && dissolveOn != event.isFans) {
                dissolveOn = event.isFans;
                if (listener != null) {
                    listener.onStateChanged(dissolveOn);
                }
            }
            NotificationCenter.getInstance().unsubscribe(QueryAnchorSubscriberEvent.class, this);
        }
    };

    /**
     * Starts as not following; anchorUin and roomId stay 0 until subscribeAnchor sets them.
     */
    public KRoomDesLogic(Activity activity) {
        dissolveOn = false;
        this.activity = activity;
    }

    public void setListener(SubscribeStateListener listener) {
        this.listener = listener;
    }

    /**
     * Only the off-to-on direction is checked; unfollowing always goes straight to
     * updateDissolveState.
     */
    public void toggleDissolve() {
        if(!dissolveOn) {
            // 关注需要判断用户是否能关注
            if(!dissolveOn){
                // The alert is shown on whichever activity is on top, not the one passed to the
                // constructor; with no live activity the check is skipped and the follow proceeds.
                Activity activity = AppRuntime.getActivityMgr().getTopAliveActivity();
                if ((activity != null) && RuntimeCenter.getComponent(PhoneCertificationMgr.class).isForbidden()) {
                    RuntimeCenter.getComponent(PhoneCertificationMgr.class).showAlertWarning(activity, PhoneCertificationText.followAlertWarning, 0);
                    return;
                }
            }
        }
        // A forbidden follow returned above, so reaching here means the flip is allowed.
        updateDissolveState(!dissolveOn);
    }

    /**
     * Stores the ids before the service check, so later toggles use them even when no query is
     * sent.
     */
    public void subscribeAnchor(long anchorUin, long roomId) {
        this.anchorUin = anchorUin;
        this.roomId = roomId;
        AnchorService service = (AnchorService) ProtocolContext.getInstance().get("anchor_service");
        if (service != null && anchorUin != 0) {
            // Registers before fetching so a reply that arrives during fetchFansNumber is not
            // lost.
            NotificationCenter.getInstance().subscribe(QueryAnchorSubscriberEvent.class, followSubscriber);
            // 查询失败时不再等待结果
            if (!service.fetchFansNumber(anchorUin, 0)) {
                NotificationCenter.getInstance().unsubscribe(QueryAnchorSubscriberEvent.class, followSubscriber);
            }
        }
    }

    /**
     * Returns early when the requested state equals the current one, so repeated calls send no
     * duplicate request or report.
     */
    private void updateDissolveState(boolean subscribe) {
        if (dissolveOn == subscribe) {
            // 什么都不用做
            return;
        }

        AnchorService service = (AnchorService) ProtocolContext.getInstance().get("anchor_service");
        if (service != null && anchorUin != 0) {
            // dissolveOn is set before the service call, so local state flips without waiting for
            // the server result.
            dissolveOn = subscribe;

            // Follow and unfollow bundles differ only in that the follow bundle also carries obj1
            // 0; the report's obj2 is 0 for follow and 1 for unfollow.
            if (subscribe) {
                Bundle bundle = new Bundle();
                bundle.putLong("anchor", anchorUin);
                bundle.putInt("obj1", 0);
                bundle.putLong("roomid", roomId);
                bundle.putInt("res2", 4);

                service.subscribeAnchor(anchorUin, 8, bundle);

                ReportUtils.createReport("room_pre","dissolve_click")
                        .obj1(1).obj2(0).addKeyValue("anchor", UserManager.getInstance().getCurrentUser().uin).addKeyValue("roomid", roomId).send();

            } else {
                Bundle bundle = new Bundle();
                bundle.putLong("anchor", anchorUin);
                bundle.putLong("roomid", roomId);
                bundle.putInt("res2", 4);

                service.unsubscribeAnchor(anchorUin, 8, bundle);

                ReportUtils.createReport("room_pre", "dissolve_click")
                        .obj1(1).obj2(1).addKeyValue("anchor", UserManager.getInstance().getCurrentUser().uin).addKeyValue("roomid", roomId).send();

            }

            // The listener is told only when a request was actually sent, that is, when the
            // service exists and anchorUin is nonzero.
            if (listener != null) {
                listener.onStateChanged(subscribe);
            }
        }
    }

    /**
     * Receives the new follow state, either from the initial query reply or from a toggle.
     */
    public interface SubscribeStateListener {
        void onStateChanged(boolean subscribe);
    }
}
