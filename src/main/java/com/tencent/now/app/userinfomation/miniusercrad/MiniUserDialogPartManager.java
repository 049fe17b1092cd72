/*
 * Coordinates the five sections of a mini user card that an AbstractMiniCardUI creates: top bar,
 * header, middle, bottom and op parts. The constructor creates the parts and reads uin, room ids
 * and anchor uin from the card's arguments. bindParts attaches views and starts loading personal
 * info from PersonalDataManager. The listener applies each response in two stages: applyInfo right
 * away, then applyExtraInfo either immediately for cached data or 350 ms later. releaseParts nulls
 * the listener so pending UI tasks return early, then releases every part.
 */
package com.tencent.now.app.userinfomation.miniusercrad;

import android.os.Bundle;
import android.view.View;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.newuserinfo.NewUserCenterInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.userinfomation.miniusercrad.part.AbstractMiniUserPart;
import com.tencent.now.app.userinfomation.miniusercrad.part.header.MiniUserHeaderPart;
import com.tencent.now.app.userinfomation.miniusercrad.part.header.topbar.AbstractTopBar;
import com.tencent.now.app.userinfomation.miniusercrad.register.AbstractMiniCardUI;
import com.tencent.now.app.videoroom.logic.PersonalDataManager;

/**
 * 迷你用户卡片的模块管理类
 */

public class MiniUserDialogPartManager implements ThreadCenter.HandlerKeyable {

    /**
     * The current account's uin; the other ids come from the card arguments and stay 0 when no
     * arguments exist.
     */
    protected long selfUin;
    protected long uin;
    protected long mainRoomId;
    protected long roomId;
    protected long anchorUin;

    private AbstractMiniCardUI cardUi;

    private OnDialogShowReport showReport;

    private AbstractMiniUserPart topBarPart;
    private AbstractMiniUserPart headerPart;
    private AbstractMiniUserPart contentPart;
    private AbstractMiniUserPart bottomPart;
    private AbstractMiniUserPart footerPart;

    /**
     * Set once the cached anchor data has been delivered and never reset, so later responses on
     * this manager also run the second stage without delay.
     */
    private boolean fromCache = false;

    /**
     * Results are reposted to the UI thread. Each step re-checks dataListener, so a response
     * arriving after releaseParts is dropped.
     */
    private PersonalDataManager.PersonalDataManagerListener dataListener =
            new PersonalDataManager.PersonalDataManagerListener() {
                @Override
                public void onPersonalInfo(final boolean success, final NewUserCenterInfo.GetPersonalInfoRsp rsp) {
                    ThreadCenter.postUITask(new Runnable() {
                        @Override
                        public void run() {
                            if(dataListener == null){
                                return;
                            }
                            LogUtil.i("MiniUserDialogPartManager", "onDataReady: success = "+success);
                            if(success) {
                                applyPersonalData(rsp);
                                if(fromCache) {
                                    //缓存数据在第一次填入卡片的时候，直接调用，不做延时。
                                    refreshPersonalData(rsp);
                                }else{
                                    // Keyed on this manager. The second stage runs 350 ms after
                                    // applyInfo unless the listener has been released by then.
                                    ThreadCenter.postDelayedUITask(MiniUserDialogPartManager.this, new Runnable() {
                                        @Override
                                        public void run() {
                                            if (dataListener == null) {
                                                return;
                                            }
                                            refreshPersonalData(rsp);
                                        }
                                    }, 350);
                                }
                            }
                        }
                    });
                }
            };

    /**
     * 暴露出来，以便数据绑定之后的通知。
     */
    public interface OnDialogShowReport {
        void onShown();
    }

    public MiniUserDialogPartManager(AbstractMiniCardUI cardUi, OnDialogShowReport onDialogShowReport) {
        Bundle bundle = null;
        if (cardUi != null) {
            bundle = cardUi.getArguments();
        }
        selfUin = AppRuntime.getAccountInfo().getUin();
        this.cardUi = cardUi;
        this.showReport = onDialogShowReport;
        // Parts are created before the id fields are read from the bundle, so they depend only on
        // cardUi.
        initParts();
        if (bundle != null) {
            uin = bundle.getLong("uin", 0);
            mainRoomId = bundle.getLong("mainRoomId", 0);
            roomId = bundle.getLong("roomId", 0);
            anchorUin = bundle.getLong("anchorUin", 0);
        }

    }

    /**
     * Call after the root view exists. It binds each part, delivers cached anchor data
     * synchronously when available, and always requests fresh data. It then fires the show report
     * once.
     */
    public void bindParts(NewMiniUserInfoDialog dialog, View root) {
        if (topBarPart != null) {
            topBarPart.bindView(dialog, root);
        }
        if (headerPart != null) {
            headerPart.bindView(dialog, root);
        }
        if (contentPart != null) {
            contentPart.bindView(dialog, root);
        }
        if (bottomPart != null) {
            bottomPart.bindView(dialog, root);
        }
        if (footerPart != null) {
            footerPart.bindView(dialog, root);
        }

        NewUserCenterInfo.GetPersonalInfoRsp rsp = PersonalDataManager.getInstance().getAnchorData();
        // Cached data is used only for the anchor's own card: uin 100 with anchorUin 100 and a
        // populated cache qualifies, while uin 200 does not.
        if (uin == anchorUin && rsp != null && rsp.has() && dataListener != null) {
            // bind  缓存数据
            fromCache = true;
            LogUtil.i("MiniUserDialogPartManager", "is anchor, read data from cache");
            dataListener.onPersonalInfo(true, rsp);
        }
        // Issued even after cached data was applied, so the fresh response is applied over the
        // cached one when it arrives.
        PersonalDataManager.getInstance().requestData(0x3F,2, uin, 0,
                dataListener);

        if (showReport != null) {
            showReport.onShown();
        }
    }

    private void initParts() {
        if (cardUi != null) {
            topBarPart = cardUi.createTopBar();
            headerPart = cardUi.createHeaderPart();
            // The header is cast to MiniUserHeaderPart and the top bar to AbstractTopBar, so the
            // card UI must supply those types whenever it supplies a header.
            if (headerPart != null) {
                ((MiniUserHeaderPart) headerPart).setTopBar((AbstractTopBar) topBarPart);
            }
            contentPart = cardUi.createMiddlePart();
            bottomPart = cardUi.createBottomPart();
            footerPart = cardUi.createOpPart();
        }
    }

    private void applyPersonalData(NewUserCenterInfo.GetPersonalInfoRsp rsp) {
        if (topBarPart != null) {
            topBarPart.applyInfo(rsp);
        }
        if (headerPart != null) {
            headerPart.applyInfo(rsp);
        }
        if (contentPart != null) {
            contentPart.applyInfo(rsp);
        }
        if (bottomPart != null) {
            bottomPart.applyInfo(rsp);
        }
        if (footerPart != null) {
            footerPart.applyInfo(rsp);
        }
    }

    /**
     * Second stage of applying data; it always follows applyPersonalData for the same response.
     */
    private void refreshPersonalData(NewUserCenterInfo.GetPersonalInfoRsp rsp) {
        if (topBarPart != null) {
            topBarPart.applyExtraInfo(rsp);
        }
        if (headerPart != null) {
            headerPart.applyExtraInfo(rsp);
        }
        if (contentPart != null) {
            contentPart.applyExtraInfo(rsp);
        }
        if (bottomPart != null) {
            bottomPart.applyExtraInfo(rsp);
        }
        if (footerPart != null) {
            footerPart.applyExtraInfo(rsp);
        }
    }
    /**
     * Uses the same test as bindParts, so the dialog can tell before binding whether cached data
     * will fill the card at once.
     */
    boolean isAnchorCacheReady() {
        NewUserCenterInfo.GetPersonalInfoRsp rsp = PersonalDataManager.getInstance().getAnchorData();
        return uin == anchorUin && rsp != null && rsp.has() && dataListener != null;
    }

    public void releaseParts() {
        // Cleared first, so tasks already posted by the listener see null and return before
        // touching released parts.
        dataListener = null;
        if (topBarPart != null) {
            topBarPart.release();
        }
        if (headerPart != null) {
            headerPart.release();
        }
        if (contentPart != null) {
            contentPart.release();
        }
        if (bottomPart != null) {
            bottomPart.release();
        }
        if (footerPart != null) {
            footerPart.release();
        }
    }

}
