/*
 * Plain holder for one child tab's red dot, filled by ChannelRedPointMgr from the server reply.
 */
package com.tencent.now.mainpage.bizplugin.redpointmanagerplugin.redpoint;

/**
 * 视频间红点数据
 */
public class ChannelDotInfo {

  /**
   * 二级视频间tab id
   */
  public long childTabId;
  /**
   * 红点id
   */
  public long redDotId;

  public int type = 0;

  public int uint32Content = 0;

  public String stringContent = null;

}
