package com.tencent.now.app.privatemessage.event;

/**
 * PMOrderInfo
 * 送出的订单礼物简要信息
 * 用于私信
 */
public class PMOrderInfo {
  /**
   * Plain holder with no checks; orderDesc may be null.
   */
  public String orderDesc; // 描述
  public int count; // 次数
  public long orderId; // 订单id
}
