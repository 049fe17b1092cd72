package com.tencent.now.noble.noblecenter.event;

/**
 * Description: 贵族信息更新或变化
 */
public class NobleInfoUpdateEvent {

}
