package com.tencent.now.app.userinfomation.data;

/**
 * 我收到的礼物魅力
 */

public class GiftCharmEvent {

}
