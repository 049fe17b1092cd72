/*
 * Two-step lifecycle in which create and destroy each return a success flag.
 */
package com.tencent.now.od.logic.common;

/**
 * 逻辑对象的生命周期
 */
public interface IODObjLifeCycle {

  boolean create();

  boolean destroy();
}
