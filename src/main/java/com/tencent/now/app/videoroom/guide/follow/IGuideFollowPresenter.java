/*
 * An empty marker interface implemented by GuideFollowPresenter.
 */
package com.tencent.now.app.videoroom.guide.follow;

public interface IGuideFollowPresenter {
}
