/*
 * Callback interface whose single method receives a ChatEvent.
 */
package com.tencent.now.app.videoroom.chat;

public abstract interface OnChatListener
{
  public abstract void onChatEvent(ChatEvent paramChatEvent);
}
