/*
 * Headline-grab state holder; numeric fields start at -1 and flags at false until set.
 */
package com.tencent.now.app.room.events;

/**
 * 抢头条事件
 */
public class GrabHeadlineEvent {

  public int grabStatus = -1;
  public boolean grabbed = false; //是否已经成功抢占头条
  public boolean headlineSent = false; //头条是否已送达
  public long grabTime = -1; // 抢占时间
  public boolean grabFailed = false; //是否抢头条失败
}
