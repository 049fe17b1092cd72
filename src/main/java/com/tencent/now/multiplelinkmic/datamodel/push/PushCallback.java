/*
 * Receives each forwarded push as its command number and raw protobuf bytes.
 */
package com.tencent.now.multiplelinkmic.datamodel.push;

/**
 * 对push进行封装、对app层和biz解耦
 */
public interface PushCallback {
  void onPush(int cmd, byte[] pb);

}
