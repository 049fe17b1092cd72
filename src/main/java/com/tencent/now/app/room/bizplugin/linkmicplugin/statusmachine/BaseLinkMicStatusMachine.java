/*
 * Holds the link-mic status objects and the current status, and forwards each event call to
 * whichever status is current. A caller runs init first: it stores the context, room context and
 * model, has the subclass build its statuses through createStatuses, and starts in
 * switchOffStatus. A status handles an event either by doing the work or by calling
 * setCurrentStatus and then calling the same method on the machine again, so the new status
 * handles it. Before init, or after init got a null context, currentStatus is null and every event
 * is dropped.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.statusmachine;

import android.content.Context;

import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.linkmic.LinkMicProto;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.app.room.bizplugin.linkmicplugin.model.ILinkMicModel;
import com.tencent.now.app.videoroom.logic.RoomContext;

public abstract class BaseLinkMicStatusMachine implements ThreadCenter.HandlerKeyable {
    public ILinkMicStatus idleStatus;
    public ILinkMicStatus switchOnStatus;
    public ILinkMicStatus switchOffStatus;
    public ILinkMicStatus requestStatus;
    public ILinkMicStatus linkingStatus;
    public ILinkMicStatus showVideoStatus;
    public ILinkMicStatus videoPauseStatus;
    public ILinkMicStatus closeStatus;
    public ILinkMicStatus imeOffStatus;
    /**
     * Changed only through setCurrentStatus; previousStatus holds the value it had just before the
     * last change.
     */
    private ILinkMicStatus currentStatus;
    private ILinkMicStatus previousStatus;
    public Context context;
    public ILinkMicModel model;
    public RoomContext roomContext;
    public byte[] payload;

    /**
     * A null status is ignored and leaves both fields as they were, so moving to a status field
     * the subclass never built does not clear the current status.
     */
    public void setCurrentStatus(ILinkMicStatus status) {
        if (status != null) {
            previousStatus = currentStatus;
            currentStatus = status;
        }
    }

    public ILinkMicStatus getCurrentStatus() {
        return this.currentStatus;
    }

    //初始化状态
    public void init(ILinkMicModel model, Context context, RoomContext roomContext) {
        if (context != null) {
            this.context = context;
            this.roomContext = roomContext;
            this.model = model;
            // Must run before setCurrentStatus, because switchOffStatus stays null until
            // createStatuses assigns it.
            createStatuses();
            setCurrentStatus(switchOffStatus);
        }
    }

    protected abstract void createStatuses();

    public void onResume() {

    }

    /**
     * This and the other event methods below do nothing while currentStatus is null.
     */
    public void switchOn(boolean isInitiative, LinkMicProto.LinkConfig payload) {
        if (currentStatus != null) {
            currentStatus.switchOn(isInitiative, payload);
        }
    }

    public void switchOff(boolean isInitiative) {
        if (currentStatus != null) {
            currentStatus.switchOff(isInitiative);
        }
    }

    public void configure(boolean isInitiative, LinkMicProto.LinkConfig payload) {
        if (currentStatus != null) {
            currentStatus.configure(isInitiative, payload);
        }
    }

    public void toggleVideo(boolean isInitiative) {
        if (currentStatus != null) {
            currentStatus.toggleVideo(isInitiative);
        }
    }

    public void linking(LinkUserInfo linkUserInfo, boolean isAgree) {
        if (currentStatus != null) {
            currentStatus.linking(linkUserInfo, isAgree);
        }
    }

    public void showVideo() {
        if (currentStatus != null) {
            currentStatus.showVideo();
        }
    }

    public void pauseVideo() {
        if (currentStatus != null) {
            currentStatus.pauseVideo();
        }
    }

    public void closeLink(LinkUserInfo linkUserInfo, boolean isInitiative, boolean isFinishByOpenSDK) {
        if (currentStatus != null) {
            currentStatus.closeLink(linkUserInfo, isInitiative, isFinishByOpenSDK);
        }
    }

    public void linkImeOff(LinkUserInfo linkUserInfo) {
        if (currentStatus != null) {
            currentStatus.linkImeOff(linkUserInfo);
        }
    }


}
