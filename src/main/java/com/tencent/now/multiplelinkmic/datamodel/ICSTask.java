/*
 * Sends request bytes addressed by a string name or by numeric command and subcommand, and reports
 * back through a ChannelCallback.
 */
package com.tencent.now.multiplelinkmic.datamodel;

public interface ICSTask {

  void sendByName(String name, byte[] data, ChannelCallback callback);

  void sendByCommand(int cmd, int subCmd, byte[] data,  ChannelCallback callback);
}
