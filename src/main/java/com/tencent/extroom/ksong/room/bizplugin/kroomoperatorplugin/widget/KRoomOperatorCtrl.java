/*
 * Turns KOperaterEvent objects into room actions: opening the share dialog, posting a clean-screen
 * event, opening a web page, and starting or stopping speech through KOperatorLogic. init stores
 * the activity, the logic and the room context, and adds the handling listener to eventor. release
 * drops the activity and logic and removes the listener. The share and web-page actions each drop
 * repeats that arrive within 300 ms of the last accepted one.
 */
package com.tencent.extroom.ksong.room.bizplugin.kroomoperatorplugin.widget;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.extroom.ksong.room.bizplugin.kroomoperatorplugin.KOperaterEvent;
import com.tencent.extroom.ksong.room.bizplugin.kroomoperatorplugin.KOperatorLogic;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.now.app.videoroom.logic.CleanScreenEvent;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.app.web.SingleTransparentTitleWebActivity;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.share.ShareBuilder;
import com.tencent.now.share.ui.normal.DefaultShareContent;

/**
 * 房间中心功能控制器。
 */
public class KRoomOperatorCtrl {

    private FragmentActivity activity;
    private KOperatorLogic operatorLogic;
    private RoomContext roomContext;
    Eventor eventor = new Eventor();

    /**
     * Time in ms of the last accepted share or web-page event; starting at 0 lets the first event
     * through.
     */
    private long lastShareTime = 0;
    private long lastHomepageTime = 0;

    private long roomId = 0;

    /**
     * 初始化控制器
     */
    public void init(View view, FragmentActivity activity, KOperatorLogic operatorLogic, RoomContext roomContext) {
        // roomContext must be non-null, since getAnchorUid is called on it below.
        this.activity = activity;
        this.operatorLogic = operatorLogic;
        this.roomContext = roomContext;
        roomId = roomContext.getAnchorUid();

        // Each init call adds another listener to the same eventor, so calling init twice would
        // handle every event twice.
        eventor.addOnEvent(new OnEvent() {
            @Override
            public void onRecv(Object e) {
                KOperaterEvent event = (KOperaterEvent) e;
                handleEvent(event);
            }

            public void handleEvent(KOperaterEvent event) {
                switch (event.type) {
                    case 3:
                        // With a share accepted at 1000 ms, one at 1250 ms is dropped (250 < 300)
                        // and one at 1300 ms is accepted.
                        if (System.currentTimeMillis() - lastShareTime < 300) {
                            return;
                        }
                        lastShareTime = System.currentTimeMillis();

                        // A fresh KSongShareConfig per click reads the room context as it is now,
                        // and its canShare result is handed to the builder.
                        KSongShareConfig config = new KSongShareConfig(KRoomOperatorCtrl.this.roomContext);
                        new ShareBuilder(config)
                                .setCanShare(config.canShare())
                                .setShowTitle(true)
                                .setTransparent(true)
                                .setAnim(true)
                                .setActivityName(KRoomOperatorCtrl.this.activity.getClass().getName())
                                .setContent(new DefaultShareContent())
                                .build()
                                .showShareDialog(KRoomOperatorCtrl.this.activity, "K_song_share");
                        break;

                    case 7:
                        // The clean-screen request goes out through EventCenter to any subscriber,
                        // and then a click report is sent.
                        EventCenter.post(new CleanScreenEvent(true));
                        new ReportTask().setModule(BasicUtils.getRoomChannelName()).setAction("clean_click").send();
                        break;
                    case 13:
                        if (System.currentTimeMillis() - lastHomepageTime < 300) {
                            return;
                        }
                        lastHomepageTime = System.currentTimeMillis();

                        StartWebViewHelper.startWebView(KRoomOperatorCtrl.this.activity,
                                new Intent(KRoomOperatorCtrl.this.activity, SingleTransparentTitleWebActivity.class).putExtra("url", "https://app.example/h5/profile/profile.html?_bid=2755&_wv=16777218"));
                        new ReportTask().setModule("QQ_now_room").setAction("homepage_click").send();
                        break;
                    case 1001:
                        // operatorLogic is null after release, so speech events do nothing from
                        // then on.
                        if (KRoomOperatorCtrl.this.operatorLogic != null) {
                            KRoomOperatorCtrl.this.operatorLogic.startSpeak();
                        }
                        break;
                    case 1002:
                        if (KRoomOperatorCtrl.this.operatorLogic != null) {
                            KRoomOperatorCtrl.this.operatorLogic.stopSpeak();
                        }
                        break;
                }
            }
        });
    }

    public void release() {
        // roomContext is kept; only the activity and logic references are cleared before the
        // listener is removed.
        activity = null;
        operatorLogic = null;
        eventor.removeAll();
    }
}
