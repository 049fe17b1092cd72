/*
 * Plain data holder for a chat event's type, status, payload and argument.
 */
package com.tencent.now.app.videoroom.chat;

public class ChatEvent
{
  public int eventType;
  public int status;
  public Object payload;
  public int arg;
  
  public static class Status {}
  
  public static class Event {}
}
