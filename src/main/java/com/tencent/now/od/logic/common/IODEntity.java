package com.tencent.now.od.logic.common;

/**
 * 有唯一id的实体
 */
public interface IODEntity<K> {

  K getId();
}
