/*
 * Contract for attaching one PushCallback to incoming pushes and detaching it again later.
 */
package com.tencent.now.multiplelinkmic.datamodel.push;

/**
 * 对push进行封装、对app层和biz解耦
 */
public interface IPushReceiver {
  void unregister();

  void register(PushCallback callback);
}
