/*
 * Shows a badge with the number of nobles in the room and opens the noble list when it is tapped.
 * The starting count comes from a count-only request at init; later counts arrive as type-78 room
 * pushes for the current sub-room. Every new count goes through onNobleNumChanged. It writes the
 * label and then either keeps the badge visible or, when the count drops to zero, hides it 10
 * seconds later through hideTask. updateVisibility shows the badge only while showing is true and
 * forceHidden is false.
 */
package com.tencent.now.app.room.bizplugin.nobleinfoplugin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.AppConfig;
import com.tencent.misc.rxviews.RxView;
import com.tencent.misc.utils.DINTypefaceHelper;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.noble.NobleSeat;
import com.tencent.now.app.room.bizplugin.nobleinfoplugin.event.NobleSeatShowMiniEvent;
import com.tencent.now.app.room.bizplugin.nobleinfoplugin.widget.NobleInfoDialog;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.userinfomation.miniusercrad.CommonMiniUserDialogHandle;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.push.RoomPushReceiver;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.room.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 室内贵族信息逻辑控制类
 */
public class NobleInfoLogic extends BaseRoomLogic
{
    private TextView     numText; //房间内贵族数量
    private LinearLayout infoLayout;
    /**
     * -1 means no count is known yet. fetchNobleCount applies its reply only in that state, so a
     * count that arrived by push is kept.
     */
    private int          nobleNum        = -1;
    private RoomPushReceiver pushReceiver;
    private boolean          forceHidden     = false;//是否强制隐藏贵族信息
    /**
     * Becomes true when a non-zero count is shown, and false only when hideTask runs.
     */
    private boolean          showing         = false;
    private boolean          hideScheduled   = false;//是否计划第10秒后隐藏贵族信息
    private Eventor          eventor;
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void init(Context activity, RoomContext roomContext)
    {
        super.init(activity, roomContext);

        bindViews();//检索并绑定xml中的view
        registerPush();
        setupEventor();

        fetchNobleCount();//请求房间内贵族数的初始值
    }

    private void bindViews()
    {
        findViews();

        if(numText == null || infoLayout == null){
            return;
        }

        DINTypefaceHelper.setTypeFace(numText);

        // The subscription is collected into disposables, which unInit disposes so the click
        // handler ends with this logic.
        Disposable disposable = RxView.clicks(infoLayout).
                throttleFirst(1L, TimeUnit.SECONDS).//1秒之内只取一个点击事件，防抖动
                subscribe(aVoid ->
                {
                    //贵族列表
                    LogUtil.i("NobleSeat", "num:" + nobleNum);
                    NobleInfoDialog.showDialog(getFragmentManager2(), roomContext.getAnchorUid(), roomContext.getMainRoomId(), roomContext.roomType);
                    new ReportTask()
                            .setModule("vip_room")
                            .setAction("click")
                            .put("anchor", roomContext.getAnchorUid())
                            .put("roomid", roomContext.getMainRoomId())
                            .send();
                });
        disposables.add(disposable);
    }

    @Override
    public void unInit()
    {
        if (pushReceiver != null)
        {
            pushReceiver.removeAllListeners();
        }
        if (eventor != null)
        {
            eventor.removeAll();
        }

        // Removing hideTask keeps a pending hide from touching the views after teardown.
        ThreadCenter.removeUITask(hideTask);
        disposables.dispose();
        super.unInit();
    }

    private void setupEventor()
    {
        eventor = new Eventor();
        eventor.addOnEvent(new OnEvent()
        {
            @Override
            public void onRecv(Object o)
            {
                onShowMiniEvent((NobleSeatShowMiniEvent) o);
            }

            public void onShowMiniEvent(NobleSeatShowMiniEvent event)
            {
                if (getActivity() != null && roomContext != null)
                {
                    CommonMiniUserDialogHandle.showMiniCard(event.uid, AppConfig.getCardType(), roomContext);
                }
                new ReportTask()
                        .setModule("vip_room_page")
                        .setAction("click")
                        .put("obj1", event.uid)
                        .put("anchor", roomContext.getAnchorUid())
                        .put("roomid", roomContext.getMainRoomId())
                        .send();
            }
        });
    }

    private void registerPush()
    {
        pushReceiver = new RoomPushReceiver().addListener(78, new RoomPushReceiver.PushListener()
        {
            @Override
            public void onPush(byte[] msg, Bundle extras)
            {
                NobleSeat.RoomNobleInfo info = new NobleSeat.RoomNobleInfo();
                try
                {
                    info.mergeFrom(msg);
                }
                catch (Exception e)
                {
                    LogUtil.logException("NobleSeat", e);
                    return;
                }
                // Only pushes for the current sub-room change the count; all others are ignored.
                if (info.roomid.get() == roomContext.getSubRoomId())
                {
                    onNobleNumChanged(info.noble_users_count.get());
                }
            }
        });
    }

    private void findViews()
    {
        numText = (TextView) findViewById(R.id.noble_num);
        infoLayout = (LinearLayout) findViewById(R.id.noble_info_layout);
    }

    private void onNobleNumChanged(int count)
    {
        // Counts are dropped until both views are bound and a room context exists. A duplicate
        // count returns early, so the label is not rewritten.
        if (roomContext == null || numText == null || infoLayout == null)
        {
            return;
        }
        if (count == nobleNum)
        {
            return;
        }

        nobleNum = count;
        LogUtil.i("NobleSeat", "nobleNum:" + nobleNum);
        // For example, 42 is written as 42 and 250 as 99+.
        if (nobleNum < 100)
        {
            numText.setText(String.valueOf(nobleNum));
        }
        else
        {
            numText.setText("99+");
        }
        // A drop to zero on a visible badge starts the 10 s hide, and the label reads 0 in the
        // meantime. If the badge was never shown, nothing becomes visible.
        if (count == 0)
        {
            if (showing && !hideScheduled)
            {
                scheduleHide();
            }
        }
        else
        {
            // Any non-zero count cancels a pending hide and shows the badge, unless forceHidden is
            // set.
            if (hideScheduled)
            {
                cancelHide();
            }
            showing = true;
            updateVisibility();
        }
    }

    private void updateVisibility()
    {
        if (showing && !forceHidden)
        {
            infoLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            infoLayout.setVisibility(View.GONE);
        }
    }

    private void scheduleHide()
    {
        hideScheduled = true;
        // The delay is 10 * 1000 ms, which is 10 s.
        ThreadCenter.postDelayedUITask(hideTask, 10 * 1000);
    }

    private void cancelHide()
    {
        hideScheduled = false;
        ThreadCenter.removeUITask(hideTask);
    }

    private Runnable hideTask = new Runnable()
    {
        @Override
        public void run()
        {
            // hideScheduled is cleared first, so a later drop to zero can schedule a new hide.
            hideScheduled = false;
            showing = false;
            updateVisibility();
        }
    };

    public void fetchNobleCount()
    {
        NobleSeat.FetchNobleUsersReq req = new NobleSeat.FetchNobleUsersReq();
        // Requests only the count; rooms of type 10001 send uid 1 together with the main room id
        // instead of the anchor uid.
        req.quantity_only.set(1);
        // 此房间类型按房间号查询
        if (roomContext.roomType == 10001)
        {
            req.uid.set(1);
            req.roomid.set(roomContext.getMainRoomId());
        }
        else
        {
            req.uid.set(roomContext.getAnchorUid());
        }
        new CsTask()
                .setCmd(0x6700)
                .setSubCmd(5)
                .setRecvCallback(data ->
                {
                    NobleSeat.FetchNobleUsersRsp rsp = new NobleSeat.FetchNobleUsersRsp();
                    try
                    {
                        rsp.mergeFrom(data);
                    }
                    catch (InvalidProtocolBufferMicroException e)
                    {
                        LogUtil.logException("NobleSeat", e);
                        return;
                    }
                    if (rsp.result.get() == 0)
                    {
                        // The reply is used only while no count is known yet. A result other than
                        // 0 is logged and ignored.
                        if (nobleNum < 0)
                        {
                            onNobleNumChanged(rsp.quantity.get());
                        }
                    }
                    else
                    {
                        LogUtil.e("NobleSeat", "fetchOnlyCount, code:" + rsp.result.get() + ", msg:" + rsp.errmsg.get());
                    }
                })
                .setErrorCallback((code, msg) -> LogUtil.e("NobleSeat", "fetchOnlyCount error :" + code + ", " + msg))
                .setTimeoutCallback(() -> LogUtil.e("NobleSeat", "fetchOnlyCount timeout."))
                .sendMessage(req);
    }
}
