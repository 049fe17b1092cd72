/*
 * Fetches end-of-live results and a deep-link recommendation list from the server through CsTask
 * requests, and tracks and changes whether the user follows one anchor. Each request's callbacks
 * parse the reply and pass the message, or null on failure, to a listener. They also show an error
 * dialog on the held activity whenever a step fails. The end-of-live query also reports an outcome
 * code under the "show_end" module. Follow state lives in anchorUid and following: watchAnchor
 * records the anchor and waits for one fans-query event, toggleFollow flips the state through
 * setFollowing, and both paths notify the SubscribeStateListener.
 */
package com.tencent.now.app.over.logic;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.ActivitySupport.ActivitySupport;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.component.utils.AppConfig;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.common.service.ProtocolContext;
import com.tencent.hy.module.room.AnchorService;
import com.tencent.hy.module.room.QueryAnchorSubscriberEvent;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.Config;
import com.tencent.now.app.userverify.PhoneCertificationMgr;
import com.tencent.now.app.userverify.PhoneCertificationText;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;
import com.tencent.pb.ProtocalLiveHarvest;
import com.tencent.qui.NowDialogUtil;

public class LiveOverManager
{
    /**
     * Set by watchAnchor. While it is 0, setFollowing changes nothing and watchAnchor starts no
     * query.
     */
    private long anchorUid;
    /**
     * Starts false and changes in setFollowing, after the service call is made, or when a
     * follow-status result arrives.
     */
    private boolean following = false;
    /**
     * Used only to host the error dialog. With null, showErrorDialog does nothing.
     */
    private Activity activity;

    /**
     * Receives the end-of-live result or null for every outcome except a parse failure, which gets
     * no callback at all.
     */
    private LiveOverInfoListener liveOverInfoListener;
    private SubscribeStateListener subscribeStateListener;

    public LiveOverManager(Activity activity)
    {
        this.activity = activity;
    }

    public void queryLiveOverInfo(long roomId, boolean isAnchor)
    {
        queryLiveOverInfoWithLocation(roomId, isAnchor, null, null);
    }


    public interface LiveOverInfoListener
    {
        /**
         * rsp is null when the server returned a non-zero retcode, errored or timed out.
         */
        void onInfoReceived(ProtocalLiveHarvest.iLive_Harvest_Rsp rsp);
    }

    public interface LiveOverInfoForDeepLinkListener
    {
        /**
         * rsq is null on a non-zero result, error or timeout.
         */
        void onRecommendListReceived(ActivitySupport.GetLiveCloseRecommendListRsq rsq);
    }

    public void setLiveOverInfoListener(LiveOverInfoListener liveOverInfoListener)
    {
        this.liveOverInfoListener = liveOverInfoListener;
    }

    /**
     * Builds the request with sub-command 1, no anchor info and the anchor flag as 1 or 0.
     * Location is added only when both strings are non-empty. If latitude is "22.5" and longitude
     * "abc", latitude is set, longitude then throws and is logged, and the request goes out with
     * latitude only.
     */
    public void queryLiveOverInfoWithLocation(final long roomId, final boolean isAnchor, String latitude, String longitude)
    {
        ProtocalLiveHarvest.iLive_Harvest_Req req = new ProtocalLiveHarvest.iLive_Harvest_Req();
        req.roomid.set((int) roomId);
        req.subcmd.set(1);
        req.need_anchor_info.set(0);
        req.is_anchor.set(isAnchor ? 1 : 0);

        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude))
        {
            try
            {
                req.latitude.set(Float.valueOf(latitude));
                req.longitude.set(Float.valueOf(longitude));
            }
            catch (NumberFormatException e)
            {
                LogUtil.logException(e);
            }
        }
        // Command 0x4005, sub-command 0x05. The request object itself is passed to sendMessage,
        // unlike the deep-link query, which sends serialized bytes.
        new CsTask()
                .setCmd(0x4005)
                .setSubCmd(0x05)
                .setRecvCallback(new OnCsRecv()
                {
                    @Override
                    public void onRecv(byte[] bytes)
                    {
                        // Any exception during parsing is caught here, not only protocol errors.
                        ProtocalLiveHarvest.iLive_Harvest_Rsp rsp = null;
                        try
                        {
                            rsp = new ProtocalLiveHarvest.iLive_Harvest_Rsp();
                            rsp.mergeFrom(bytes);
                        }
                        catch (Exception e)
                        {
                            LogUtil.logException(e);
                            LogUtil.d("LiveOverManager", "ProtocalLiveHarvest ParseFrom failed!");

                            // Parse failure reports obj2 -800000, shows the dialog and returns
                            // without calling the listener.
                            new ReportTask().setModule("show_end").setAction("pop_datalose")
                                    .put("obj1", isAnchor ? 1 : 0)
                                    .put("obj2", -800000L)
                                    .put("roomid", roomId).send();
                            showErrorDialog();
                            return;
                        }
                        if (rsp != null)
                        {
                            LogUtil.i("LiveOverManager", "retcode= " + rsp.retcode.get());
                            // Every parsed reply is reported under the same action with its
                            // retcode as obj2, including 0 for success. The failure paths use
                            // -800000, -800001 and -800002 in that slot instead.
                            new ReportTask().setModule("show_end").setAction("pop_datalose")
                                    .put("obj1", isAnchor ? 1 : 0)
                                    .put("obj2", rsp.retcode.get()).put("roomid", roomId).send();
                        }
                        // Only retcode 0 hands the message to the listener. Any other value passes
                        // null and shows the dialog.
                        if (rsp != null && rsp.retcode.get() == 0)
                        {
                            if (liveOverInfoListener != null)
                            {
                                liveOverInfoListener.onInfoReceived(rsp);
                            }
                        }
                        else
                        {
                            if (liveOverInfoListener != null)
                            {
                                liveOverInfoListener.onInfoReceived(null);
                            }
                            showErrorDialog();
                        }

                    }
                })
                .setErrorCallback(new OnCsError()
                {
                    // Error path: the listener gets null, the report carries -800001, then the
                    // dialog is shown and the code and message are logged.
                    @Override
                    public void onError(int code, String msg)
                    {
                        if (liveOverInfoListener != null)
                        {
                            liveOverInfoListener.onInfoReceived(null);
                        }
                        new ReportTask().setModule("show_end").setAction("pop_datalose")
                                .put("obj1", isAnchor ? 1 : 0)
                                .put("obj2", -800001L)
                                .put("roomid", roomId).send();
                        showErrorDialog();
                        LogUtil.e("LiveOverManager", "0x4005 0x05 onError code= " + code + " msg= " + msg);
                    }
                })
                .setTimeoutCallback(new OnCsTimeout()
                {
                    // Timeout path: same steps as the error path, reported with -800002.
                    @Override
                    public void onTimeout()
                    {
                        if (liveOverInfoListener != null)
                        {
                            liveOverInfoListener.onInfoReceived(null);
                        }
                        new ReportTask().setModule("show_end").setAction("pop_datalose")
                                .put("obj1", isAnchor ? 1 : 0)
                                .put("obj2", -800002L)
                                .put("roomid", roomId).send();
                        showErrorDialog();
                        LogUtil.e("LiveOverManager", "0x4005 0x05 timeout");
                    }
                })
                .sendMessage(req);

        // Missing location strings are concatenated as "null".
        LogUtil.i("LiveOverManager", "query-- roomId= " + roomId
                + " lat= " + latitude
                + " long= " + longitude);
    }


    /**
     * Asks for the close-of-live recommendation list with the room id and client details: channel,
     * version name, version code as text, device id list, OS code 0, SDK level and device model.
     * Every callback checks for a null listener before calling it.
     */
    public void queryRecommendListForDeepLink(long roomId, final LiveOverInfoForDeepLinkListener listener)
    {
        ActivitySupport.GetLiveCloseRecommendListReq req = new ActivitySupport.GetLiveCloseRecommendListReq();
        req.currRoomId.set(roomId);
        req.uid.set(roomId);
        req.channel_id.set(Config.getChannelId());
        req.client_build.set(DeviceUtils.getVersionName());
        req.client_version.set(String.valueOf(AppConfig.getVersionCode()));
        req.client_id.set(DeviceUtils.getQimeiList());
        req.client_os.set(0);
        req.client_os_ver.set(String.valueOf(Build.VERSION.SDK_INT));
        req.client_mode.set(Build.MODEL);
        // Command 0x623, sub-command 0x04. The request is sent as serialized bytes.
        new CsTask().setCmd(0x623)
                .setSubCmd(0x04)
                .setRecvCallback(new OnCsRecv()
                {
                    @Override
                    public void onRecv(byte[] data)
                    {
                        // Only InvalidProtocolBufferMicroException is caught. On it the listener
                        // gets no callback, only the dialog.
                        ActivitySupport.GetLiveCloseRecommendListRsq rsq = new ActivitySupport.GetLiveCloseRecommendListRsq();
                        try
                        {
                            rsq.mergeFrom(data);
                        }
                        catch (InvalidProtocolBufferMicroException e)
                        {
                            ThrowableExtension.printStackTrace(e);
                            LogUtil.e("LiveOverManager", "GetLiveCloseRecommendList for DeepLink ParseFrom failed!");
                            showErrorDialog();
                            return;
                        }
                        // Result 0 passes the message on. Any other result passes null, shows the
                        // dialog and logs the result and errmsg.
                        if (rsq.result.get() == 0)
                        {
                            if (listener != null)
                            {
                                listener.onRecommendListReceived(rsq);
                            }
                        }
                        else
                        {
                            if (listener != null)
                            {
                                listener.onRecommendListReceived(null);
                            }
                            showErrorDialog();
                            LogUtil.d("LiveOverManager", "GetLiveCloseRecommendList for DeepLink Error result: " + rsq.result.get() + " errmsg: " + rsq.errmsg.get());
                        }
                    }
                })
                .setTimeoutCallback(new OnCsTimeout()
                {
                    // Timeout and error both pass null to the listener and show the dialog.
                    @Override
                    public void onTimeout()
                    {
                        if (listener != null)
                        {
                            listener.onRecommendListReceived(null);
                        }
                        showErrorDialog();
                        LogUtil.e("LiveOverManager", "0x101 0x4 [GetLiveCloseRecommendList for DeepLink] timeout");
                    }
                })
                .setErrorCallback(new OnCsError()
                {
                    @Override
                    public void onError(int i, String s)
                    {
                        if (listener != null)
                        {
                            listener.onRecommendListReceived(null);
                        }
                        showErrorDialog();
                        LogUtil.e("LiveOverManager", "0x101 0x4 [GetLiveCloseRecommendList for DeepLink] onError code= " + i + " msg= " + s);
                    }
                })
                .send(req.toByteArray());
    }


    /**
     * anchorUid is stored even when the service is missing or the uid is 0, and in those cases no
     * query starts. Subscribing before fetchFansNumber lets an event posted during the call still
     * reach anchorSubscriber. A false return removes the subscription at once.
     */
    public void watchAnchor(long anchorUid)
    {
        this.anchorUid = anchorUid;
        AnchorService service = (AnchorService) ProtocolContext.getInstance().get("anchor_service");
        if (null != service && anchorUid != 0)
        {
            NotificationCenter.getInstance().subscribe(QueryAnchorSubscriberEvent.class, anchorSubscriber);
            if (!service.fetchFansNumber(anchorUid, 0L))
            {
                NotificationCenter.getInstance().unsubscribe(QueryAnchorSubscriberEvent.class, anchorSubscriber);
            }
        }
    }

    /**
     * One-shot subscriber that unsubscribes itself after any event, whatever its result or anchor.
     * following changes only when the anchor matches and the value differs; for example, following
     * false with isFans true sets it true and notifies the listener once.
     */
    protected Subscriber<QueryAnchorSubscriberEvent> anchorSubscriber = new Subscriber<QueryAnchorSubscriberEvent>()
    {
        @Override
        public void onEvent(QueryAnchorSubscriberEvent event)
        {
            LogUtil.i("LiveOverManager", "receive follow status");

            // Failed results leave the follow state as it is. A result is stored locally and
            // passed to the listener without sending a request.
            if (event.resultCode == 0)
            {
                if (LiveOverManager.this.anchorUid == event.anchorUin && following != event.isFans)
                {
                    following = event.isFans;
                    if (subscribeStateListener != null)
                    {
                        subscribeStateListener.onFollowStateChanged(following);
                    }
                }
            }
            NotificationCenter.getInstance().unsubscribe(QueryAnchorSubscriberEvent.class, this);
        }
    };

    /**
     * Reports the state before the toggle as obj2 (1 if already following), with obj1 set to 1.
     * The report is sent even when setFollowing changes nothing, such as when certification blocks
     * following or anchorUid is 0.
     */
    public void toggleFollow()
    {
        int follow = following ? 1 : 0;
        setFollowing(!following);
        new ReportTask().setModule("show_end").setAction("user_click").put("obj1", 1).put("obj2", follow).send();
    }

    /**
     * Only following (true) runs the phone-certification check. Unfollowing skips it and goes
     * straight to the change logic below.
     */
    private void setFollowing(boolean following)
    {
        if (following)
        {
            // This is the top visible activity, not the field. The warning can appear even when
            // the manager holds no activity.
            Activity activity = AppRuntime.getActivityMgr().getTopVisibleActivity();
            // When certification is forbidden, the warning is shown and the state stays as it was,
            // with no service call or listener callback.
            if (null != activity && RuntimeCenter.getComponent(PhoneCertificationMgr.class).isForbidden())
            {
                RuntimeCenter.getComponent(PhoneCertificationMgr.class).showAlertWarning(activity,
                        PhoneCertificationText.followAlertWarning,
                        0);
                return;
            }
        }
        // Acts only on a real change with an available service and a non-zero anchorUid. Otherwise
        // the call is silently ignored.
        if (this.following != following)
        {
            AnchorService service = (AnchorService) ProtocolContext.getInstance().get("anchor_service");
            if (service != null && anchorUid != 0)
            {
                // The field and the listener are updated before any server reply. The subscribe or
                // unsubscribe call passes 0 and null as its other arguments.
                this.following = following;
                if (following)
                {
                    service.subscribeAnchor(anchorUid, 0, null);
                }
                else
                {
                    service.unsubscribeAnchor(anchorUid, 0, null);
                }
                if (subscribeStateListener != null)
                {
                    subscribeStateListener.onFollowStateChanged(following);
                }
            }
        }
    }

    public void setSubscribeStateListener(SubscribeStateListener listener)
    {
        this.subscribeStateListener = listener;
    }

    /**
     * The dialog has no title, shows the room-over error text and one button labelled "知道了". It
     * can be raised by any failed callback above.
     */
    public void showErrorDialog()
    {
        if (activity != null)
        {
            NowDialogUtil.createDialog(activity, null,
                    AppRuntime.getContext().getString(R.string.room_over_error_text), "知道了",
                    new DialogInterface.OnClickListener()
                    {
                        // The click handler does nothing of its own.
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {

                        }
                    }).show();
        }
    }

    /**
     * Called from setFollowing and anchorSubscriber with the new follow value after each change.
     */
    public interface SubscribeStateListener
    {
        void onFollowStateChanged(boolean following);
    }
}
