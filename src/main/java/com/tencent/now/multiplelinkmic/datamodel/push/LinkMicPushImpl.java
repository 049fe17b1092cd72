/*
 * Connects the app-wide push channel to a single PushCallback by adding two receivers, one for
 * command 216 and one for command 75, to the AFChannelPush2Pull component. Both receivers forward
 * the raw bytes to the callback stored by register, which is why register stores the callback
 * before it adds them. The receivers are fields so that unregister removes the same instances that
 * register added.
 */
package com.tencent.now.multiplelinkmic.datamodel.push;

import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.channel.AFChannelPush2Pull;

/**
 * 对push进行封装、对app层和biz解耦
 */
public class LinkMicPushImpl implements IPushReceiver {
  /**
   * Set by register and read by both receivers on every push; a later register call replaces it.
   */
  PushCallback callback;

  private final int cmdType = 216;  //多人连麦通道
  protected Channel.PushReceiver cmd216Receiver = new Channel.PushReceiver(
      216, new Channel.OnPush() {
        @Override
        public void onPush(int i, byte[] bytes, Bundle bundle) {
          LogUtil.i("MultiplePlugin|LinkMicPushImpl", "onPush cmd = " + i);
          // The receiver is already bound to 216, and this check repeats that filter before
          // forwarding; the Bundle is not passed on.
          if(i == 216){
            callback.onPush(i,bytes);
          }
        }
      });
  protected Channel.PushReceiver cmd75Receiver = new Channel.PushReceiver(75, new Channel.OnPush() {
    @Override
    public void onPush(int i, byte[] bytes, Bundle bundle) {
      LogUtil.i("MultiplePlugin|LinkMicPushImpl", "onPush cmd = " + i);
      if(i == 75){
        callback.onPush(i,bytes);
      }}});

  @Override
  public void register(PushCallback callback) {
    this.callback = callback;
    // Registration is per receiver, so each command needs its own addPushReceiver call.
    AppRuntime.getComponent(AFChannelPush2Pull.class).addPushReceiver(cmd216Receiver);
    AppRuntime.getComponent(AFChannelPush2Pull.class).addPushReceiver(cmd75Receiver);
  }

  @Override
  public void unregister() {
    AppRuntime.getComponent(AFChannelPush2Pull.class).removePushReceiver(cmd216Receiver);
    AppRuntime.getComponent(AFChannelPush2Pull.class).removePushReceiver(cmd75Receiver);
  }
}
