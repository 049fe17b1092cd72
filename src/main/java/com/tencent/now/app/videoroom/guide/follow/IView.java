/*
 * Receives the GuideModel that the presenter decides should be shown.
 */
package com.tencent.now.app.videoroom.guide.follow;

public interface IView {
  void render(GuideModel model);
}
