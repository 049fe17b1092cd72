/*
 * Contract for the link-mic view: createLinkMicView builds the view and returns its click events,
 * setters adjust label, loader, prompt and mute state, and removeLinkMicView detaches it.
 */
package com.tencent.now.multiplelinkmic.user.UI;

import android.graphics.Rect;
import android.view.ViewGroup;

import io.reactivex.Observable;

public interface ILinkMicUIComponent extends IUIOuter
{
    ViewGroup getParentView();

    Observable<LinkMicBizViewEvent> createLinkMicView(LinkMicMediaInfo mediaInfo);

    void setNickName(String nickName);

    void setLoadingVisible(boolean isVisible);

    void setPromptTips(boolean isVisible, String text);

    Rect getLinkMicRect();

    void setMuted(boolean isMuted);

    void removeLinkMicView();
}
