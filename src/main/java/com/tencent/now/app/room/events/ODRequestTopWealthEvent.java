/*
 * Empty marker event; posting it is the whole request.
 */
package com.tencent.now.app.room.events;

public class ODRequestTopWealthEvent {
  public ODRequestTopWealthEvent() {
  }
}
