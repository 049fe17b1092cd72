/*
 * Observer for WebAnimationEvent whose onEvent ignores every event it receives.
 */
package com.tencent.now.od.logic.app.event;

import com.tencent.now.od.logic.common.eventcenter.ODEventObserver;

public class WebAnimationEventObserver
  implements ODEventObserver<WebAnimationEvent>
{
  @Override
  public void onEvent(String eventName, WebAnimationEvent event) {}
}
