/*
 * Defines the link-mic service that anchor and viewer implement differently. Setters inject the
 * config, queue, view models, model and view showable. Lifecycle hooks follow the host: onStart,
 * onStop, pause, resume and onDestroy. Callbacks report the link's progress from request to close.
 * In the shown implementations, a request arms a delayed UI task that later linking, video, close
 * or switch calls cancel.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;

import com.tencent.linkmic.LinkMicProto;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.linkqueue.ILinkMicQueue;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.viewmodel.BaseLinkViewModel;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.viewmodel.BaseSyncStatusViewModel;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.app.room.bizplugin.linkmicplugin.model.ILinkMicModel;
import com.tencent.now.app.room.bizplugin.linkmicplugin.view.OnLinkViewShowable;
import com.tencent.now.app.videoroom.logic.RoomContext;

/**
 * 连麦BizService, 连麦相关核心能力均由此提供，主播、观众端对此有不同的实现
 */
public interface ILinkMicBiz
{
    void notifyLinkView(int type);

    void showLinkMessage(int type, String message);

    /**
     * The anchor override names this parameter uid. Both shown overrides forward it to the
     * superclass, and the viewer's also arms its request timeout.
     */
    void onRequesting(long linkMicRequestTime);

    void initLinkView(Context context, LinearLayout container, RoomContext roomContext);

    void resume();

    void setLinkConfig(LinkMicProto.LinkConfig linkConfig);

    void setLinkMicQueue(ILinkMicQueue linkQueue);

    void setLinkViewModel(BaseLinkViewModel linkViewModel);

    void setSyncStatusViewModel(BaseSyncStatusViewModel syncStatusViewModel);

    void onLinking(LinkUserInfo linkUser);

    void onClose(@Nullable LinkUserInfo linkUser, boolean refreshLinkView);

    /**
     * The viewer's mini-card handler calls this with false for the link user.
     */
    void onUserLinking(long uid, boolean isLinking);

    void setLinkMicModel(ILinkMicModel linkMicModel);

    void setLinkViewShowable(OnLinkViewShowable viewShowable);

    void runOnLinkThread(Runnable runnable);

    void setLinkTag(String tag);

    void setLinkSwitch(boolean linkSwitch);

    void hideLinkView();

    BaseLinkViewModel getLinkViewModel();

    void onLinkStatusChanged(boolean linkSwitch, int status, boolean isSpecial);

    RoomContext getRoomContext();

    /**
     * In the viewer implementation, runtime permissions and an offline-resource check come before
     * the model request.
     */
    void requestLink(boolean hasPreview, LinkMicProto.LinkConfig linkConfig);

    void pause();

    void setLinkLayer(int linkLayer);

    void onUserLeave(long userId);

    /**
     * The anchor's two-minute timeout calls this with the current link user and true.
     */
    void onLinkFinished(@Nullable LinkUserInfo linkUserInfo, boolean refreshLinkView);

    void setGameId(String gameId);

    /**
     * The viewer refuses to cancel while a game is running.
     */
    void setRefuseState(boolean isRefuse);

    void startLinkRequest(boolean isFirstRefuse, LinkMicProto.LinkConfig linkConfig);

    boolean canLink(LinkMicProto.LinkConfig linkConfig);

    /**
     * The anchor takes the next queued user on the UI thread; the viewer does nothing.
     */
    void startNextLink();

    /** Opens the anchor's list of waiting viewers (the waiting words' tap). */
    void showLinkList();

    void startLinkUser(LinkUserInfo linkUserInfo, boolean notify);

    void setLinkStatusText(String text);

    void setLinkAudio(boolean linkAudio);

    void onLinkUserJoin(long uid);

    void updateLinkConfig();

    void setLinkVideo(boolean linkVideo);

    void refreshViewModel();

    boolean isLinkEnabled();

    boolean isLinkConnected();

    boolean isLinkRequesting();

    void setLinkSpeaker(boolean linkSpeaker);

    /**
     * The viewer uses this as the delay in ms before attaching another user's video.
     */
    int getRequestTimeout();

    /**
     * Both shown implementations call the superclass and then show link views. The anchor also
     * posts a state-1 event to the web layer.
     */
    void switchOn();

    void switchOff();

    void clearLinkQueue();

    void showVideo();

    void cancelRequest();

    void onLinkRequestSent();

    void onLinkReady();

    void onDestroy();

    void onStop();

    void onStart();

    BaseSyncStatusViewModel getSyncStatusViewModel();

    LinkMicProto.LinkConfig getLinkConfig();

    void resetLinkState();

    void clearState();

    Rect getLinkRect();

    LinkUserInfo getLinkUserInfo();

    void clearLinkUser();

    void onLinkViewAttach();

    void onLinkViewDetach();

    void onLinkError();

    void onLinkFinish();

    void setBusinessId(int bizId);

    void registerPushObservers();

    void unregisterPushObservers();
}
