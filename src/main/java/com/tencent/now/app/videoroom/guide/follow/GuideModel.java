package com.tencent.now.app.videoroom.guide.follow;

/**
 * Filled from the server reply; delayShowTime is in seconds.
 */
public class GuideModel {

  public int delayShowTime; // 延时显示操作
  public boolean showGuide; //true:显示引导浮层, false:不显示
  public boolean guideEnabled; //true:浮层功能开启, false:浮层功能关闭
}
