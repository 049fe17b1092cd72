package com.tencent.now.framework.hummer;

/**
 * 文本数据属性
 */
public enum TextType {
  /**
   * 空类型
   */
  none,

  /**
   * 文字类型
   */
  word,

  /**
   * 链接类型
   */
  link,

  /**
   * 文字提示类型
   */
  tip,
}
