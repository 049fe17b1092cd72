package com.tencent.now.od.logic.common;

/**
 * 有唯一id的实体
 */
public interface IODEntity<K> {

  K getId();

  /** 是否与 entity 的id相同 */
  boolean isSameUser(IODEntity entity);
}
