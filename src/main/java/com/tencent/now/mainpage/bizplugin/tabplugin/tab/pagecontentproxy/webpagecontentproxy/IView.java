package com.tencent.now.mainpage.bizplugin.tabplugin.tab.pagecontentproxy.webpagecontentproxy;

/**
 * 自定义接口
 */
public interface IView {

  /**
   * 检查在一段时间内是否从来没有可见过
   *
   * @param delay 延缓的时间 毫秒
   */
  boolean checkDelay(long delay);

  /**
   * @return 用户是否可见
   */
  boolean isVisibleToUser();

  /**
   * 设置展示或不展示 页面
   */
  void setShown(boolean ret);
}
