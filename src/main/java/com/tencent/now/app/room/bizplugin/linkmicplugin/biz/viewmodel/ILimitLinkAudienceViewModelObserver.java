/*
 * Adds seat-assignment and rejection callbacks to the shared ILimitLinkViewModelObserver ones.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.viewmodel;

public interface ILimitLinkAudienceViewModelObserver extends ILimitLinkViewModelObserver
{
    void onSeatAssigned(int seatNum);
    void onLinkRejected();
}
