/*
 * Receives the outcome of one sent request: reply bytes, an error, or a timeout.
 */
package com.tencent.now.multiplelinkmic.datamodel;

/**
 * CS 系统通用的回调接口
 */
public interface ChannelCallback {

  void onRecv(byte[] data);

  void onError(int errorCode, String errorMsg);

  void onTimeout();
}
