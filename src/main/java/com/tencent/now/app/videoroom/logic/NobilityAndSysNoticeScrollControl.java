/*
 * Plays nobility messages and system notices in a scrolling view and lets a tap on a nobility item
 * request a flower gift. attachScrollView sets the view's listeners, registers two push receivers
 * and wraps msgViewModel in a NotifyUIController. Each parsed push is appended to a shared queue
 * and triggers playNext. NobilityMsgViewModel.show polls one queued item and displays it by type,
 * and the view's end callback calls finishMsg. release undoes the registration and nulls the
 * queue, and it needs attachScrollView to have run with a non-null view first.
 */
package com.tencent.now.app.videoroom.logic;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.hy.common.utils.InBuffer;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.videoroom.widget.ScrollMsgView;
import com.tencent.now.app.videoroom.widget.ShowFlowerGetDialog;
import com.tencent.now.framework.basefragment.BaseDialogFragment;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.component.Component;
import com.tencent.platform_msg_push.NobilityPushMsg;
import com.tencent.platform_msg_push.SystemPushMsg;
import com.tencent.qui.NowDialogUtil;
import com.tencent.qui.QQCustomDialog;
import com.tencent.room.R;

import java.util.LinkedList;

/**
 * 主播播放贵族通知+系统通知类
 */
public class NobilityAndSysNoticeScrollControl implements ThreadCenter.HandlerKeyable
{
    /**
     * Also used as the dialog's fragment tag and as the view model's name.
     */
    private String logTag = "NobilityScrollControl";
    /**
     * Mixed FIFO of MsgConcreteContent and SystemNotification items; release sets it to null,
     * after which the enqueue methods and clear skip it.
     */
    private LinkedList<Object> dataList = new LinkedList<>();
    private Activity activity;
    private ScrollMsgView scrollMsgView;
    protected NobilityMsgViewModel msgViewModel = new NobilityMsgViewModel();
    private NotifyUIController notifyUIController;
    /**
     * Holds the dialog from the latest tap; the gift callbacks and release dismiss whichever
     * dialog is stored here.
     */
    private ShowFlowerGetDialog flowerGetDialog;
    /**
     * Only stores the activity; nothing is registered until attachScrollView.
     */
    public NobilityAndSysNoticeScrollControl(Activity activity)
    {
        this.activity = activity;
    }

    /**
     * 跑马灯的播放完毕的回调函数
     */
    private ScrollMsgView.onPlayStateListener playStateListener = new ScrollMsgView.onPlayStateListener()
    {
        @Override
        public void onStart()
        {

        }

        @Override
        public void onEnd()
        {
            LogUtil.i(logTag, "playStateListener:onEnd -> scroll msg animation is stop");
            // The null check covers callbacks that arrive before attachScrollView has created the
            // controller.
            if (notifyUIController != null)
            {
                notifyUIController.finishMsg();
            }
        }
    };

    /**
     * 贵族推送监听
     */
    private Channel.PushReceiver actPushReceiver = new Channel.PushReceiver(68, new Channel.OnPush() {
        @Override
        public void onPush(int i, byte[] bytes, Bundle bundle) {
            LogUtil.i(logTag, "mACTPushReceiver onPush cmd = %s", i);
            // A nobility push carries a framed binary body rather than bare protobuf, so it is
            // unpacked in onNobilityPush.
            onNobilityPush(bytes);
        }
    });

    /**
     * 系统通知推送的监听
     */
    private Channel.PushReceiver sysNotifyPushReceiver = new Channel.PushReceiver(77, new Channel.OnPush()
    {
        @Override
        public void onPush(int i, byte[] bytes, Bundle bundle)
        {
            LogUtil.i(logTag, "mSysNotifyPushReceiver onPush cmd = %s", i);
            SystemPushMsg.SystemNotification notification = new SystemPushMsg.SystemNotification();
            try
            {
                // Malformed bytes are logged and dropped, so nothing is queued for that push.
                notification.mergeFrom(bytes);
                handleSystemNotice(notification);
            }
            catch (InvalidProtocolBufferMicroException e)
            {
                ThrowableExtension.printStackTrace(e);
            }
        }
    });

    /**
     * 跑马灯的点击事件
     */
    private ScrollMsgView.OnItemClickListener itemClickListener = new ScrollMsgView.OnItemClickListener()
    {
        @Override
        public void onItemClick(final NobilityPushMsg.MsgConcreteContent content)
        {
            // A null content still opens the dialog, but no gift request is sent for it.
            if (content!=null) {
                LogUtil.e(logTag," onItemClick "+content.message_auth.get());
            }

            // Each tap creates a new dialog and replaces the one held in the field.
            flowerGetDialog = ShowFlowerGetDialog.newInstance();
            flowerGetDialog.show(activity.getFragmentManager(),logTag );
            flowerGetDialog.setOnDismissListener(new BaseDialogFragment.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    Log.e(logTag, " on dismiss ");
                    // Dismissing the dialog stops this particular message in the view, if a view
                    // is still attached.
                    if(scrollMsgView != null)
                    {
                        scrollMsgView.stopNobilityMsg(content);
                    }
                }
            });
            if(content != null)
            {
                requestGift(content);
            }
        }
    };

    /**
     * cs task
     */
    private CsTask csTask;

    /**
     * 接受礼品的请求
     * @param content
     */
    private void requestGift(NobilityPushMsg.MsgConcreteContent content)
    {
        NobilityPushMsg.MsgClickGiftGetReq req = new NobilityPushMsg.MsgClickGiftGetReq();

        // Clearing the previous task's callbacks means only the newest request can act on the
        // dialog.
        if (csTask != null)
        {
            csTask.clearCallbacks();
        }
        LogUtil.e(logTag," request auth="+content.message_auth.get()+" uid="+UserManager.getInstance().getCurrentUser().getUin());
        // The request pairs the current user's uin with the message_auth token taken from the
        // push.
        req.uid.set(UserManager.getInstance().getCurrentUser().getUin());
        req.message_auth.set(content.message_auth.get());
        csTask = new CsTask().setCmd(21504).setSubCmd(2)
                .setTimeoutCallback(new OnCsTimeout()
                {
                    @Override
                    public void onTimeout()
                    {
                        // Both timeout and error only close the dialog and log.
                        flowerGetDialog.dismiss();
                        LogUtil.e(logTag," time out");
                    }
                }).setErrorCallback(new OnCsError()
                {
                    @Override
                    public void onError(int ret, String msg)
                    {
                        flowerGetDialog.dismiss();
                        LogUtil.e(logTag," in error !!"+msg+" code="+ ret);
                    }
                }).setRecvCallback(new OnCsRecv()
                {
                    @Override
                    public void onRecv(byte[] result)
                    {
                        handleGiftResponse(result);
                    }
                }).setRetryCount(2).sendMessage(req);
    }

    private void handleGiftResponse(byte[] result)
    {
        NobilityPushMsg.MsgClickGiftGetRsp rsp = new NobilityPushMsg.MsgClickGiftGetRsp();
        try
        {
            rsp.mergeFrom(result);
            LogUtil.e(logTag," "+rsp.result.get());
            // Result 0 shows the flower count from gift_num. Result 1 replaces the dialog with a
            // cancelable notice built from the limit strings. Any other value closes the dialog
            // and shows a toast saying the gifts are already gone.
            switch (rsp.result.get())
            {
                case 0:
                    flowerGetDialog.showFlower(rsp.gift_num.get());
                    break;
                case 1:
                    flowerGetDialog.dismiss();
                    QQCustomDialog dialog = NowDialogUtil.createDialog(activity, null, activity.getString(R.string.hint_nobility_flower_limited),
                            activity.getString(R.string.hint_nobility_flower_ok), true);
                    dialog.setCancelable(true);
                    dialog.show();
                    break;
                default:
                    flowerGetDialog.dismiss();
                    UIUtil.showToast("哎呀，来晚了，礼物已经被抢光了~", true);
                    break;
            }
        }
        catch (InvalidProtocolBufferMicroException e)
        {
            // If the reply fails to parse, the dialog is left open.
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void onNobilityPush(byte[] bytes)
    {
        if (bytes != null)
        {
            try
            {
                // The body starts with a header: the leading fields are read and skipped, and the
                // final unsigned short gives the length of the protobuf payload that follows.
                InBuffer inBuffer = new InBuffer(bytes);
                int i = (int)inBuffer.readUnsignedInt();
                inBuffer.readUnsignedInt();
                inBuffer.readUnsignedShort();
                inBuffer.readUnsignedByte();
                int nextPagIndex = inBuffer.readUnsignedShort();
                NobilityPushMsg.MsgConcreteContent content = new NobilityPushMsg.MsgConcreteContent();
                byte[] b = null;
                // A length of 0 queues nothing; a length of 40 reads the next 40 bytes and parses
                // them as MsgConcreteContent.
                if (nextPagIndex > 0)
                {
                    b = new byte[nextPagIndex];
                    inBuffer.readBytes(b);
                    content.mergeFrom(b);
                    LogUtil.e(logTag," size="+content.message_auth.get().length()+" msg="+content.message_auth.get());
                    enqueueContent(content);
                }
            }
            catch (Exception e)
            {
                // Truncated or malformed buffers end up here and are logged without anything being
                // queued.
                LogUtil.e(logTag, " e= "+e.toString());
                LogUtil.logException(e);
            }
        }
    }

    private void handleSystemNotice(SystemPushMsg.SystemNotification notice)
    {
        enqueueSystemNotice(notice);
    }

    /**
     * 播放下一个队列中的跑马灯
     */
    private void playNext()
    {
        // Runs after every enqueue. An empty queue reports finishMsg at once, which uses the
        // controller that attachScrollView creates.
        if (dataList.isEmpty())
        {
            LogUtil.i(logTag, "playNext -> dataList is empty");
            notifyUIController.finishMsg();
            return;
        }

        // The controller is called only when the view is idle; while a message is playing, the new
        // item just waits in the queue.
        if (scrollMsgView != null && !scrollMsgView.isPlaying())
        {
            LogUtil.i(logTag, "playNext -> scrollMsgView is not running, start show msg");
            notifyUIController.hideMsg();
        }
        else
        {
            LogUtil.i(logTag, "playNext -> scrollMsgView is running");
        }
    }

    /**
     * 绑定跑马灯
     * @param scrollMsgView
     */
    public void attachScrollView(ScrollMsgView scrollMsgView)
    {
        this.scrollMsgView = scrollMsgView;
        // Listeners are set only for a non-null view, but the receivers and a new controller are
        // installed either way.
        if (this.scrollMsgView != null)
        {
            this.scrollMsgView.setmOnPlayStateListener(playStateListener);
            this.scrollMsgView.setItemClickListener(itemClickListener);
        }
        Component.chooseChannel(true).addPushReceiver(actPushReceiver);
        Component.chooseChannel(true).addPushReceiver(sysNotifyPushReceiver);
        notifyUIController = new NotifyUIController(msgViewModel);
    }

    /**
     *  消除监听
     */
    public void release()
    {
        // Requires a prior attachScrollView with a non-null view, because the controller and the
        // view are used here without null checks.
        notifyUIController.detach();
        Component.chooseChannel(true).removePushReceiver(actPushReceiver);
        Component.chooseChannel(true).removePushReceiver(sysNotifyPushReceiver);
        if(flowerGetDialog != null)
        {
            flowerGetDialog.dismiss();
        }
        scrollMsgView.stop();
        scrollMsgView = null;
        // Once the queue is null, both enqueue methods ignore any push that arrives later.
        dataList = null;

    }

    /**
     * 将贵族跑马灯加入到队列
     * @param content
     */
    private void enqueueContent(NobilityPushMsg.MsgConcreteContent content)
    {
        // The null check drops items once release has run.
        if (dataList != null)
        {
            dataList.add(content);
            playNext();
        }
    }

    private void enqueueSystemNotice(SystemPushMsg.SystemNotification notice)
    {
        if (dataList != null)
        {
            dataList.add(notice);
            playNext();
        }
    }

    /**
     * 清空队列
     */
    public void clear()
    {
        // Both fields are checked, so this also works after release.
        if (dataList != null)
        {
            dataList.clear();
        }

        if (scrollMsgView != null)
        {
            scrollMsgView.stopIfActive();
        }
    }

    /**
     * 设置跑马灯的显隐
     * @param visibility
     */
    public void setVisibility(int visibility)
    {
        if (scrollMsgView != null)
        {
            scrollMsgView.setVisibility(visibility);
        }
    }

    /**
     * 跑马灯原理: 通过播放状态回调来决定是否要播放下一个
     */
    public class NobilityMsgViewModel extends BaseNotifyMsgViewModel
    {
        protected NobilityMsgViewModel()
        {
            super();
        }

        @Override
        public boolean show()
        {
            // Returns true only when the view is idle and an item was polled and handed to it.
            // After release the view is null, so the first check fails before the nulled queue is
            // touched.
            super.show();
            boolean handled = false;
            if (scrollMsgView != null && !scrollMsgView.isPlaying())
            {
                Object object = dataList.poll();
                if (object != null)
                {
                    LogUtil.i(logTag, "NobilityMsgViewModel:showMsg -> show msg in scrollMsgView");
                    // The view is made visible before content is shown, which undoes the GONE set
                    // by reset.
                    scrollMsgView.setVisibility(View.VISIBLE);
                    if (object instanceof NobilityPushMsg.MsgConcreteContent)
                    {
                        NobilityPushMsg.MsgConcreteContent temp = (NobilityPushMsg.MsgConcreteContent)object;
                        scrollMsgView.showNobilityMsg(temp);
                    }
                    else if (object instanceof SystemPushMsg.SystemNotification)
                    {
                        SystemPushMsg.SystemNotification temp = (SystemPushMsg.SystemNotification)object;
                        scrollMsgView.showSystemNotification(temp);
                    }

                    handled = true;
                }
                else
                {
                    handled = false;
                    LogUtil.i(logTag, "NobilityMsgViewModel:showMsg -> dataList is empty");
                }
            }
            else
            {
                handled = false;
                LogUtil.i(logTag, "NobilityMsgViewModel:showMsg -> scrollMsgView is running");
            }
            return handled;
        }

        /**
         * 隐藏跑马灯
         */
        @Override
        public void hide()
        {
            // Hiding performs the full reset, which stops playback and hides the view.
            super.hide();
            LogUtil.i(logTag, "NobilityMsgViewModel:hideMsg");
            reset();
        }

        /**
         * Reset.
         */
        @Override
        public void reset()
        {
            super.reset();
            LogUtil.i(logTag, "NobilityMsgViewModel:hideMsg");
            if (scrollMsgView != null)
            {
                // Playback is stopped only if something is playing, and the view is hidden either
                // way.
                if (scrollMsgView.isPlaying())
                {
                    scrollMsgView.stop();
                }
                scrollMsgView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getPriority()
        {
            return 2;
        }

        @Override
        public String getName()
        {
            // Reuses logTag as the model's name.
            return logTag;
        }
    }
}
