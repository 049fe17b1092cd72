/*
 * An event whose dismissed flag GuideFollowController counts in order to block its popup.
 */
package com.tencent.now.app.videoroom.guide.follow;

public class DismissEvent {
  public boolean dismissed;
}
