/*
 * Runs the viewer side of a link-mic session on top of BaseLinkMicBiz. requestLink asks for camera
 * and microphone, or microphone only, through RxPermissions, then checks an offline resource
 * before asking the model to request a link. Between onStart and onStop, a push observer with key
 * "84" handles refusals addressed to the current user: it cancels the request and shows the
 * server's message. Two UI runnables share state with the callbacks. showVideoRunnable attaches
 * video at once for the viewer's own link, or after getRequestTimeout() for another user's.
 * requestTimeoutRunnable pauses the view 295000 ms after a request unless linking, cancelling,
 * switching off or destroying removes it first.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.kernel.account.Account;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.linkmic.LinkMicProto;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.viewmodel.ISyncStatusViewModelObserver;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.app.shortvideo.SvManagerMgr;
import com.tencent.now.app.shortvideo.logic.SvCheckOfflineRes;
import com.tencent.now.app.videoroom.GiftDialogTopComponent;
import com.tencent.now.framework.permission.rxpermission.RxPermissions;
import com.tencent.nowod.R;
import com.tencent.qui.NowDialogUtil;
import com.tencent.qui.QQCustomDialog;

import io.reactivex.disposables.Disposable;

import java.io.IOException;

/**
 * 连麦管理
 */
public abstract class BaseAudienceLinkMicBiz extends BaseLinkMicBiz
{
    /**
     * Holds the latest permission subscription. Each requestLink overwrites it; the subscriber
     * disposes it after the first result, and switchOff disposes it so that a late result is not
     * delivered.
     */
    private Disposable permissionDisposable;

    /**
     * 显示视频
     */
    private Runnable showVideoRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Model and view are each optional when this runs. Tip 4 with empty text is shown only
            // after the view is attached.
            if (linkMicModel != null)
            {
                linkMicModel.showVideo();
            }

            if (viewPresent != null)
            {
                viewPresent.onAttach();
                viewPresent.showTip(4, "");
            }
            LogUtil.i("LinkMicBaseAudienceBiz", "onShowVideo");
        }
    };

    /**
     * Registered in onStart and removed in onStop. It reacts only to pushes whose id equals "84",
     * the string built from getKey().
     */
    private ISyncStatusViewModelObserver syncStatusObserver = new ISyncStatusViewModelObserver()
    {

        @Override
        public String getKey()
        {
            return String.valueOf(84);
        }

        @Override
        public void onPushReceived(String pushId, final byte[] data, Bundle bundle)
        {
            if (TextUtils.equals(pushId, getKey()))
            {
                if (data != null)
                {
                    try
                    {
                        LogUtil.i("LinkMicBaseAudienceBiz", "receive refuse push");
                        LinkMicProto.PushClient pushClient = new LinkMicProto.PushClient();
                        // mergeFrom throws IOException on malformed bytes. The catch below only
                        // prints the stack trace, so a bad push changes no state.
                        pushClient.mergeFrom(data);
                        LinkMicProto.RefuseUserMsg userMsg = pushClient.refuse_user_msg.get();
                        if (userMsg != null)
                        {
                            long loginId = UserManager.getInstance().getCurrentUser().getUin();
                            // Handled only when fans_id is the logged-in uin and either the link
                            // switch is open or that uin is the link user. Example: own uin 1001,
                            // fans_id 1001, link_mic_user_id 2002, switch closed gives no action;
                            // with the switch open it is handled.
                            if (userMsg.fans_id.get() == loginId && (isLinkMicOpen() || userMsg.link_mic_user_id.get() == loginId))
                            {
                                LogUtil.i("LinkMicBaseAudienceBiz", "audience refuseid:" + userMsg.fans_id.get() + "msg:" + userMsg.msg.get().toString());
                                if (linkMicModel != null)
                                {
                                    // true marks the cancel as a refusal, the same flag that
                                    // setRefuseState forwards.
                                    linkMicModel.onLinkCancelRequest(true);
                                }
                                // The model cancel above always happens. The dialog and
                                // notifyObserversReady run only when the refusal carries text.
                                if (!TextUtils.isEmpty(userMsg.msg.get().toString()))
                                {
                                    QQCustomDialog dialog = NowDialogUtil.createDialog(context, null, userMsg.msg.get().toString(), "确定", true);
                                    dialog.setCancelable(true);
                                    dialog.show();
                                    linkViewModel.notifyObserversReady();
                                }
                            }
                            else if (isLinkMicOpen())
                            {
                                // A refusal aimed at another viewer only refreshes the audience
                                // queue, and only while the switch is open.
                                linkViewModel.refreshAudienceQueue();
                            }
                        }
                    }
                    catch (IOException e)
                    {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        }

        @Override
        public void onPushError(String pushId, int errorCode, String errorMsg)
        {

            // Errors and timeouts are received but ignored, whatever their id.
            if (!TextUtils.equals(pushId, getKey()))
            {

            }
        }

        @Override
        public void onPushTimeout(String pushId)
        {

            if (!TextUtils.equals(pushId, getKey()))
            {

            }
        }
    };


    /**
     * Removed in onDestroy. Every received event is cast to OpenMiniCardEvent, and linkUser must
     * be set when one arrives, because its uin is read without a null check.
     */
    private Eventor miniCardEventor = new Eventor()
            .addOnEvent(new OnEvent()
            {
                @Override
                public void onRecv(Object e)
                {
                    onOpenMiniCard((GiftDialogTopComponent.OpenMiniCardEvent) e);
                }

                public void onOpenMiniCard(GiftDialogTopComponent.OpenMiniCardEvent e)
                {
                    // If the current account is not the link user, reports the link user's uid as
                    // not linking.
                    if (Account.getCurrentUid() != linkUser.uin)
                    {
                        onUserLinking(linkUser.uin, false);
                    }
                }
            });
    // 自动延迟关闭连麦超时Runnable
    private Runnable requestTimeoutRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Only pauses the view. The request itself is not cancelled with the model here.
            if (viewPresent != null)
            {
                viewPresent.onPause();
            }
        }
    };

    @Override
    public void onStop()
    {
        super.onStop();
        // Pushes are observed only between onStart and onStop; a null syncStatusViewModel skips
        // both the add and the remove.
        if (syncStatusViewModel != null)
        {
            syncStatusViewModel.removeObserver(syncStatusObserver);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        if (syncStatusViewModel != null)
        {
            syncStatusViewModel.addObserver(syncStatusObserver);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // After the superclass cleanup, unhooks the mini-card listener and drops the request
        // timeout.
        miniCardEventor.removeAll();
        ThreadCenter.removeUITask(this, requestTimeoutRunnable);
        // Also drops showVideoRunnable and any other UI task posted with this as its token.
        ThreadCenter.clear(this);
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    /** The audience keeps no queue: there is no next link to start. */
    @Override
    public void startNextLink() {
    }

    /**
     * 申请连麦
     */
    @Override
    public void requestLink(final boolean hasPreview, final LinkMicProto.LinkConfig linkConfig)
    {
        if (linkMicModel != null)
        {
            // Requires linkConfig to be non-null and context to be an Activity. media_type 0 asks
            // for camera and microphone; any other value asks for the microphone only.
            if (linkConfig.media_type.get() == 0)
            {
                LogUtil.i("LinkMicBaseAudienceBiz", "video link, request permissions: video & audio");
                permissionDisposable = new RxPermissions((Activity) context).request("视频连麦需要摄像头和录音权限，请到应用权限中打开",
                        new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"})
                        .subscribe(granted ->
                        {
                            if (granted)
                            {
                                // After a grant, the offline-resource check must succeed before
                                // onLinkRequesting runs with the original hasPreview and
                                // linkConfig. A failed check only shows a toast and does not
                                // retry.
                                LogUtil.i("LinkMicBaseAudienceBiz", "video link, permissions granted");
                                // 权限获取成功，检查美颜库并下载
                                SvManagerMgr.getInstance().checkSvOfflineRes(AppRuntime.getContext(), 1, true, new SvCheckOfflineRes.OnCheckListener() {
                                    @Override
                                    public void onCheckSucceed() {
                                        // The model is checked again because it can be cleared
                                        // while the permission dialog or the download is pending.
                                        if (linkMicModel != null) {
                                            linkMicModel.onLinkRequesting(hasPreview, linkConfig);
                                        } else {
                                            LogUtil.e("LinkMicBaseAudienceBiz", "mLinkMicModel is empty");
                                        }
                                    }

                                    @Override
                                    public void onCheckFailed(int resultCode) {
                                        UIUtil.showToast("网络异常，下载美颜库失败，请重试", false, 0);
                                    }
                                });
                            }
                            else
                            {
                                // A denial is only logged; the user gets no message from this
                                // code.
                                LogUtil.i("LinkMicBaseAudienceBiz", "video link, permissions denied!");
                            }

                            // Disposes after the first result, whether it was granted or denied.
                            if (permissionDisposable != null) {
                                permissionDisposable.dispose();
                            }
                        });
            }
            else
            {
                LogUtil.i("LinkMicBaseAudienceBiz", "audio link, request permissions: audio");
                permissionDisposable = new RxPermissions((Activity) context).request("语音连麦需要录音权限，请到应用权限中打开",
                        new String[]{"android.permission.RECORD_AUDIO"})
                        .subscribe(granted ->
                        {
                            if (granted)
                            {
                                LogUtil.i("LinkMicBaseAudienceBiz", "audio link, permissions ganted");
                                // The audio branch runs the same resource check as the video
                                // branch, with the same arguments, before requesting.
                                SvManagerMgr.getInstance().checkSvOfflineRes(AppRuntime.getContext(), 1, true, new SvCheckOfflineRes.OnCheckListener() {
                                    @Override
                                    public void onCheckSucceed() {
                                        if (linkMicModel != null) {
                                            linkMicModel.onLinkRequesting(hasPreview, linkConfig);
                                        } else {
                                            LogUtil.e("LinkMicBaseAudienceBiz", "mLinkMicModel is empty");
                                        }
                                    }

                                    @Override
                                    public void onCheckFailed(int resultCode) {
                                        UIUtil.showToast("网络异常，下载美颜库失败，请重试", false, 0);
                                    }
                                });
                            }
                            else
                            {
                                LogUtil.i("LinkMicBaseAudienceBiz", "audio link, permissions denied!");
                            }

                            if (permissionDisposable != null) {
                                permissionDisposable.dispose();
                            }
                        });
            }
        }
    }

    /**
     * 用户取消连麦请求
     */
    @Override
    public void setRefuseState(boolean isRefuse)
    {
        if (linkMicModel != null)
        {
            // While a game is running, the cancel is refused with a toast and the model is not
            // told. Without a model, nothing happens at all.
            if (roomContext.roomContext.isGameRunning)
            {
                UIUtil.showToast(R.string.linkmic_cancel_failure, false);
            }
            else
            {
                linkMicModel.onLinkCancelRequest(isRefuse);
            }
        }
    }

    @Override
    public void onLinkFinished(@Nullable final LinkUserInfo linkUserInfo, final boolean refreshLinkView)
    {
        super.onLinkFinished(linkUserInfo, refreshLinkView);
        // After the superclass finishes the link, an extension dispatch named "closeAccompany" is
        // sent with null data.
        ExtensionCenter.dispatch("closeAccompany", (ExtensionData) null);
    }

    @Override
    public void updateLinkConfig()
    {
    }

    @Override
    public void refreshViewModel()
    {
    }

    /**
     * 连麦总开关开启
     */
    @Override
    public void switchOn()
    {
        super.switchOn();

        // Runs synchronously on the caller's thread. Code 14 (unless special) goes before code 3,
        // the reverse of the anchor's order.
        if (linkViewShowable != null)
        {
            if (!isSpecialBusiness())
            {
                linkViewShowable.onShowChanged(14);
            }
            LogUtil.e("LinkMicBaseAudienceBiz", "audience:switchOn --- notify chat_view ");
            linkViewShowable.onShowChanged(3);
        }
        else
        {
            LogUtil.e("LinkMicBaseAudienceBiz", "audience:switchOn --- mOnLinkViewShowable is null");
        }
    }

    /**
     * 连麦总开关关闭
     */
    @Override
    public void switchOff()
    {
        super.switchOff();

        // A pending delayed video attach for another user's link is cancelled, so it cannot show
        // after the switch is off.
        ThreadCenter.removeUITask(this, showVideoRunnable);

        // Posts view codes 4 then 13 to the UI thread.
        ThreadCenter.postUITask(new Runnable()
        {
            @Override
            public void run()
            {
                if (linkViewShowable != null)
                {
                    LogUtil.i("LinkMicBaseAudienceBiz", "audience: linkSwitchOff --- notify chat_view and heart_view show");
                    linkViewShowable.onShowChanged(4);
                    linkViewShowable.onShowChanged(13);
                }
                else
                {
                    LogUtil.i("LinkMicBaseAudienceBiz", "audience:linkSwitchOff --- mOnLinkViewShowable is null");
                }
            }
        });

        // Removes the request timeout and then disposes any pending permission request, so a late
        // grant cannot start a link request.
        ThreadCenter.removeUITask(this, requestTimeoutRunnable);

        if (permissionDisposable != null) {
            permissionDisposable.dispose();
        }
    }

    @Override
    public void onLinking(LinkUserInfo linkUser)
    {
        super.onLinking(linkUser);

        if (linkViewShowable != null)
        {
            LogUtil.e("LinkMicBaseAudienceBiz", "audience:linking --- notify heart_view close");
            // Code 14 is sent for any link when not special. Code 11 and the timeout removal apply
            // only when the linking user is the current account.
            if (!isSpecialBusiness())
            {
                linkViewShowable.onShowChanged(14);
            }
            // This check sits inside the null check, so with no linkViewShowable the request
            // timeout stays pending even for the viewer's own link.
            if (linkUser.uin == Account.getCurrentUid())
            {
                ThreadCenter.removeUITask(this, requestTimeoutRunnable);
                if (linkViewShowable != null)
                {
                    linkViewShowable.onShowChanged(11);
                }
            }
        }
        else
        {
            LogUtil.e("LinkMicBaseAudienceBiz", "audience:linking --- mOnLinkViewShowable is null");
        }
    }

    /**
     * 显示视频
     */
    @Override
    public void showVideo()
    {
        super.showVideo();

        // Requires linkUser to be set. The viewer's own video attaches at once; another user's
        // waits getRequestTimeout() ms, and onClose or switchOff within that wait stop it from
        // attaching.
        if (linkUser.uin == Account.getCurrentUid())
        {
            ThreadCenter.postUITask(this, showVideoRunnable);
        }
        else
        {
            ThreadCenter.postDelayedUITask(this, showVideoRunnable, getRequestTimeout());
        }

        if (linkViewShowable != null)
        {
            LogUtil.e("LinkMicBaseAudienceBiz", "audience:video show --- notify heart_view close");
            if (!isSpecialBusiness())
            {
                linkViewShowable.onShowChanged(14);
            }
        }
        else
        {
            LogUtil.e("LinkMicBaseAudienceBiz", "audience:showLinkVideo --- mOnLinkViewShowable is null");
        }
    }

    @Override
    public void onClose(@Nullable LinkUserInfo linkUser, boolean refreshLinkView)
    {
        super.onClose(linkUser, refreshLinkView);
        // Stops a delayed attach of video for a link that has already closed.
        ThreadCenter.removeUITask(this, showVideoRunnable);

        if (linkViewShowable != null)
        {
            LogUtil.e("LinkMicBaseAudienceBiz", "audience:onClose --- notify heart_view show");
            // Code 13 is sent before code 12.
            linkViewShowable.onShowChanged(13);
            linkViewShowable.onShowChanged(12);
        }
        else
        {
            LogUtil.e("LinkMicBaseAudienceBiz", "audience:onClose --- mOnLinkViewShowable is null");
        }
    }

    @Override
    public void onRequesting(long linkMicRequestTime)
    {
        super.onRequesting(linkMicRequestTime);

        if (getLinkViewModel() != null)
        {
            // Refreshes the queue first, then hides the view with code 14 unless special.
            getLinkViewModel().refreshAudienceQueue();
        }

        if (linkViewShowable != null)
        {
            LogUtil.e("LinkMicBaseAudienceBiz", "audience:onRequesting --- notify heart_view hide");
            if (!isSpecialBusiness())
            {
                linkViewShowable.onShowChanged(14);
            }
        }
        else
        {
            LogUtil.e("LinkMicBaseAudienceBiz", "audience:onRequesting --- mOnLinkViewShowable is null");
        }

        // 295000 ms is four minutes fifty-five seconds. Each call posts the runnable again with
        // this as its token.
        ThreadCenter.postDelayedUITask(this, requestTimeoutRunnable, 295000);

    }

    @Override
    public void cancelRequest()
    {
        super.cancelRequest();

        if (linkViewShowable != null)
        {
            LogUtil.e("LinkMicBaseAudienceBiz", "audience:onCancelRequest --- notify heart_view show");
            linkViewShowable.onShowChanged(13);
        }
        else
        {
            LogUtil.e("LinkMicBaseAudienceBiz", "audience:onCancelRequest --- mOnLinkViewShowable is null");
        }

        // Cancelling a request also stops the pending view pause.
        ThreadCenter.removeUITask(this, requestTimeoutRunnable);
    }

    @Override
    public void onLinkRequestSent()
    {
        super.onLinkRequestSent();
    }
}
