/*
 * Implements ICSTask on the framework's CsTask. Each send builds a fresh CsTask, addresses it
 * either by tRPC name or by command and subcommand, and sends the bytes. Receive, error and
 * timeout events from CsTask are forwarded one-to-one to the ChannelCallback.
 */
package com.tencent.now.multiplelinkmic.datamodel;

import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;

public class TrpcCsTask implements ICSTask {

  @Override
  public void sendByName(String name, byte[] data, final ChannelCallback callback) {
    // Each forwarding step checks for null, so with a null ChannelCallback the request is still
    // sent but every outcome is ignored.
    new CsTask()
        .setTrpcCmd(name)
        .setRecvCallback(new OnCsRecv() {
          @Override
          public void onRecv(byte[] bytes) {

            if (callback != null) {
              callback.onRecv(bytes);
            }
          }
        })
        .setErrorCallback(new OnCsError() {
          @Override
          public void onError(int i, String s) {

            if (callback != null) {
              callback.onError(i, s);
            }
          }
        })
        .setTimeoutCallback(new OnCsTimeout() {
          @Override
          public void onTimeout() {

            if (callback != null) {
              callback.onTimeout();
            }
          }
        })
        .send(data);

  }

  @Override
  public void sendByCommand(int cmd, int subcmd, byte[] data, final ChannelCallback callback) {
    // Forwards results the same way as sendByName; only the addressing differs, using numeric cmd
    // and subcmd instead of a name.
    new CsTask()
        .setCmd(cmd)
        .setSubCmd(subcmd)
        .setRecvCallback(new OnCsRecv() {
          @Override
          public void onRecv(byte[] bytes) {

            if (callback != null) {
              callback.onRecv(bytes);
            }
          }
        })
        .setErrorCallback(new OnCsError() {
          @Override
          public void onError(int i, String s) {

            if (callback != null) {
              callback.onError(i, s);
            }
          }
        })
        .setTimeoutCallback(new OnCsTimeout() {
          @Override
          public void onTimeout() {

            if (callback != null) {
              callback.onTimeout();
            }
          }
        })
        .send(data);
  }
}
